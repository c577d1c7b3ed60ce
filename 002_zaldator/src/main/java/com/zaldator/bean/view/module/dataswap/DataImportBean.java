/*
 * Drives the page that imports an uploaded Excel workbook into a module's tables. The user picks a
 * module, uploads the workbook and optionally an archive, maps each table to a sheet and each
 * column to a sheet column, then starts a background check that ends in a result dialog.
 * sheetTable and sheetCol are built from module and data dictionary metadata, and workbookColumns
 * holds the headers read from the file. colIndexMap links each table to its sheetCol rows so one
 * sheet choice reaches all of them. Import settings and template settings are saved and loaded as
 * JSON, and workbookColumns must be filled before automatic mapping or a saved setting can be
 * applied.
 */
package com.zaldator.bean.view.module.dataswap;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dataTran.ConvertEntityInfo;
import com.zaldator.core.share.dataTran.DataExportConfig;
import com.zaldator.core.share.dataTran.DataExportSetting;
import com.zaldator.core.share.dataTran.DataImportConfig;
import com.zaldator.core.share.dataTran.DataImportSetting;
import com.zaldator.core.share.dataTran.ExcelMode;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.MappingDto;
import com.zaldator.core.share.dto.WorkbookMapping;
import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lang.enums.FieldDataType;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.DataTranLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.ImportExtend;
import com.zaldator.core.share.meta.module.MdImportDataExtend;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.config.FileInputHelper;
import com.zaldator.ui.event.FileUploadEvent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.CawFileReader;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.config.WaitExeResult;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.userdata.ExportSetting;
import com.zaldator.web.userdata.StandardUserData;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;
import org.apache.poi.hssf.usermodel.SheetUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * View scoped, so the mapping tables, file references, ids and settings below live across the Ajax
 * requests of one page view. The worker thread started by showImportDialog also reads several of
 * them.
 */
@ManagedBean(name = "dataImport")
@ViewScoped
public class DataImportBean extends DataTranBean {
  private static final long serialVersionUID = 1L;
  @EJB(beanName = "DataTranEJB")
  private DataTranLocal dataTranEJB;
  /**
   * Uploaded workbook; its key is cast to File, and its name's extension chooses the Excel mode.
   * Replacing it deletes the previous file when the paths differ, and the import toolbar stays
   * disabled until one is set.
   */
  private FileInfo importFile;
  /**
   * Optional uploaded archive. At import time its path and the text after its last dot become the
   * zip path and compression format of dataImportConfig, and without it the zip path is set to an
   * empty string.
   */
  private FileInfo zipFile;
  /**
   * Path streamed by downloadCheckResult. Nothing in this class assigns it, so it keeps its
   * initial empty value here.
   */
  private String checkPath = "";
  /**
   * Path streamed by downloadImportResult; like checkPath it is only read in this class.
   */
  private String uploadpath = "";
  /**
   * Location of the last template file written by the checkDownloadTemp action, under the Excel
   * output directory with a unique name. A failed response resets it to empty, and
   * downloadTempFile streams whatever it holds.
   */
  private String tempPath = "";

  /**
   * One row per table that is mapped to a sheet of its own: the main table and any table with a
   * component type. The sheetName and sheetCode cells hold the chosen sheet and the header that
   * carries the record code.
   */
  private SqlTable sheetTable;
  /**
   * One row per importable column of every table, including language variants and extra columns.
   * sheetName is filled from the owning sheetTable row, and sheetColName and sheetColDesc hold the
   * chosen header key and its description.
   */
  private SqlTable sheetCol;
  /**
   * Filtered copy of sheetCol holding only rows with no sheetColName, shown when
   * onlyShowNotMapping is on. It has the same schema, so rows can be copied across.
   */
  private SqlTable notMappingCol;

  /**
   * Sheet name to (header key to MappingDto). Linked maps keep sheets and headers in workbook
   * order, and initWorkbookColumns clears and refills it on each call.
   */
  private Map<String, Map<String, MappingDto>> workbookColumns = new LinkedHashMap<>();
  /**
   * Table name to the sheetCol row numbers filed under it. Tables without a component type are
   * filed under the main table, so they follow the main table's sheet. Callers clear it before
   * rebuilding, because addSheetCol only appends.
   */
  private Map<String, List<Integer>> colIndexMap = new HashMap<>();
  /**
   * Row number in notMappingCol to the sheetCol row it was copied from. Edits in the filtered
   * table are written back through this map.
   */
  private Map<Integer, Integer> notMappingColIndexMap = new HashMap<>();

  /**
   * Row numbers counted from 1 and the import flags. The page binds to it, saved settings are
   * built from it, and it is passed to the check and to the dialog.
   */
  private DataImportConfig dataImportConfig = new DataImportConfig();

  /**
   * Per-table column names to leave out, fetched for the current module and beId. The column grid,
   * the picklist and the template request all honour it.
   */
  private Map<String, Set<String>> skipColumns = new HashMap<>();
  /**
   * Tables to leave out. initTableColumns also adds the attachment table here when attachments are
   * not permitted, so the picklist and template download drop it too.
   */
  private Set<String> skipTables = new HashSet<>();
  /**
   * Per-table columns offered in addition to the dictionary columns. They are stored into
   * dataImportConfig, and initTableColumns reads them back from there.
   */
  private Map<String, List<DdColumn>> extraColumns = new HashMap<>();

  /**
   * Lookup id used when codes are regenerated; 0 means none. setDataSourceKey also turns it into
   * the code kept in dataImportConfig, and with reGenCode on, a value of 0 disables allowUpdate.
   */
  private long dataSourceKey;

  /**
   * Ids of the selected template and import settings; 0 means a new, unsaved setting. On save, 0
   * leads to a create that asks for a code, and any other value to an update.
   */
  private long templateSettingId;
  private long importSettingId;
  private List<ComboOption> templateSettingCombo = new ArrayList<>();
  /**
   * Ids that the template combo currently lists. readUserData drops a remembered template id that
   * is not in this set.
   */
  private Set<Long> templateSettingSet = new HashSet<>();

  /**
   * Row kinds written by the template download. The defaults are "code" and "desc", and a loaded
   * template setting replaces the list object.
   */
  private List<String> exportRowList = new ArrayList<>();

  /**
   * Source holds every offered field node plus one folder node per table, and target holds the
   * fields chosen for the template.
   */
  private PicklistModel<DataImportExportNode> picklistModel;
  /**
   * Table name to (column name to node), rebuilt by initPicklist. It maps saved "table.column"
   * strings back to the same node objects the picklist shows.
   */
  private transient Map<String, Map<String, DataImportExportNode>> picklistMap = new LinkedHashMap<>();

  /**
   * One-row table for the template setting being edited. Row 1 carries id, code, menuCode and the
   * JSON data column.
   */
  private SqlTable currentTemplateSetting;
  private List<ComboOption> settingCombo = new ArrayList<>();
  /**
   * One-row table for the import setting being edited, with the same layout as
   * currentTemplateSetting.
   */
  private SqlTable currentSetting;

  /**
   * When true, the page shows notMappingCol instead of the full column list. It is saved with
   * import settings.
   */
  private boolean onlyShowNotMapping;
  private boolean columnWithTablePrefix;

  /**
   * Worker that runs the mapping check and builds the result dialog. It is transient so it is not
   * serialized with the view.
   */
  private transient Thread waitThread = null;

  /**
   * Sources of import extensions: the module's main extension first, if any, then each entry of
   * the extension list.
   */
  private List<String> extendSrcList = new ArrayList<>();
  /**
   * Extension name to the DTO created for it. It is added to the param map of the import config
   * and of the template export config.
   */
  private Map<String, Object> extendDtoMap = new HashMap<>();

  /**
   * Passed to the result dialog; reset to false on upload, on module change and by the default
   * setting.
   */
  private boolean autoNext = false;

  /**
   * Whether approval applies to this module and business entity. Only when true is a saved
   * setting's autoSubmit kept.
   */
  private boolean enableApv = false;

  /**
   * Runs after construction. When the request has a linkMenuCode that resolves to a menu item and
   * a module, that module's import extensions and thread mode are loaded. Otherwise the defaults
   * stay.
   */
  @PostConstruct
  protected void init() {
    String menuCode = FacesUtil.getRequestParamMap().get("linkMenuCode");
    if (!StringLib.isEmpty(menuCode)) {
      MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
      if (menuItem != null) {
        Module module = CawGlobal.getModule(menuItem.getModule());
        if (module != null) {
          initImportExtend(module);
          dataImportConfig.setThreadMode(module.isImportThreadMode());
        }
      }
    }
  }

  /**
   * Resets all extension state first, so a module without extensions leaves nothing from a
   * previous module. Then it creates one DTO per configured class name. A failure on the main DTO
   * is logged and leaves extendDto null, but its source is still listed.
   */
  private void initImportExtend(Module module) {
    extendSrc = "";
    extendDto = null;
    extendSrcList.clear();
    extendDtoMap.clear();

    MdImportDataExtend mdImportDataExtend = module.getMdImportDataExtend();
    if (mdImportDataExtend != null) {
      try {
        extendDto = ClassLib.forName(mdImportDataExtend.getDtoClass()).newInstance();
      } catch (Exception e) {
        CawLog.logException(e);
      }

      extendSrc = module.getMdImportDataExtend().getExtendSrc();
      this.extendSrcList.add(extendSrc);
    }

    // One try wraps the whole loop, so an exception on one entry stops the entries after it.
    // Entries already added stay in the map and list.
    try {
      List<ImportExtend> importExtendList = module.getImportExtendList();
      for (ImportExtend importExtend : importExtendList) {
        Object dto = ClassLib.forName(importExtend.getDtoClass()).newInstance();
        this.extendDtoMap.put(importExtend.getName(), dto);
        this.extendSrcList.add(importExtend.getExtendSrc());
      }
    } catch (Exception e) {
      CawLog.logException(e);
    }
  }

  /**
   * Sets the module function, then runs the base initialization, which supplies controller and
   * moduleName. The order of the init calls matters: skip and extra columns before
   * initTableColumns, which reads them, and initPicklist before initTemplateSettingCombo and
   * readUserData, because loading a template fills picklistModel's target from picklistMap and
   * checks ids against templateSettingSet.
   */
  @Override
  protected void initialized() {
    setModuleFunc(ModuleFuncRight.DATAIMPORT.getValue());
    super.initialized();
    // Only xlsx uploads are offered. importDis starts true, which disables import and sheet
    // selection until uploadFile accepts a file.
    controller.setVariable("attFileTypes", "xlsx");
    controller.setVariable("importDis", true);
    controller.setVariable("template_panelStatus", "collapsed");
    controller.setVariable("setting_panelStatus", "collapsed");
    if (!StringLib.isEmpty(moduleName)) {
      Module module = CawGlobal.getModule(moduleName);
      loadApvSetting(module);

      // The allowUpdate variable caps what a loaded setting may enable. When the module has no BE
      // option it is simply true, otherwise it copies the module's import flag.
      if (module.showBeOption()) {
        controller.setVariable("allowUpdate", module.isImportAllowUpdate());
      } else {
        controller.setVariable("allowUpdate", true);
      }

      // reGenCode is offered only when the module's generated-code setting uses auto generation;
      // initDataImportSetting forces it off otherwise.
      GenCodeSetting gcs = ModuleUtil.getGenCodeSetting(moduleName);
      if (gcs != null && gcs.isUseAutoGen()) {
        controller.setVariable("reGenCode", true);
      } else {
        controller.setVariable("reGenCode", false);
      }
    }

    initTableColSheetTable();
    initSkipAndExtraColumn();
    initTableColumns();
    initSettingCombo();
    initPicklist();
    initTemplateSettingCombo();
    readUserData();
    // Each table gets a listener that decides cell editability and the style of required columns.
    this.getTableModel("sheetTable").addListener(new ActionListener());
    this.getTableModel("sheetCol").addListener(new ActionListener());
    this.getTableModel("notMappingCol").addListener(new ActionListener());
    WebUtil.focusComponent("downloadTemp");
  }

  /**
   * Defines the schemas of the two mapping grids. notMappingCol is made from sheetCol's schema so
   * that SqlTableLib.copyRow can move rows between them.
   */
  private void initTableColSheetTable() {
    sheetTable = new SqlTable();
    sheetTable.addField(new SqlTableField("tableName", String.class));
    sheetTable.addField(new SqlTableField("tableDesc", String.class));
    sheetTable.addField(new SqlTableField("sheetName", String.class));
    sheetTable.addField(new SqlTableField("sheetCode", String.class));
    sheetTable.addField(new SqlTableField("sheetCodeDesc", String.class));

    sheetCol = new SqlTable();
    sheetCol.addField(new SqlTableField("tableName", String.class));
    sheetCol.addField(new SqlTableField("tableDesc", String.class));
    sheetCol.addField(new SqlTableField("columnName", String.class));
    sheetCol.addField(new SqlTableField("columnDesc", String.class));
    sheetCol.addField(new SqlTableField("sheetName", String.class));
    sheetCol.addField(new SqlTableField("sheetColName", String.class));
    sheetCol.addField(new SqlTableField("sheetColDesc", String.class));
    sheetCol.addField(new SqlTableField("footerKey", Boolean.class));

    notMappingCol = sheetCol.genEmptyTable();
  }

  /**
   * Appends a row with only the table name and description; the sheet cells are filled later by
   * mapping.
   */
  private void addSheetTable(String tableName, String tableDesc) {
    int row = sheetTable.addRow();
    sheetTable.setString(row, "tableName", tableName);
    sheetTable.setString(row, "tableDesc", tableDesc);
  }

  /**
   * Appends a column row and files its index under mainTable when one is given, otherwise under
   * its own table. For example, a child table without a component type under main table "order" is
   * filed under "order", so choosing order's sheet also sets the child's rows in
   * updateSheetColSheetName.
   */
  private void addSheetCol(String tableName, String tableDesc, String columnName, String columnDesc, String mainTable,
      boolean footerKey) {
    int row = sheetCol.addRow();
    sheetCol.setString(row, "tableName", tableName);
    sheetCol.setString(row, "tableDesc", tableDesc);
    sheetCol.setString(row, "columnName", columnName);
    sheetCol.setString(row, "columnDesc", columnDesc);
    sheetCol.setBoolean(row, "footerKey", footerKey);
    if (!StringLib.isEmpty(mainTable)) {
      tableName = mainTable;
    }

    List<Integer> indexList = colIndexMap.get(tableName);
    if (indexList == null) {
      indexList = new ArrayList<>();
      colIndexMap.put(tableName, indexList);
    }
    indexList.add(row);
  }

  /**
   * Rebuilds both grids for the current module and business entity, starting with the main table
   * so it is the first sheetTable row. The other tables are added only if they are importable and
   * not skipped. colIndexMap is not cleared here, so callers clear it first.
   */
  private void initTableColumns() {
    sheetTable.clear();
    sheetCol.clear();
    Module module = CawGlobal.getModule(moduleName);
    // The same frame rights decide whether the attachment panel is rendered and whether the
    // attachment table is offered.
    FrameRight frameRight = WebUtil.getFrameRight(this.getCurrentMenuCode(), beId);
    controller.setVariable("renderAttach", frameRight.isAttach());
    initTableColumns(module.getMainTable(), module, module.getTable().get(module.getMainTable()), frameRight, true);
    for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
      if (module.getMainTable().equals(entry.getKey()) || !entry.getValue().isDataImport()) {
        continue;
      }

      if (skipTables != null && skipTables.contains(entry.getKey())) {
        continue;
      }

      // The attachment table is named after the main table with "_attach" appended. Without the
      // attach right it is skipped and recorded in skipTables, which the picklist and template
      // download read later.
      String attachTable = module.getMainTable() + "_attach";
      if (attachTable.equals(entry.getKey()) && !frameRight.isAttach()) {
        if (skipTables != null) {
          skipTables.add(entry.getKey());
        }
        continue;
      }

      initTableColumns(entry.getKey(), module, entry.getValue(), frameRight, false);
    }
  }

  /**
   * Adds one table's rows. Nothing is added when frameRight is null or the table has no dictionary
   * entry. Only the main table or a table with a component type gets a sheetTable row; other
   * tables pass the main table name so their columns follow the main sheet.
   */
  private void initTableColumns(String tableName, Module module, MdTable mdTable, FrameRight frameRight, boolean main) {
    if (frameRight == null) {
      return;
    }
    DdTable table = CawGlobal.getDDTable(tableName);
    if (table == null) {
      return;
    }

    if (main || !StringLib.isEmpty(mdTable.getCpnType())) {
      addSheetTable(tableName, table.getMess());
    }

    String mainTable = "";
    if (!main && StringLib.isEmpty(mdTable.getCpnType())) {
      mainTable = module.getMainTable();
    }

    // The main table's code column is left out of sheetCol, because it is mapped through the
    // sheetCode cell of sheetTable.
    String codeField = null;
    if (main) {
      codeField = EntityLib.getCodeField(module);
    }
    // Language columns are expanded only when the table holds the i18n field itself.
    boolean withI18n = false;
    if (table.getColumn().containsKey(MessLib.i18nField)) {
      withI18n = true;
    }

    Set<String> skipSet = null;
    if (skipColumns != null) {
      skipSet = skipColumns.get(tableName);
    }

    Map<String, FieldRight> tableFieldRight = frameRight.getFieldRights().get(tableName);

    for (Map.Entry<String, DdColumn> tableEntry : table.getColumn().entrySet()) {
      DdColumn column = tableEntry.getValue();
      if ((main && column.getName().equals(codeField)) || !column.isDataImport()) {
        continue;
      }
      if (skipSet != null && skipSet.contains(column.getName())) {
        continue;
      }

      // An empty or missing rights map means no column restriction. A column with a right other
      // than editable is hidden, while a column with no entry stays.
      if (tableFieldRight != null && tableFieldRight.size() > 0) {
        FieldRight fieldRight = tableFieldRight.get(column.getName());
        if (fieldRight != null && !FieldRight.editable.equals(fieldRight)) {
          continue;
        }
      }

      // One row is added per configured language. The default language keeps the plain column
      // name, and each other language gets "_" plus its key. For a column "name" with a default
      // language and a second language keyed xx, the rows are "name" and "name_xx", each described
      // as "#mess# (language description)".
      if (column.isI18nField() && withI18n && MessLib.isUseI18n(tableName, column.getName())) {
        MessInfo info = MessLib.getMessInfo();
        for (MyMessLang lang : info.getI18nLangList()) {
          if (info.getDefLangKey().equals(lang.getKey())) {
            addSheetCol(tableName, table.getMess(), column.getName(),
                "#" + column.getMess() + "# (" + lang.getDesc() + ")", mainTable, false);
          } else {
            addSheetCol(tableName, table.getMess(), column.getName() + "_" + lang.getKey(),
                "#" + column.getMess() + "# (" + lang.getDesc() + ")", mainTable, false);
          }
        }
      } else {
        addSheetCol(tableName, table.getMess(), column.getName(), column.getMess(), mainTable,
            isFooterKey(mdTable, column.getName()));
      }
    }

    // Extra columns come from dataImportConfig, which initSkipAndExtraColumn fills, and are
    // appended after the dictionary columns with their footer-key flag.
    List<DdColumn> extraColumn = null;
    if (dataImportConfig.getExtraColumns() != null) {
      extraColumn = dataImportConfig.getExtraColumns().get(tableName);
    }
    if (extraColumn == null) {
      return;
    }
    for (DdColumn column : extraColumn) {
      addSheetCol(tableName, table.getMess(), column.getName(), column.getMess(), mainTable,
          isFooterKey(mdTable, column.getName()));
    }
  }

  /**
   * Runs the base check first, then two groups of rules. The field-name row and the description
   * row must each be strictly below the data start row. A non-empty sheet or column chosen in a
   * grid must exist in workbookColumns for that row's sheet. valueChange relies on this to find a
   * MappingDto for any non-empty choice.
   */
  @Override
  public boolean validateValue(ValidateEvent ve) {
    boolean superValue = super.validateValue(ve);
    if (!superValue) {
      return superValue;
    }

    // Example: with dataStartRow 3, filedNameRow 2 passes and 3 fails. When dataStartRow itself
    // changes to 2 while filedDescRow is 2, the change is rejected.
    if ("filedNameRow".equals(ve.getComponent().getId()) && ConvertLib.toInteger(ve.getNewValue()) >=dataImportConfig.getDataStartRow()) {
      return false;
    } else if("filedDescRow".equals(ve.getComponent().getId()) && ConvertLib.toInteger(ve.getNewValue()) >=dataImportConfig.getDataStartRow()) {
      return false;
    } else if("dataStartRow".equals(ve.getComponent().getId())) {
      if(dataImportConfig.getFiledNameRow() >= ConvertLib.toInteger(ve.getNewValue())) {
        return false;
      } else if(dataImportConfig.getFiledDescRow() >= ConvertLib.toInteger(ve.getNewValue())) {
        return false;
      }
    }

    if ("sheetTable".equals(ve.getComponent().getId())) {
      EditTable eTable = (EditTable) ve.getComponent();
      int rowIndex = eTable.getCellRow();
      // The code header must belong to the sheet already chosen on the same row. An empty value
      // passes, so the user can clear the cell.
      if ("sheetCode".equals(eTable.getCellColumnName())) {
        String sheetName = sheetTable.getString(rowIndex, "sheetName");
        String colName = (String) ve.getNewValue();
        if (!StringLib.isEmpty(colName)) {
          Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
          if (dtoMap == null) {
            return false;
          }

          MappingDto dto = dtoMap.get(colName);
          if (dto == null) {
            return false;
          }
        }
      } else if ("sheetName".equals(eTable.getCellColumnName())) {
        // A sheet name passes only if the uploaded workbook has such a sheet, or if it is empty.
        String sheetName = (String) ve.getNewValue();
        if (!StringLib.isEmpty(sheetName) && !workbookColumns.containsKey(sheetName)) {
          return false;
        }
      }
    } else if ("sheetCol".equals(ve.getComponent().getId())) {
      EditTable eTable = (EditTable) ve.getComponent();
      int rowIndex = eTable.getCellRow();
      // The column must exist in the sheet recorded on this sheetCol row.
      if ("sheetColName".equals(eTable.getCellColumnName())) {
        String colName = (String) ve.getNewValue();
        String sheetName = sheetCol.getString(rowIndex, "sheetName");
        if (!StringLib.isEmpty(colName)) {
          Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
          if (dtoMap == null) {
            return false;
          }

          MappingDto dto = dtoMap.get(colName);
          if (dto == null) {
            return false;
          }
        }
      }
    } else if ("notMappingCol".equals(ve.getComponent().getId())) {
      EditTable eTable = (EditTable) ve.getComponent();
      int rowIndex = eTable.getCellRow();
      // notMappingCol rows carry their own sheetName copy, so the lookup uses that row, not the
      // source sheetCol row.
      if ("sheetColName".equals(eTable.getCellColumnName())) {
        String colName = (String) ve.getNewValue();
        String sheetName = notMappingCol.getString(rowIndex, "sheetName");
        if (!StringLib.isEmpty(colName)) {
          Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
          if (dtoMap == null) {
            return false;
          }

          MappingDto dto = dtoMap.get(colName);
          if (dto == null) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Regenerating codes without a data source key cannot be combined with updating, so allowUpdate
   * is forced to false and its checkbox disabled. In any other case the checkbox is enabled and
   * its value is left alone.
   */
  private void initAllowUpdateDis() {
    if (dataImportConfig.isReGenCode() && dataSourceKey == 0) {
      dataImportConfig.setAllowUpdate(false);
      controller.setVariable("allowUpdateDis", true);
    } else {
      controller.setVariable("allowUpdateDis", false);
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);

    // A business entity change alters skip lists, field rights and approval rules, so every
    // derived structure is rebuilt. colIndexMap is cleared before initTableColumns because
    // addSheetCol appends to it. The uploaded file references and the workbook headers are
    // dropped.
    if ("be".equals(vce.getComponent().getId())) {
      initSkipAndExtraColumn();
      importFile = null;
      zipFile = null;
      this.importSettingId = 0;
      this.colIndexMap.clear();
      initButton();
      initTableColumns();
      initPicklist();
      initCurrentSetting();

      this.workbookColumns.clear();
      WebUtil.update("step1", "turnToExport", "importSetting", "importPanel", "templateSetting");
    } else if ("onlyShowNotMapping".equals(vce.getComponent().getId())) {
      // The filtered table is rebuilt only when the option turns on; turning it off just redraws
      // the full list.
      if ((Boolean) vce.getNewValue()) {
        initNotMappingColSqlTable();
      }
      WebUtil.update("colDiv");
    } else if ("settingCombo".equals(vce.getComponent().getId())) {
      controller.setVariable("setting_panelStatus", "normal");
      initCurrentSetting();
      initAllowUpdateDis();
      WebUtil.update("importSetting", "importPanel");
    } else if ("templateSettingCombo".equals(vce.getComponent().getId())) {
      controller.setVariable("template_panelStatus", "normal");
      initCurrentTemplateSetting();
      WebUtil.update("templateSetting");
    } else if ("reGenCode".equals(vce.getComponent().getId())) {
      initAllowUpdateDis();
      if (!(Boolean) vce.getNewValue()) {
        this.dataSourceKey = 0;
      }
      WebUtil.update("dataSourceKeyContainer", "allowUpdate");
    } else if ("dataSourceKey".equals(vce.getComponent().getId())) {
      initAllowUpdateDis();
      WebUtil.update("allowUpdate");
    } else if ("sheetTable".equals(vce.getComponent().getId())) {
      EditTable eTable = (EditTable) vce.getComponent();
      int rowIndex = eTable.getCellRow();
      // A new sheet clears the code choice, pushes the sheet to every sheetCol row filed under
      // this table (re-matching their headers), refreshes the filtered grid, and then looks for
      // the code header. The main table looks for the bare code field; other tables look for the
      // main table name, a dot and the code field, for example "order.code".
      if ("sheetName".equals(eTable.getCellColumnName())) {
        String sheetName = (String) vce.getNewValue();
        String tableName = sheetTable.getString(rowIndex, "tableName");

        Module module = CawGlobal.getModule(moduleName);
        sheetTable.setString(rowIndex, "sheetName", sheetName);
        sheetTable.setString(rowIndex, "sheetCode", "");
        sheetTable.setString(rowIndex, "sheetCodeDesc", "");

        updateSheetColSheetName(tableName, sheetName, module);

        if (onlyShowNotMapping) {
          initNotMappingColSqlTable();
        }

        Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
        if (dtoMap != null) {
          String codeField = EntityLib.getCodeField(module);
          if (!tableName.equals(module.getMainTable())) {
            codeField = module.getMainTable() + "." + codeField;
          }
          MappingDto dto = dtoMap.get(codeField);
          if (dto != null) {
            sheetTable.setString(rowIndex, "sheetCode", codeField);
            sheetTable.setString(rowIndex, "sheetCodeDesc", dto.getMess());
          }
        }

        WebUtil.update("colDiv");
      } else if ("sheetCode".equals(eTable.getCellColumnName())) {
        String sheetName = sheetTable.getString(rowIndex, "sheetName");
        String colName = (String) vce.getNewValue();
        if (!StringLib.isEmpty(colName)) {
          Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
          MappingDto dto = dtoMap.get(colName);
          sheetTable.setString(rowIndex, "sheetCode", colName);
          sheetTable.setString(rowIndex, "sheetCodeDesc", dto.getMess());
        } else {
          sheetTable.setString(rowIndex, "sheetCode", "");
          sheetTable.setString(rowIndex, "sheetCodeDesc", "");
        }
      }
    } else if ("sheetCol".equals(vce.getComponent().getId())) {
      EditTable eTable = (EditTable) vce.getComponent();
      int rowIndex = eTable.getCellRow();
      if ("sheetColName".equals(eTable.getCellColumnName())) {
        String sheetName = sheetCol.getString(rowIndex, "sheetName");
        String colName = (String) vce.getNewValue();
        if (!StringLib.isEmpty(colName)) {
          Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
          MappingDto dto = dtoMap.get(colName);
          sheetCol.setString(rowIndex, "sheetColName", colName);
          sheetCol.setString(rowIndex, "sheetColDesc", dto.getMess());
        } else {
          sheetCol.setString(rowIndex, "sheetColName", "");
          sheetCol.setString(rowIndex, "sheetColDesc", "");
        }
      }
    } else if ("notMappingCol".equals(vce.getComponent().getId())) {
      EditTable eTable = (EditTable) vce.getComponent();
      int rowIndex = eTable.getCellRow();
      // Edits in the filtered grid are written to the original sheetCol row as well, because
      // saving and checkMapping read only sheetCol.
      if ("sheetColName".equals(eTable.getCellColumnName())) {
        String sheetName = notMappingCol.getString(rowIndex, "sheetName");
        String colName = (String) vce.getNewValue();
        if (!StringLib.isEmpty(colName)) {
          Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
          MappingDto dto = dtoMap.get(colName);
          notMappingCol.setString(rowIndex, "sheetColName", colName);
          notMappingCol.setString(rowIndex, "sheetColDesc", dto.getMess());

          sheetCol.setString(notMappingColIndexMap.get(rowIndex), "sheetColName", colName);
          sheetCol.setString(notMappingColIndexMap.get(rowIndex), "sheetColDesc", dto.getMess());
        } else {
          notMappingCol.setString(rowIndex, "sheetColName", "");
          notMappingCol.setString(rowIndex, "sheetColDesc", "");

          sheetCol.setString(notMappingColIndexMap.get(rowIndex), "sheetColName", "");
          sheetCol.setString(notMappingColIndexMap.get(rowIndex), "sheetColDesc", "");
        }
      }
    } else if ("filedNameRow".equals(vce.getComponent().getId()) || "filedDescRow".equals(vce.getComponent().getId()) || "dataStartRow".equals(vce.getComponent().getId())) {
      if (importFile != null) {
        initWorkbookColumns();
        WebUtil.update("importSetting");
      }
    }
  }

  /**
   * Opens the uploaded file, and needs importFile to be set. Only the extension "xls" selects XLS
   * mode; any other extension passes null and leaves the format to ExcelLib. A null workbook posts
   * an error message and is returned as is.
   */
  private Workbook getWorkbook() {
    File file = (File) importFile.getKey();
    String fileName = importFile.getName();
    // When the name has no dot, lastIndexOf gives -1 and substring(0) yields the whole name, which
    // is not "xls".
    String excelMode = fileName.substring(fileName.lastIndexOf('.') + 1);
    ExcelMode mode = null;
    if ("xls".equals(excelMode)) {
      mode = ExcelMode.XLS;
    }

    Workbook wb = ExcelLib.fileToWorkbook(file, mode);
    if (wb == null) {
      MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("excelToWorkbookFailed"), false, true);
    }
    return wb;
  }

  /**
   * Copies every sheetCol row with an empty sheetColName and records the new row number against
   * the source row, so edits can be written back.
   */
  private void initNotMappingColSqlTable() {
    notMappingCol.clear();
    notMappingColIndexMap.clear();
    for (Integer i : sheetCol) {
      if (StringLib.isEmpty(sheetCol.getString(i, "sheetColName"))) {
        int index = SqlTableLib.copyRow(i, sheetCol, notMappingCol);
        notMappingColIndexMap.put(index, i);
      }
    }
  }

  /**
   * Converts the 1-based row settings to 0-based POI indexes, then auto-maps. For example, the
   * defaults 1 and 2 become keyRow 0 and messRow 1.
   */
  private void initWorkbookColumns() {
    initWorkbookColumns(this.dataImportConfig.getFiledNameRow() - 1, this.dataImportConfig.getFiledDescRow() - 1);
    initMapping();
  }

  /**
   * Reads the header keys and descriptions of every non-system sheet. A keyRow of -1 (name row 0)
   * means the file has no header row: the data start row tells which cells exist, and each key is
   * its column letter name. A messRow of -1 likewise makes each description the column letter
   * name. Sheets whose key row is missing get no entry at all.
   */
  private void initWorkbookColumns(int keyRow, int messRow) {
    workbookColumns.clear();
    Workbook workbook = getWorkbook();
    if (workbook == null) {
      return;
    }

    for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
      Sheet sheet = workbook.getSheetAt(i);
      if (SheetUtil.isSysSheet(sheet.getSheetName())) {
        continue;
      }

      Row key = null;
      if (keyRow == -1) {
        key = sheet.getRow(this.dataImportConfig.getDataStartRow() - 1);
      } else {
        key = sheet.getRow(keyRow);
      }
      Row mess = null;
      if (messRow > -1) {
        mess = sheet.getRow(messRow);
      }

      if (key == null) {
        continue;
      }

      // POI iterates only the cells defined in the row, so blank gaps produce no entries, and
      // cells whose key text is empty are skipped.
      for (Cell cell : key) {
        MappingDto dto = new MappingDto();
        dto.setTableOrSheet(sheet.getSheetName());

        String columnName = null;
        if (keyRow > -1) {
          columnName = ConvertLib.toString(SheetUtil.getCellValue(cell, FieldDataType.String));
        } else {
          columnName = SheetUtil.convertColumnName(cell.getColumnIndex());
        }
        if (StringLib.isEmpty(columnName)) {
          continue;
        }
        dto.setColumn(columnName);

        String messValue = null;
        if (mess != null) {
          Cell messCell = mess.getCell(cell.getColumnIndex());
          messValue = ConvertLib.toString(SheetUtil.getCellValue(messCell, FieldDataType.String));
        } else {
          messValue = SheetUtil.convertColumnName(cell.getColumnIndex());
        }
        dto.setMess(messValue);
        Map<String, MappingDto> colMap = workbookColumns.get(dto.getTableOrSheet());
        if (colMap == null) {
          colMap = new LinkedHashMap<>();
          workbookColumns.put(dto.getTableOrSheet(), colMap);
        }
        // A repeated header key in one sheet replaces the earlier MappingDto, and the linked map
        // keeps the first key's position.
        colMap.put(dto.getColumn(), dto);
      }
    }

    // The workbook is closed once the headers are copied out; a failure while closing is ignored.
    try {
      workbook.close();
      workbook = null;
    } catch (Exception e) {
    }
  }

  /**
   * Empties every sheet and header choice in both grids before automatic mapping starts.
   */
  private void clearSheetValue() {
    for (Integer i : sheetTable) {
      sheetTable.setString(i, "sheetName", "");
      sheetTable.setString(i, "sheetCode", "");
      sheetTable.setString(i, "sheetCodeDesc", "");
    }

    for (Integer i : sheetCol) {
      sheetCol.setString(i, "sheetName", "");
      sheetCol.setString(i, "sheetColName", "");
      sheetCol.setString(i, "sheetColDesc", "");
    }
  }

  /**
   * Auto-maps in two loops. The first loop, per table, tries a sheet named exactly like the table,
   * then a sheet named exactly like one of the table's descriptions from SheetUtil.getAllMess. The
   * second loop gives each still unmapped table an unused sheet whose name is contained in one of
   * its descriptions. The first loop does not check usedSheetName, so two tables can end up on the
   * same sheet there.
   */
  private void initMapping() {
    Module module = CawGlobal.getModule(moduleName);
    if (module == null) {
      return;
    }
    clearSheetValue();

    ArrayList<String> usedSheetName = new ArrayList<>();

    for (Integer i : sheetTable) {
      String tableName = sheetTable.getString(i, "tableName");
      String tableMess = sheetTable.getString(i, "tableDesc");
      String sheetName = null;
      if (workbookColumns.containsKey(tableName)) {
        sheetName = tableName;
        sheetTable.setString(i, "sheetName", sheetName);
        updateSheetColSheetName(tableName, sheetName, module);
      }
      // Description matching runs only when the table name found no sheet.
      if (StringLib.isEmpty(sheetName)) {
        Set<String> allMess = SheetUtil.getAllMess(tableMess);
        for (String mess : allMess) {
          if (workbookColumns.containsKey(mess)) {
            sheetName = mess;
            sheetTable.setString(i, "sheetName", sheetName);
            updateSheetColSheetName(tableName, sheetName, module);
            break;
          }
        }
      }

      if (StringLib.isEmpty(sheetName)) {
        continue;
      }
      usedSheetName.add(sheetName);
      setSheetTableData(sheetName, module, i, tableName);
    }

    for (Integer i : sheetTable) {
      if (StringLib.isNotEmpty(sheetTable.getString(i, "sheetName"))) {
        continue;
      }
      String tableName = sheetTable.getString(i, "tableName");
      String tableMess = sheetTable.getString(i, "tableDesc");
      String sheetName = null;
      // The break ends only the description loop while the sheet loop goes on, so a later unused
      // sheet that also matches takes over the row. The sheet chosen earlier stays in
      // usedSheetName.
      for (String key : workbookColumns.keySet()) {
        if (usedSheetName.contains(key)) {
          continue;
        }
        Set<String> allMess = SheetUtil.getAllMess(tableMess);
        for (String mess : allMess) {
          if (mess.contains(key)) {
            sheetName = key;
            sheetTable.setString(i, "sheetName", sheetName);
            updateSheetColSheetName(tableName, sheetName, module);
            usedSheetName.add(sheetName);
            break;
          }
        }
      }
      // sheetName may still be null here; setSheetTableData then finds no column map and returns.
      setSheetTableData(sheetName, module, i, tableName);
    }
  }

  /**
   * Picks the code header for a sheetTable row. It first tries the main table name, a dot and the
   * generated-code field, for any table. Only the main table then falls back to the bare field
   * name. With no match, or with no columns for the sheet, the code cells stay as they were.
   */
  private void setSheetTableData(String sheetName, Module module, int rowIndex, String tableName) {
    Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
    if (dtoMap == null) {
      return;
    }

    String codeField = EntityLib.getGenCodeField(module);
    String codeFieldValue = module.getMainTable() + "." + codeField;
    MappingDto dto = dtoMap.get(codeFieldValue);
    if (dto != null) {
      sheetTable.setString(rowIndex, "sheetCode", codeFieldValue);
      sheetTable.setString(rowIndex, "sheetCodeDesc", dto.getMess());
    } else {
      if (tableName.equals(module.getMainTable())) {
        codeFieldValue = codeField;
        dto = dtoMap.get(codeFieldValue);
        if (dto != null) {
          sheetTable.setString(rowIndex, "sheetCode", codeFieldValue);
          sheetTable.setString(rowIndex, "sheetCodeDesc", dto.getMess());
        }
      }
    }
  }

  /**
   * Sets the sheet on every sheetCol row filed under tableName and re-matches each row's header.
   * The qualified key, the row's own table, a dot and the column, is tried first. The bare column
   * name is tried only for main-table or component-table rows. For example, a child column "qty"
   * filed under the main sheet matches the header "child.qty" but never plain "qty".
   */
  private void updateSheetColSheetName(String tableName, String sheetName, Module module) {
    List<Integer> indexList = colIndexMap.get(tableName);
    if (indexList != null) {
      for (Integer row : indexList) {
        sheetCol.setString(row, "sheetName", sheetName);

        sheetCol.setString(row, "sheetColName", "");
        sheetCol.setString(row, "sheetColDesc", "");

        String columnName = sheetCol.getString(row, "columnName");
        // tableName is reused for the row's own table, which differs from the argument for rows
        // filed under the main table. mdTable and the qualified key use that own table.
        tableName = sheetCol.getString(row, "tableName");

        MdTable mdTable = module.getTable().get(tableName);
        Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
        if (dtoMap == null) {
          continue;
        }
        String columnNameValue = tableName + "." + columnName;
        MappingDto dto = dtoMap.get(columnNameValue);
        if (dto != null) {
          sheetCol.setString(row, "sheetColName", columnNameValue);
          sheetCol.setString(row, "sheetColDesc", dto.getMess());
        } else {
          if (tableName.equals(module.getMainTable()) || !StringLib.isEmpty(mdTable.getCpnType())) {
            columnNameValue = columnName;
            dto = dtoMap.get(columnNameValue);
            if (dto != null) {
              sheetCol.setString(row, "sheetColName", columnNameValue);
              sheetCol.setString(row, "sheetColDesc", dto.getMess());
            }
          }
        }
      }
    }
  }

  /**
   * Opens the code dialog for a new import setting. On OK the returned code goes into row 1 and
   * the setting is saved; the combo and panel are refreshed only when the save succeeds. Cancel
   * changes nothing.
   */
  private void addSetting() {
    CawDialog dialog = CawDialog.createDialog("/view/dialog/settingCode.faces");
    dialog.addParam("menuCode", getCurrentMenuCode());
    dialog.addParam("type", "importsetting");
    dialog.setCallback(new DialogCallback() {
      private static final long serialVersionUID = 1L;

      @Override
      public void processAction(CawDialog dialog) {
        if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)) {
          currentSetting.setString(1, "code", (String) dialog.getReturn().getResult());
          if (!saveImportSetting()) {
            return;
          }
          initSettingCombo();
          WebUtil.update("importSetting");
        } else if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.CANCEL)) {
          return;
        }
      }
    });

    WebUtil.showDialog(dialog);
  }

  /**
   * Template counterpart of addSetting: the code goes into currentTemplateSetting and
   * saveTemplateSetting stores it.
   */
  private void addTemplateSetting() {
    CawDialog dialog = CawDialog.createDialog("/view/dialog/settingCode.faces");
    dialog.addParam("menuCode", getCurrentMenuCode());
    dialog.addParam("type", "templatesetting");
    dialog.setCallback(new DialogCallback() {
      private static final long serialVersionUID = 1L;

      @Override
      public void processAction(CawDialog dialog) {
        if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)) {
          currentTemplateSetting.setString(1, "code", (String) dialog.getReturn().getResult());
          if (!saveTemplateSetting()) {
            return;
          }
          initTemplateSettingCombo();
          WebUtil.update("templateSetting");
        } else if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.CANCEL)) {
          return;
        }
      }
    });

    WebUtil.showDialog(dialog);
  }

  /**
   * Snapshots the current row options and both mapping grids, serialized whole as JSON strings,
   * into the data column. With id 0 it creates a row and keeps the new id when it is above 0.
   * Otherwise it updates, where a null message list means success. Either way the result is shown
   * and an audit entry records code, outcome, elapsed milliseconds and the setting id.
   */
  private boolean saveImportSetting() {
    DataImportSetting setting = new DataImportSetting();
    setting.setFiledNameRow(this.dataImportConfig.getFiledNameRow());
    setting.setFiledDescRow(this.dataImportConfig.getFiledDescRow());
    setting.setDataStartRow(this.dataImportConfig.getDataStartRow());
    setting.setAllowUpdate(dataImportConfig.isAllowUpdate());
    setting.setReGenCode(dataImportConfig.isReGenCode());
    setting.setReGenCodeId(dataSourceKey);
    setting.setIgnoreImported(dataImportConfig.isIgnoreImported());
    setting.setOnlyShowNotMapping(onlyShowNotMapping);
    setting.setSheetColStr(JSON.toJSONString(sheetCol));
    setting.setSheetTableStr(JSON.toJSONString(sheetTable));
    setting.setAutoSubmit(dataImportConfig.isAutoSubmit());
    setting.setFormatText(dataImportConfig.getFormatText());

    currentSetting.setString(1, "data", JSON.toJSONString(setting));
    boolean pass = false;
    long startTime = System.currentTimeMillis();
    // A create reports no messages; only the id decides success. After success later saves of this
    // view update the same row.
    if (importSettingId == 0) {
      long id = SqlTableDataUtil.create("importsetting", currentSetting);
      if (id > 0L) {
        importSettingId = id;
        currentSetting.setLong(1, "id", importSettingId);
        pass = true;
      }
      WebUtil.showMessageInfo(pass, null, "saveSuccess", "saveFail");
    } else {
      List<CheckMsg> msgs = SqlTableDataUtil.save("importsetting", currentSetting);
      if (msgs == null) {
        pass = true;
      }
      WebUtil.showMessageInfo(pass, msgs, "saveSuccess", "saveFail");
    }

    String code = currentSetting.getString(1, "code");
    long exeTime = System.currentTimeMillis() - startTime;
    String operation = "dataImport.saveImportSetting";
    String operationDesc = null;
    if (pass) {
      operationDesc = "saveSuccess";
    } else {
      operationDesc = "saveFail";
    }
    addAuditTrailData(code, operation, operationDesc, exeTime, "dataImport", moduleName, importSettingId, beId);
    return pass;
  }

  /**
   * Stores the template rows, the prefix flag and the picklist target keys, each "table.column" at
   * most once, as JSON. It then creates or updates like saveImportSetting and audits the result.
   */
  private boolean saveTemplateSetting() {
    DataExportSetting setting = new DataExportSetting();
    setting.setExportRowList(exportRowList);
    List<String> columns = setting.getColumns();
    if (picklistModel.getTarget() != null) {
      for (DataImportExportNode node : picklistModel.getTarget()) {
        if (!columns.contains(node.getKey())) {
          columns.add(node.getKey());
        }
      }
    }
    setting.setColumnWithTablePrefix(this.columnWithTablePrefix);

    currentTemplateSetting.setString(1, "data", JSON.toJSONString(setting));

    boolean pass = false;
    long startTime = System.currentTimeMillis();
    if (templateSettingId == 0) {
      long id = SqlTableDataUtil.create("templatesetting", currentTemplateSetting);
      if (id > 0L) {
        templateSettingId = id;
        currentTemplateSetting.setLong(1, "id", templateSettingId);
        pass = true;
      }
      WebUtil.showMessageInfo(pass, null, "saveSuccess", "saveFail");
    } else {
      List<CheckMsg> msgs = SqlTableDataUtil.save("templatesetting", currentTemplateSetting);
      if (msgs == null) {
        pass = true;
      }
      WebUtil.showMessageInfo(pass, msgs, "saveSuccess", "saveFail");
    }

    String code = currentTemplateSetting.getString(1, "code");
    long exeTime = System.currentTimeMillis() - startTime;
    String operation = "dataImport.saveTemplateSetting";
    String operationDesc = null;
    if (pass) {
      operationDesc = "saveSuccess";
    } else {
      operationDesc = "saveFail";
    }
    addAuditTrailData(code, operation, operationDesc, exeTime, "dataImport", moduleName, templateSettingId, beId);
    return pass;
  }

  /**
   * Handles the two setting toolbars and the other commands. Both toolbars open their panel first.
   */
  @Override
  public void actionPerformed(ViewActionEvent vae) {
    super.actionPerformed(vae);
    String command = vae.getActionCommand();

    if ("importToolbar".equals(vae.getComponent().getId())) {
      controller.setVariable("setting_panelStatus", "normal");
      // Create forgets the loaded id so the save after the code dialog makes a new row, even when
      // an existing setting was loaded.
      if ("create".equals(command)) {
        importSettingId = 0;
        currentSetting.setLong(1, "id", 0L);
        addSetting();
      } else if ("save".equals(command)) {
        // A setting that has never been saved needs a code first, so save goes through the dialog.
        if (importSettingId == 0) {
          addSetting();
        } else {
          if (!saveImportSetting()) {
            return;
          }
        }
      } else if ("delete".equals(command)) {
        // Nothing is deleted while no stored setting is selected.
        if (importSettingId == 0) {
          return;
        }
        long startTime = System.currentTimeMillis();
        String code = currentSetting.getString(1, "code");
        List<CheckMsg> msgs = SqlTableDataUtil.delete("importsetting", importSettingId);
        boolean pass = false;
        if (msgs == null) {
          pass = true;
        }
        WebUtil.showMessageInfo(pass, msgs, "deleteSuccess", "deleteFail");

        long exeTime = System.currentTimeMillis() - startTime;
        String operation = "dataImport.deleteImportSetting";
        String operationDesc = null;
        if (pass) {
          operationDesc = "deleteSuccess";
        } else {
          operationDesc = "deleteFail";
        }
        addAuditTrailData(code, operation, operationDesc, exeTime, "dataImport", moduleName, importSettingId, beId);

        // After a successful delete the id returns to 0, and reloading gives an empty setting with
        // default options.
        if (pass) {
          importSettingId = 0;
          initSettingCombo();
          initCurrentSetting();
        }
      }
      WebUtil.update("importSetting");
    } else if ("templateExportToolbar".equals(vae.getComponent().getId())) {
      controller.setVariable("template_panelStatus", "normal");
      if ("create".equals(command)) {
        templateSettingId = 0;
        currentTemplateSetting.setLong(1, "id", 0L);
        addTemplateSetting();
      } else if ("save".equals(command)) {
        if (templateSettingId == 0) {
          addTemplateSetting();
        } else {
          if (!saveTemplateSetting()) {
            return;
          }
        }
      } else if ("delete".equals(command)) {
        if (templateSettingId == 0) {
          return;
        }
        long startTime = System.currentTimeMillis();
        String code = currentTemplateSetting.getString(1, "code");
        List<CheckMsg> msgs = SqlTableDataUtil.delete("templatesetting", templateSettingId);
        boolean pass = false;
        if (msgs == null) {
          pass = true;
        }
        WebUtil.showMessageInfo(pass, msgs, "deleteSuccess", "deleteFail");

        long exeTime = System.currentTimeMillis() - startTime;
        String operation = "dataImport.deleteTemplateSetting";
        String operationDesc = null;
        if (pass) {
          operationDesc = "deleteSuccess";
        } else {
          operationDesc = "deleteFail";
        }
        addAuditTrailData(code, operation, operationDesc, exeTime, "dataImport", moduleName, templateSettingId, beId);

        if (pass) {
          templateSettingId = 0;
          initTemplateSettingCombo();
          initCurrentTemplateSetting();
        }
      }
      WebUtil.update("templateSetting");
    }

    // Starts an import. The file size is checked again. A returned message that passes ends the
    // progress indicator quietly, and a failing one is shown; both stop the import. importFile
    // must be set, which the toolbar only allows after an upload.
    if ("dataImport".equals(command)) {
      CheckMsg msg = ExcelLib.checkExcelFileSize(importFile.getSize());
      if (msg != null) {
        if (msg.isPass()) {
          endPG();
          return;
        }
        List<CheckMsg> msgs = new ArrayList<>();
        msgs.add(msg);
        WebUtil.showMessageInfo(false, msgs, "", "");
        endPG();
        return;
      }
      // An earlier zip path is overwritten with an empty string when no archive is present.
      if (this.zipFile == null) {
        dataImportConfig.setZipPath("");
      } else {
        dataImportConfig.setZipPath(this.zipFile.getPath());
        dataImportConfig.setCompressionFormat(zipFile.getName().substring(zipFile.getName().lastIndexOf('.') + 1));
      }
      showImportDialog();
    } else if ("downloadTemp".equals(command)) {
      downloadTemp();
    } else if ("downloadTempFile".equals(command)) {
      downloadTempFile();
    } else if ("langChanged".equals(command)) {
      Module module = CawGlobal.getModule(moduleName);
      for (DataImportExportNode node : picklistModel.getSource()) {
        if (!StringLib.isEqual(node.getTableName(), module.getMainTable())) {
          DdTable ddTable = CawGlobal.getDDTable(node.getTableName());
          if (ddTable == null) {
            continue;
          }
          node.setUnqName(CawGlobal.getMess(ddTable.getMess()) + "_" + CawGlobal.getMess(node.getMessCode()));
        } else {
          node.setUnqName(CawGlobal.getMess(node.getMessCode()));
        }
      }

      for (DataImportExportNode node : picklistModel.getTarget()) {
        if (!StringLib.isEqual(node.getTableName(), module.getMainTable())) {
          DdTable ddTable = CawGlobal.getDDTable(node.getTableName());
          if (ddTable == null) {
            continue;
          }
          node.setUnqName(CawGlobal.getMess(ddTable.getMess()) + "_" + CawGlobal.getMess(node.getMessCode()));
        } else {
          node.setUnqName(CawGlobal.getMess(node.getMessCode()));
        }
      }
    } else if ("afterDataCheck".equals(command)) {
      String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
      LongRequestCache lrc = LongRequestLib.get(longReqKey);
      if (lrc != null) {
        WaitActionResult lastWaitActionResult = (WaitActionResult) lrc.getResult();
        lastWaitActionResult.handleResult();
        if (lastWaitActionResult.getResult() != null) {
          WebUtil.showDialog((CawDialog) lastWaitActionResult.getResult());
        }
      }
      endPG();
    } else if ("checkDownloadTemp".equals(command)) {
      String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
      LongRequestCache lrc = LongRequestLib.get(longReqKey);
      if (lrc != null) {
        HttpResponse response = (HttpResponse) lrc.getResult();
        if (WsLib.isResponseOK(response)) {
          saveUserData();
          FacesUtil.getAssistant().addCallbackParam("download", true);
          tempPath = ExcelLib.getOutputDir() + File.separator + StringLib.genUqKey() + ".xlsx";
          try (InputStream input = response.getEntity().getContent()) {
            FileLib.writeStream(input, FileLib.createJavaFile(tempPath));
          } catch (Exception e) {
            CawLog.logException(e);
          }
        } else {
          tempPath = "";
          WebUtil.showMessageInfo(response, "", "");
        }
      }
    }
  }

  @Override
  public void dialogCallback(ViewActionEvent vae) {
  }

  /**
   * Tells the client-side dataImport object to end its progress display.
   */
  private void endPG() {
    FacesUtil.getAssistant().execute("dataImport.endPG();");
  }

  /**
   * Runs the import check on a new thread under a registered wait action. The progress key is read
   * on the request thread and set on the worker so updates there use the same key. The steps are
   * checkMapping, the pre-import entity check, then the EJB sheet check. Each return path stores a
   * WaitActionResult under the wait action id for the afterDataCheck action to collect.
   */
  private void showImportDialog() {
    String mainProgressKey = ProgressUtil.getProgressKey();
    final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("dataCheck");
    waitThread = new Thread(new Runnable() {
      @Override
      public void run() {
        ProgressUtil.setProgressKey(mainProgressKey);
        WaitActionResult waitActionResult = new WaitActionResult();
        WorkbookMapping mapping = checkMapping(waitActionResult);
        if (mapping == null) {
          LongRequestLib.putResult(waitAction.getId(), waitActionResult);
          return;
        }

        File file = (File) importFile.getKey();
        String fileName = importFile.getName();
        // Unlike getWorkbook, this mode keeps the dot, for example ".xlsx"; the value is passed to
        // the check and to the dialog.
        String mode = fileName.substring(fileName.lastIndexOf('.'));

        controller.setVariable("checkFileMode", mode);

        // The extension DTOs go into the config's param map before the checks so they can use
        // them.
        dataImportConfig.getParamMap().put("extendDto", extendDto);
        dataImportConfig.getParamMap().putAll(extendDtoMap);

        CheckMsg msg = EntityHandlerLib.checkInfoBeforeDataImport(currentMenuCode, moduleName, beId, mapping,
            dataImportConfig);
        if (msg != null) {
          ActionMessage tmp = MessageUtil.createMessage(msg);
          WaitExeResult waitExeResult = new WaitExeResult();
          waitExeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
          waitExeResult.setResult(tmp);
          waitActionResult.addExeResult(waitExeResult);
          LongRequestLib.putResult(waitAction.getId(), waitActionResult);
          return;
        }

        // Progress is set to 10 before the sheet check.
        ProgressUtil.updateProcess(10);
        ConvertEntityInfo convertInfo = dataTranEJB.checkSheetMapping(currentMenuCode, moduleName, beId, mode, file,
            mapping, dataImportConfig);

        // Any message from the sheet check becomes the only result; no dialog is created.
        if (convertInfo.getCawMsg() != null) {
          ActionMessage tmp = MessageUtil.createMessage(convertInfo.getCawMsg());
          WaitExeResult waitExeResult = new WaitExeResult();
          waitExeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
          waitExeResult.setResult(tmp);
          waitActionResult.addExeResult(waitExeResult);
          LongRequestLib.putResult(waitAction.getId(), waitActionResult);
          return;
        }
        // On success the dialog receives the convert result, the mapping and the settings it needs
        // to carry on the import. autoNext is passed as its current value.
        CawDialog dialog = new CawDialog("/view/dialog/dataImportDialog");
        dialog.addParam("convertInfo", convertInfo);
        dialog.addParam("moduleName", moduleName);
        dialog.addParam("menuCode", currentMenuCode);
        dialog.addParam("beId", ConvertLib.toString(beId));
        dialog.addParam("mapping", mapping);
        dialog.addParam("config", ClassLib.copyObject(dataImportConfig));
        dialog.addParam("checkFileMode", mode);
        dialog.addParam("skipColumns", skipColumns);
        dialog.addParam("skipTables", skipTables);
        dialog.addParam("picklistMap", picklistMap);
        dialog.addParam("autoNext", autoNext);

        waitActionResult.setResult(dialog);
        LongRequestLib.putResult(waitAction.getId(), waitActionResult);

      }
    });
    waitThread.start();
  }

  /**
   * Builds the WorkbookMapping from both grids and collects errors with cell locators, so every
   * offending cell can be marked in one pass. The main table needs a sheet or a code header. Every
   * other table that has either needs a code header. The code entry is keyed by the bare code
   * field for the main table and by the main table name, a dot and the code field for the others.
   * On any error it adds the messages to waitActionResult and returns null.
   */
  private WorkbookMapping checkMapping(WaitActionResult waitActionResult) {
    Module module = CawGlobal.getModule(moduleName);
    CheckMsg mainTableMustMapping = CheckMsgLib.createMsg(CawError.DATATRAN_MAINTABLEMUSTMAPPING);
    CheckMsg mustMappingSheetCode = CheckMsgLib.createMsg(CawError.DATATRAN_MUSTMAPPINGSHEETCODE);
    WorkbookMapping mapping = new WorkbookMapping();
    String mainTableSheetName = "";
    Set<String> existSheetName = new HashSet<>();
    for (Integer i : sheetTable) {
      String tableName = sheetTable.getString(i, "tableName");
      String sheetName = sheetTable.getString(i, "sheetName");
      String sheetCode = sheetTable.getString(i, "sheetCode");
      String sheetCodeDesc = sheetTable.getString(i, "sheetCodeDesc");

      if (tableName.equals(module.getMainTable())) {
        if (StringLib.isEmpty(sheetName) && StringLib.isEmpty(sheetCode)) {
          MsgLocator locator = new MsgLocator();
          locator.setTableName("sheetTable");
          locator.setColName("sheetName");
          locator.setRow(i);
          mainTableMustMapping.addLocators(locator);

          locator = new MsgLocator();
          locator.setTableName("sheetTable");
          locator.setColName("sheetCode");
          locator.setRow(i);
          mainTableMustMapping.addLocators(locator);
          continue;
        } else {
          mainTableSheetName = sheetName;
        }
      } else {
        // A non-main table with neither sheet nor code is simply not imported.
        if (StringLib.isEmpty(sheetName) && StringLib.isEmpty(sheetCode)) {
          continue;
        } else {
          existSheetName.add(sheetName);
        }
      }

      if (StringLib.isEmpty(sheetCode)) {
        MsgLocator locator = new MsgLocator();
        locator.setTableName("sheetTable");
        locator.setColName("sheetCode");
        locator.setRow(i);
        mustMappingSheetCode.addLocators(locator);
        continue;
      }
      String codeField = EntityLib.getCodeField(module);
      if (!tableName.equals(module.getMainTable())) {
        codeField = module.getMainTable() + "." + codeField;
      }

      Map<String, MappingDto> dtoMap = new HashMap<>();
      mapping.getMapping().put(tableName, dtoMap);
      MappingDto dto = new MappingDto();
      dto.setTableOrSheet(sheetName);
      dto.setColumn(sheetCode);
      dto.setMess(sheetCodeDesc);
      dtoMap.put(codeField, dto);
    }

    // Flags that at least one other table reads from the main table's sheet. When the main table
    // is unmapped, mainTableSheetName stays empty and is compared as such.
    if (existSheetName.contains(mainTableSheetName)) {
      mapping.setFootTableUseMainSheet(true);
    }

    // Each kind of error becomes one message that does not auto-close; both are added when both
    // occur.
    if (mainTableMustMapping.getLocators().size() > 0 || mustMappingSheetCode.getLocators().size() > 0) {
      if (mainTableMustMapping.getLocators().size() > 0) {
        WebMessage message = MessageUtil.createMessage(mainTableMustMapping);
        message.setAutoClose(false);
        WaitExeResult waitExeResult = new WaitExeResult();
        waitExeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
        waitExeResult.setResult(message);
        waitActionResult.addExeResult(waitExeResult);
      }

      if (mustMappingSheetCode.getLocators().size() > 0) {
        WebMessage message = MessageUtil.createMessage(mustMappingSheetCode);
        message.setAutoClose(false);
        WaitExeResult waitExeResult = new WaitExeResult();
        waitExeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
        waitExeResult.setResult(message);
        waitActionResult.addExeResult(waitExeResult);
      }
      return null;
    }

    // Column entries are added under each row's own table name, not the table it is filed under,
    // and only when both sheet and header are chosen. A table that had only column rows gets a map
    // created here.
    for (Integer i : sheetCol) {
      String tableName = sheetCol.getString(i, "tableName");
      String columnName = sheetCol.getString(i, "columnName");
      String sheetName = sheetCol.getString(i, "sheetName");
      String sheetColName = sheetCol.getString(i, "sheetColName");
      String sheetColDesc = sheetCol.getString(i, "sheetColDesc");

      if (StringLib.isEmpty(sheetName) || StringLib.isEmpty(sheetColName)) {
        continue;
      }

      Map<String, MappingDto> dtoMap = mapping.getMapping().get(tableName);
      if (dtoMap == null) {
        dtoMap = new HashMap<>();
        mapping.getMapping().put(tableName, dtoMap);
      }
      MappingDto dto = new MappingDto();
      dto.setTableOrSheet(sheetName);
      dto.setColumn(sheetColName);
      dto.setMess(sheetColDesc);
      dtoMap.put(columnName, dto);
    }

    return mapping;
  }

  /**
   * Loads the import setting for importSettingId. For id 0 the read gets a condition no row meets,
   * so it yields no stored row and a blank row carrying the menu code is added. An audit entry is
   * written only when a loaded row has a code. The stored JSON is applied when present; otherwise
   * the defaults are applied.
   */
  private void initCurrentSetting() {
    String sql = "";
    if (importSettingId == 0) {
      sql = "1!=1";
    }
    long startTime = System.currentTimeMillis();
    currentSetting = SqlTableDataUtil.read("importsetting", importSettingId, sql);

    long exeTime = System.currentTimeMillis() - startTime;
    String operation = "dataImport.loadImportSetting";
    String operationDesc = null;
    String code = "";
    if (currentSetting != null) {
      operationDesc = "loadSuccess";
      code = currentSetting.getString(1, "code");
    } else {
      operationDesc = "loadFail";
    }
    if (!StringLib.isEmpty(code)) {
      addAuditTrailData(code, operation, operationDesc, exeTime, "dataImport", moduleName, importSettingId, beId);
    }

    // load the selected setting, otherwise use the defaults
    if (importSettingId > 0 && currentSetting != null && currentSetting.size() > 0) {
      String data = currentSetting.getString(1, "data");
      if (!StringLib.isEmpty(data)) {
        DataImportSetting exportSetting = JSON.parseObject(data, DataImportSetting.class);
        initDataImportSetting(exportSetting);
      }
    } else {
      initDataImportSetting();
    }

    if (importSettingId == 0) {
      // For id 0 the read result is used without a null check; row 1 becomes the row later saved
      // by create.
      currentSetting.addRow();
      currentSetting.setString(1, "menuCode", this.getCurrentMenuCode());
    }

    // init panel data
    if (onlyShowNotMapping) {
      initNotMappingColSqlTable();
    }
  }

  /**
   * Defaults: no update, skip already imported rows, no code regeneration, field names on row 1,
   * descriptions on row 2, data from row 3, and html text format. With a file present the workbook
   * is re-read and auto-mapped under these rows.
   */
  private void initDataImportSetting() {
    dataImportConfig.setAllowUpdate(false);
    dataImportConfig.setIgnoreImported(true);
    dataImportConfig.setReGenCode(false);
    setDataSourceKey(0L);
    onlyShowNotMapping = false;
    autoNext = false;

    this.dataImportConfig.setFiledNameRow(1);
    this.dataImportConfig.setFiledDescRow(2);
    this.dataImportConfig.setDataStartRow(3);
    this.dataImportConfig.setFormatText("html");

    if (this.importFile != null) {
      initWorkbookColumns();
    }
  }

  /**
   * Applies a saved import setting. The page variables cap allowUpdate and reGenCode, and
   * autoSubmit survives only when approval is enabled. Saved sheet and header choices are kept
   * only where the current workbook still has them.
   */
  private void initDataImportSetting(DataImportSetting importSetting) {
    if (!(Boolean) controller.getVariable("allowUpdate")) {
      dataImportConfig.setAllowUpdate(false);
    } else {
      dataImportConfig.setAllowUpdate(importSetting.isAllowUpdate());
    }

    if (!(Boolean) controller.getVariable("reGenCode")) {
      dataImportConfig.setReGenCode(false);
      setDataSourceKey(0L);
    } else {
      dataImportConfig.setReGenCode(importSetting.isReGenCode());
      setDataSourceKey(importSetting.getReGenCodeId());
    }
    dataImportConfig.setIgnoreImported(importSetting.isIgnoreImported());
    onlyShowNotMapping = importSetting.isOnlyShowNotMapping();

    this.dataImportConfig.setFiledNameRow(importSetting.getFiledNameRow());
    this.dataImportConfig.setFiledDescRow(importSetting.getFiledDescRow());
    this.dataImportConfig.setDataStartRow(importSetting.getDataStartRow());
    this.dataImportConfig.setFormatText(importSetting.getFormatText());

    if(enableApv) {
      dataImportConfig.setAutoSubmit(importSetting.isAutoSubmit());
    } else {
      dataImportConfig.setAutoSubmit(false);
    }

    if (this.importFile != null) {
      // Uses the two-argument form, which skips initMapping, because the saved mapping below
      // replaces automatic matching.
      initWorkbookColumns(this.dataImportConfig.getFiledNameRow() - 1, this.dataImportConfig.getFiledDescRow() - 1);
    }

    // Indexes the saved sheetTable rows by table name; a later row with the same table name
    // replaces an earlier one.
    SqlTable sqlTable = JSON.parseObject(importSetting.getSheetTableStr(), SqlTable.class);
    Map<String, Integer> shTableIndex = new HashMap<>();
    for (Integer i : sqlTable) {
      String tableName = sqlTable.getString(i, "tableName");
      shTableIndex.put(tableName, i);
    }
    for (Integer i : sheetTable) {
      String tableName = sheetTable.getString(i, "tableName");
      Integer row = shTableIndex.get(tableName);
      List<Integer> rowList = colIndexMap.get(tableName);
      // Row 0 is treated like a missing row, since these tables are addressed from row 1. The
      // table's own row and all sheetCol rows filed under it are cleared.
      if (row == null || row == 0) {
        sheetTable.setString(i, "sheetName", "");
        sheetTable.setString(i, "sheetCode", "");
        sheetTable.setString(i, "sheetCodeDesc", "");

        if (rowList != null) {
          for (Integer index : rowList) {
            sheetCol.setString(index, "sheetName", "");
            sheetCol.setString(index, "sheetColName", "");
            sheetCol.setString(index, "sheetColDesc", "");
          }
        }
        continue;
      }

      String sheetName = sqlTable.getString(row, "sheetName");
      String sheetCode = sqlTable.getString(row, "sheetCode");

      // The saved sheet no longer exists in this workbook, so the table and its column rows are
      // cleared.
      Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
      if (dtoMap == null) {
        sheetTable.setString(i, "sheetName", "");
        sheetTable.setString(i, "sheetCode", "");
        sheetTable.setString(i, "sheetCodeDesc", "");
        if (rowList != null) {
          for (Integer index : rowList) {
            sheetCol.setString(index, "sheetName", "");
            sheetCol.setString(index, "sheetColName", "");
            sheetCol.setString(index, "sheetColDesc", "");
          }
        }
        continue;
      }
      sheetTable.setString(i, "sheetName", sheetName);
      if (rowList != null) {
        for (Integer index : rowList) {
          sheetCol.setString(index, "sheetName", sheetName);
        }
      }
      // The code header is kept only if the sheet still has it; its description is taken from the
      // current workbook.
      MappingDto dto = dtoMap.get(sheetCode);
      if (dto != null) {
        sheetTable.setString(i, "sheetCode", sheetCode);
        sheetTable.setString(i, "sheetCodeDesc", dto.getMess());
      } else {
        sheetTable.setString(i, "sheetCode", "");
        sheetTable.setString(i, "sheetCodeDesc", "");
      }

    }

    // Saved column rows are indexed by table name, a dot and the column name, for example
    // "order.code".
    sqlTable = JSON.parseObject(importSetting.getSheetColStr(), SqlTable.class);
    Map<String, Integer> shColIndex = new HashMap<>();
    for (Integer i : sqlTable) {
      String tableName = sqlTable.getString(i, "tableName");
      String columnName = sqlTable.getString(i, "columnName");

      shColIndex.put(tableName + "." + columnName, i);
    }

    for (Integer i : sheetCol) {
      String tableName = sheetCol.getString(i, "tableName");
      String columnName = sheetCol.getString(i, "columnName");
      String sheetName = sheetCol.getString(i, "sheetName");
      // Rows whose table received no sheet above keep their cleared state.
      if (StringLib.isEmpty(sheetName)) {
        continue;
      }

      String key = tableName + "." + columnName;
      Integer row = shColIndex.get(key);
      if (row == null || row == 0) {
        sheetCol.setString(i, "sheetColName", "");
        sheetCol.setString(i, "sheetColDesc", "");
        continue;
      }

      String settingSheetName = sqlTable.getString(row, "sheetName");
      String settingsheetColName = sqlTable.getString(row, "sheetColName");
      // A saved header from another sheet is discarded rather than looked up in the current sheet.
      if (!sheetName.equals(settingSheetName)) {
        sheetCol.setString(i, "sheetColName", "");
        sheetCol.setString(i, "sheetColDesc", "");
        continue;
      }

      Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
      if (dtoMap != null) {
        MappingDto dto = dtoMap.get(settingsheetColName);
        if (dto != null) {
          sheetCol.setString(i, "sheetColName", dto.getColumn());
          sheetCol.setString(i, "sheetColDesc", dto.getMess());
        } else {
          sheetCol.setString(i, "sheetColName", "");
          sheetCol.setString(i, "sheetColDesc", "");
        }
      }
    }
  }

  /**
   * Switches to the module behind a clicked leaf; folder nodes are ignored. The leaf key becomes
   * the menu code, initModule moves the bean to that module, and every derived structure is reset.
   * dataImportConfig is replaced before initSkipAndExtraColumn, which stores extra columns into
   * it. colIndexMap is cleared before initTableColumns appends to it.
   */
  public void handlerTreeClick(TreeBehaviorEvent event) {
    if (event.getTreeNode().isFolder()) {
      return;
    }
    controller.setVariable("template_panelStatus", "collapsed");
    controller.setVariable("setting_panelStatus", "collapsed");
    zipFile = null;
    currentMenuCode = event.getTreeNode().getTreeNodeKey();

    controller.setVariable("moduleSelected", true);
    initModule();
    Module module = CawGlobal.getModule(moduleName);
    loadApvSetting(module);
    initImportExtend(module);

    // Unlike initialized, this takes the module's import flag whether or not the BE option is
    // shown.
    controller.setVariable("allowUpdate", module.isImportAllowUpdate());
    importFile = null;
    colIndexMap.clear();
    dataImportConfig = new DataImportConfig();
    onlyShowNotMapping = false;
    autoNext = false;

    templateSettingId = 0;
    importSettingId = 0;
    initButton();
    initSkipAndExtraColumn();
    initTableColumns();
    initSettingCombo();
    initCurrentSetting();
    initPicklist();
    initTemplateSettingCombo();
    // Set after the setting is loaded, on the fresh config object.
    dataImportConfig.setThreadMode(module.isImportThreadMode());

    readUserData();

    this.workbookColumns.clear();

    GenCodeSetting gcs = ModuleUtil.getGenCodeSetting(moduleName);
    if (gcs != null && gcs.isUseAutoGen()) {
      controller.setVariable("reGenCode", true);
    } else {
      controller.setVariable("reGenCode", false);
    }
    WebUtil.update("importer");
  }

  /**
   * Turns approval on only when the module uses approval, the web service answers OK, its main
   * data has needApv, and a rule applies to this beId. A rule applies when its beId is 0 or equal
   * to beId, and when the module hides the BE option every rule counts as 0. The first applying
   * rule decides: approval is on unless apvDocSource is "chgNoteOnly".
   */
  private void loadApvSetting(Module module) {
    enableApv = false;
    if (module.isUseApv()) {
      WsParameter param = WsLib.createWsParam("apvSetting/loadApvSetting/" + module.getName(), "get");
      HttpResponse response = WsLib.callWs(param);
      if (WsLib.isResponseOK(response)) {
        SqlEntity entity = WsLib.resolveResponseAsEntity(response);
        if (entity != null) {
          boolean needApv = entity.getMainData().getBoolean(1, "needApv");
          String apvDocSource = entity.getMainData().getString(1, "apvDocSource");
          if (needApv) {
            SqlTable apvSettingRule = entity.getData("apvsettingrule");
            for (Integer i : apvSettingRule) {
              long checkBeId = 0;
              if (module.showBeOption()) {
                checkBeId = apvSettingRule.getLong(i, "beId");
              }
              if (checkBeId == 0 || checkBeId == beId) {
                this.enableApv = !"chgNoteOnly".equals(apvDocSource);
                return;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Disables import and sheet selection; uploadFile re-enables them after a valid file.
   */
  private void initButton() {
    controller.setVariable("importDis", true);
  }

  /**
   * Fetches the skip and extra lists for the current module and beId and stores the extra columns
   * in dataImportConfig, where initTableColumns reads them.
   */
  private void initSkipAndExtraColumn() {
    skipTables = EntityHandlerLib.getImportSkipTable(moduleName, beId);

    skipColumns = EntityHandlerLib.getImportSkipColumn(moduleName, beId);

    extraColumns = EntityHandlerLib.getImportExtraColumn(moduleName, beId);
    dataImportConfig.setExtraColumns(extraColumns);
  }

  /**
   * Starts the template download as a long request. The config carries the skip lists, the extra
   * columns, the prefix flag, the extension DTOs, the row kinds, and the picklist target grouped
   * by table. For example, the node keys "order.code" and "order.name" become selectedFields
   * "order" with code and name. The returned key goes to the client, which later posts
   * checkDownloadTemp with it.
   */
  public void downloadTemp() {
    WsParameter ws = WsLib.createWsParam("dataTran/excelTemplate", "get");
    ws.addQueryParam("moduleName", moduleName);
    ws.addQueryParam("beId", ConvertLib.toString(beId));
    ws.addQueryParam("exportSettingId", ConvertLib.toString(templateSettingId));
    DataExportConfig config = new DataExportConfig();
    config.setSkipTables(skipTables);
    config.setSkipColumns(skipColumns);
    config.setExtraColumns(dataImportConfig.getExtraColumns());
    config.setColumnWithTablePrefix(this.columnWithTablePrefix);
    config.getParamMap().put("extendDto", extendDto);
    config.getParamMap().putAll(extendDtoMap);

    for (DataImportExportNode node : picklistModel.getTarget()) {
      // Each target key is split at its dots; the first part is the table and the second the
      // column.
      String[] fieldInfo = node.getKey().split("\\.");
      List<String> fieldList = config.getSelectedFields().get(fieldInfo[0]);
      if (fieldList == null) {
        fieldList = new ArrayList<>();
        config.getSelectedFields().put(fieldInfo[0], fieldList);
      }
      fieldList.add(fieldInfo[1]);
    }
    config.setExportRowList(this.exportRowList);
    ws.addQueryParam("exportConfig", JSON.toJSONString(config));
    String longReqKey = WsLib.callLongRequestWs(ws);
    FacesUtil.getAssistant().addCallbackParam("longReqKey", longReqKey);
  }

  /**
   * Streams the file saved by checkDownloadTemp, named after the menu item's description plus
   * ".xlsx".
   */
  public void downloadTempFile() {
    MenuItemConfig menuItem = CawGlobal.getNavMenu(this.currentMenuCode);
    String fileName = CawGlobal.getMess(menuItem.getMessCode()) + ".xlsx";
    FileUtil.fileToRespStream(tempPath, fileName);
  }

  public void downloadCheckResult() {
    FileUtil.fileToRespStream(checkPath, (String) controller.getVariable("fileName"));
  }

  public void downloadImportResult() {
    FileUtil.fileToRespStream(uploadpath, (String) controller.getVariable("fileName"));
  }

  public DataImportConfig getDataImportConfig() {
    return dataImportConfig;
  }

  public void setDataImportConfig(DataImportConfig dataImportConfig) {
    this.dataImportConfig = dataImportConfig;
  }

  /**
   * Receives the workbook upload. A null file array is ignored; an empty one clears the workbook
   * headers. Each upload disables import first and returns to an unsaved setting. An oversized
   * file stops here. An accepted file enables import, replaces the previous file (deleting it when
   * the path differs) and loads the default setting, which reads and auto-maps the workbook.
   */
  public void uploadFile(FileUploadEvent event) {
    FileInfo[] infos = event.getFiles();
    if (infos == null) {
      return;
    }
    initButton();
    importSettingId = 0;
    if (infos.length > 0) {
      CheckMsg msg = ExcelLib.checkExcelFileSize(infos[0].getSize());
      if (msg != null) {
        if (msg.isPass()) {
          return;
        }
        List<CheckMsg> msgs = new ArrayList<>();
        msgs.add(msg);
        WebUtil.showMessageInfo(false, msgs, "", "");
        return;
      }
      onlyShowNotMapping = false;
      autoNext = false;
      controller.setVariable("importDis", false);
      if (importFile != null) {
        File oldFile = (File) importFile.getKey();
        File newFile = (File) infos[0].getKey();
        if (!oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
          oldFile.delete();
        }
      }

      importFile = infos[0];
      initCurrentSetting();
    } else {
      this.workbookColumns.clear();
    }
    WebUtil.update("importSetting", "importPanel");

    // The attachment area is redrawn only while no archive has been uploaded.
    if (this.zipFile == null) {
      WebUtil.update("attachment");
    }
  }

  /**
   * Keeps only the newest archive and deletes the previous one when its path differs; an empty
   * upload leaves the current archive.
   */
  public void uploadZip(FileUploadEvent event) {
    FileInfo[] infos = event.getFiles();
    if (infos != null && infos.length > 0) {

      if (zipFile != null) {
        File oldFile = (File) zipFile.getKey();
        File newFile = (File) infos[0].getKey();
        if (!oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
          oldFile.delete();
        }
      }

      zipFile = infos[0];
    }
  }

  public FileInputHelper getFileHelper() {
    return CawFileReader.getInstance();
  }

  /**
   * Supplies lookup parameters. Saved-setting lookups get the menu code and beId, sheet lookups
   * get the workbook's sheet names, and column lookups get the headers of the sheet chosen on the
   * row they came from. The source is recognised by which grid name its id contains, and an
   * unknown sheet yields an empty list.
   */
  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    super.lookupParameter(event);
    if (event.getStSearch().equals("exportSetting")) {
      event.getLookupAction().getParam().addParam("menuCode", getCurrentMenuCode());
      event.getLookupAction().getParam().addParam("beId", beId);
    } else if (event.getStSearch().equals("importSheetName")) {
      event.getLookupAction().getParam().addParam("sheetNameSet", this.workbookColumns.keySet());
    } else if (event.getStSearch().equals("importSheetCol")) {
      String sheetName = "";
      if (event.getLookupAction().getSource().contains("sheetCol")) {
        sheetName = this.sheetCol.getString(event.getLookupAction().getRowIndex(), "sheetName");
      } else if (event.getLookupAction().getSource().contains("sheetTable")) {
        sheetName = this.sheetTable.getString(event.getLookupAction().getRowIndex(), "sheetName");
      } else if (event.getLookupAction().getSource().contains("notMappingCol")) {
        sheetName = this.notMappingCol.getString(event.getLookupAction().getRowIndex(), "sheetName");
      }
      Map<String, MappingDto> dtoMap = workbookColumns.get(sheetName);
      if (dtoMap == null) {
        dtoMap = new HashMap<>();
      }
      event.getLookupAction().getParam().addParam("sheetColList", dtoMap.values());
    }
  }

  public long getDataSourceKey() {
    return dataSourceKey;
  }

  /**
   * Stores the key and derives the code that dataImportConfig keeps. A positive key found by the
   * lookup gives its code; 0, a negative key or an unknown key gives an empty string.
   */
  public void setDataSourceKey(long dataSourceKey) {
    this.dataSourceKey = dataSourceKey;
    String dskStr = "";
    if (dataSourceKey > 0) {
      StLookupDto dataSource = StLookupLib.getDto("dataSourceKey", dataSourceKey);
      if (dataSource != null) {
        dskStr = dataSource.getCode();
      }
    }
    this.dataImportConfig.setReGenCodeKey(dskStr);
  }

  public long getImportSettingId() {
    return importSettingId;
  }

  public void setImportSettingId(long importSettingId) {
    this.importSettingId = importSettingId;
  }

  public List<ComboOption> getSettingCombo() {
    return settingCombo;
  }

  public void setSettingCombo(List<ComboOption> settingCombo) {
    this.settingCombo = settingCombo;
  }

  /**
   * Restores the user's last template for this menu from user data stored under the menu code plus
   * "_0". An id the combo no longer lists becomes 0, and the template is then loaded either way.
   */
  private void readUserData() {
    ExportSetting setting = (ExportSetting) StandardUserData.importTempSetting.readData(CawContext.getUser().getUid(),
        currentMenuCode + "_" + 0);
    if (setting != null) {
      templateSettingId = setting.getSettingId();
      if (!templateSettingSet.contains(templateSettingId)) {
        templateSettingId = 0;
      }
    }

    initCurrentTemplateSetting();
  }

  /**
   * Remembers the template id under the same key readUserData uses; it is called only after a
   * template download succeeds.
   */
  private void saveUserData() {
    ExportSetting setting = new ExportSetting();
    setting.setSettingId(templateSettingId);
    String dataKey = currentMenuCode + "_" + 0;
    StandardUserData.importTempSetting.saveData(CawContext.getUser().getUid(), dataKey, setting);
  }

  /**
   * Loads the template setting in the same way as initCurrentSetting, but returns early when the
   * read gives null. A stored setting is applied only for a positive id with a row present. For id
   * 0, or when the row is missing, a blank row with the menu code is added and the defaults are
   * applied.
   */
  private void initCurrentTemplateSetting() {
    String sql = "";
    if (templateSettingId == 0) {
      sql = "1!=1";
    }
    long startTime = System.currentTimeMillis();
    currentTemplateSetting = SqlTableDataUtil.read("templatesetting", templateSettingId, sql);

    long exeTime = System.currentTimeMillis() - startTime;
    String operation = "dataImport.loadTemplateSetting";
    String operationDesc = null;
    String code = "";
    if (currentTemplateSetting != null) {
      operationDesc = "loadSuccess";
      code = currentTemplateSetting.getString(1, "code");
    } else {
      operationDesc = "loadFail";
    }
    if (!StringLib.isEmpty(code)) {
      addAuditTrailData(code, operation, operationDesc, exeTime, "dataImport", moduleName, templateSettingId, beId);
    }

    if (currentTemplateSetting == null) {
      return;
    }

    // init default
    // :load template iff use setting.
    if (templateSettingId > 0 && currentTemplateSetting != null && currentTemplateSetting.size() > 0) {
      String data = currentTemplateSetting.getString(1, "data");
      if (!StringLib.isEmpty(data)) {
        DataExportSetting exportSetting = JSON.parseObject(data, DataExportSetting.class);
        initTemplateSetting(exportSetting);
      }
    }

    if (templateSettingId == 0 || currentTemplateSetting.size() == 0) {
      currentTemplateSetting.addRow();
      currentTemplateSetting.setString(1, "menuCode", this.getCurrentMenuCode());
      // init default
      initTemplateSetting();
    }
  }

  /**
   * Defaults: no fields chosen, the rows "code" and "desc", and no table prefix on column names.
   */
  private void initTemplateSetting() {
    exportRowList.clear();
    picklistModel.getTarget().clear();
    exportRowList.add("code");
    exportRowList.add("desc");
    columnWithTablePrefix = false;
  }

  /**
   * Rebuilds the picklist target from saved "table.column" strings through picklistMap, so the
   * target holds the same node objects as the source. Entries whose table or column is no longer
   * offered are dropped. The saved row list replaces exportRowList.
   */
  private void initTemplateSetting(DataExportSetting exportSetting) {
    picklistModel.getTarget().clear();
    List<String> columns = exportSetting.getColumns();
    if (!columns.isEmpty()) {
      for (String column : columns) {
        String[] fieldInfo = column.split("\\.");
        Map<String, DataImportExportNode> nodeMap = picklistMap.get(fieldInfo[0]);
        if (nodeMap != null) {
          DataImportExportNode node = nodeMap.get(fieldInfo[1]);
          if (node != null) {
            picklistModel.getTarget().add(node);
          }
        }
      }
    }

    this.columnWithTablePrefix = exportSetting.isColumnWithTablePrefix();
    this.exportRowList = exportSetting.getExportRowList();
  }

  /**
   * Fills the import setting combo from the web service. The list starts with "--" as value 0 when
   * the service answers OK; with no menu code or a failed call it stays empty.
   */
  private void initSettingCombo() {
    settingCombo.clear();
    if (StringLib.isEmpty(this.getCurrentMenuCode())) {
      return;
    }
    RestfulWs ws = WsFactory.createWS("dataTran/getImportSettingList", WsType.get);
    ws.addQueryParam("menuCode", this.getCurrentMenuCode());

    HttpResponse response = ws.sendRequest();
    if (!WsFactory.isResponseOK(response)) {
      return;
    }

    ComboOption option = new ComboOption();
    option.setValue(0);
    option.setLabel("--");
    option.setType("option");
    settingCombo.add(option);

    SqlTable settingList = WsLib.resolveResponseAsSqlTable(response);
    for (Integer i : settingList) {
      option = new ComboOption();
      option.setValue(settingList.getLong(i, "id"));
      option.setLabel(settingList.getString(i, "code"));
      option.setType("option");
      settingCombo.add(option);
    }
  }

  /**
   * Same as initSettingCombo for template settings; each listed id is also kept in
   * templateSettingSet for readUserData.
   */
  private void initTemplateSettingCombo() {
    templateSettingCombo.clear();
    templateSettingSet.clear();
    if (StringLib.isEmpty(this.getCurrentMenuCode())) {
      return;
    }
    RestfulWs ws = WsFactory.createWS("dataTran/getTemplateSettingList", WsType.get);
    ws.addQueryParam("menuCode", this.getCurrentMenuCode());

    HttpResponse response = ws.sendRequest();
    if (!WsFactory.isResponseOK(response)) {
      return;
    }

    ComboOption option = new ComboOption();
    option.setValue(0);
    option.setLabel("--");
    option.setType("option");
    templateSettingCombo.add(option);

    SqlTable settingList = WsLib.resolveResponseAsSqlTable(response);
    for (Integer i : settingList) {
      option = new ComboOption();
      option.setValue(settingList.getLong(i, "id"));
      option.setLabel(settingList.getString(i, "code"));
      option.setType("option");
      templateSettingSet.add(settingList.getLong(i, "id"));
      templateSettingCombo.add(option);
    }
  }

  /**
   * Rebuilds the picklist from the dictionary. Each importable, non-skipped table contributes
   * field nodes, filtered by field rights and skip columns, then its extra columns, then a folder
   * node if it had any field. Main-table labels are the column description alone, and other tables
   * prefix their description. The previous target is re-selected by parent key and field name, so
   * a choice survives a rebuild while its field is still offered.
   */
  private void initPicklist() {
    FrameRight frameRight = WebUtil.getFrameRight(this.getCurrentMenuCode(), beId);
    if (frameRight == null) {
      return;
    }

    Module module = CawGlobal.getModule(moduleName);
    if (module != null) {
      picklistMap.clear();
      List<DataImportExportNode> source = new ArrayList<>();
      List<DataImportExportNode> target = new ArrayList<>();
      String primaryField = EntityLib.getCodeField(module);
      for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
        MdTable mdTable = entry.getValue();
        if (!mdTable.isDataImport()) {
          continue;
        }
        String parentKey = entry.getKey();
        if (skipTables.contains(parentKey)) {
          continue;
        }
        DdTable ddTable = CawGlobal.getDDTable(parentKey);
        if (ddTable == null) {
          continue;
        }
        Set<String> skipColumnSet = skipColumns.get(parentKey);

        DataImportExportNode folder = new DataImportExportNode(parentKey);
        folder.setName(ddTable.getName());
        folder.setMessCode(ddTable.getMess());

        boolean containField = false;
        Map<String, FieldRight> tableFieldRight = frameRight.getFieldRights().get(entry.getKey());
        for (Map.Entry<String, DdColumn> columnEntry : ddTable.getColumn().entrySet()) {
          DdColumn ddColumn = columnEntry.getValue();
          // A column is offered when it is importable, and also when it is the "id" column of a
          // non-main table that has no foreign key setting.
          if (!ddColumn.isDataImport() && !(!StringLib.isEqual(parentKey, module.getMainTable()) && "id".equals(ddColumn.getName()) && StringLib.isEmpty(mdTable.getfKey()))) {
            continue;
          }
          if (tableFieldRight != null && tableFieldRight.size() > 0) {
            FieldRight fieldRight = tableFieldRight.get(ddColumn.getName());
            if (fieldRight != null && !FieldRight.editable.equals(fieldRight)) {
              continue;
            }
          }
          if (skipColumnSet != null && skipColumnSet.contains(ddColumn.getName())) {
            continue;
          }
          DataImportExportNode fieldNode = new DataImportExportNode(parentKey + "." + columnEntry.getKey());
          fieldNode.setParentKey(parentKey);
          fieldNode.setName(ddColumn.getName());
          fieldNode.setMessCode(ddColumn.getMess());
          fieldNode.setTableName(parentKey);
          fieldNode.setFieldName(columnEntry.getKey());

          // On the main table the code field is styled as primary; any other required column gets
          // the required style.
          if (StringLib.isEqual(parentKey, module.getMainTable())) {
            fieldNode.setUnqName(CawGlobal.getMess(ddColumn.getMess()));
            if (StringLib.isEqual(primaryField, columnEntry.getKey())) {
              fieldNode.setStyleClass("primaryField");
            } else if (ddColumn.isRequired()) {
              fieldNode.setStyleClass("requiredField");
            }
          } else {
            fieldNode.setUnqName(CawGlobal.getMess(ddTable.getMess()) + "_" + CawGlobal.getMess(ddColumn.getMess()));
            if (ddColumn.isRequired()) {
              fieldNode.setStyleClass("requiredField");
            }
          }

          // Footer-key columns get their own icon in the picklist.
          if (isFooterKey(mdTable, ddColumn.getName())) {
            fieldNode.setIconSkin("footerkey");
          }
          source.add(fieldNode);

          // picklistMap is keyed by column name so that initTemplateSetting can resolve the second
          // part of a saved key.
          Map<String, DataImportExportNode> nodeMap = picklistMap.get(parentKey);
          if (nodeMap == null) {
            nodeMap = new LinkedHashMap<>();
            picklistMap.put(parentKey, nodeMap);
          }
          nodeMap.put(ddColumn.getName(), fieldNode);
          containField = true;
        }
        List<DdColumn> ddColumnList = extraColumns.get(parentKey);
        if (ddColumnList != null) {
          for (DdColumn ddColumn : ddColumnList) {
            DataImportExportNode fieldNode = new DataImportExportNode(parentKey + "." + ddColumn.getName());
            fieldNode.setParentKey(parentKey);
            fieldNode.setName(ddColumn.getName());
            fieldNode.setMessCode(ddColumn.getMess());
            fieldNode.setTableName(parentKey);
            fieldNode.setFieldName(ddColumn.getName());
            if (ddColumn.isRequired()) {
              fieldNode.setStyleClass("requiredField");
            }
            if (StringLib.isEqual(parentKey, module.getMainTable())) {
              fieldNode.setUnqName(CawGlobal.getMess(ddColumn.getMess()));
            } else {
              fieldNode.setUnqName(CawGlobal.getMess(ddTable.getMess()) + "_" + CawGlobal.getMess(ddColumn.getMess()));
            }

            if (isFooterKey(mdTable, ddColumn.getName())) {
              fieldNode.setIconSkin("footerkey");
            }
            source.add(fieldNode);

            Map<String, DataImportExportNode> nodeMap = picklistMap.get(parentKey);
            if (nodeMap == null) {
              nodeMap = new HashMap<>();
              picklistMap.put(parentKey, nodeMap);
            }
            nodeMap.put(ddColumn.getName(), fieldNode);
            containField = true;
          }
        }
        // A folder is added after its fields and only when the table offered at least one field.
        if (containField) {
          source.add(folder);
        }
      }
      if (picklistModel != null && picklistModel.getTarget() != null) {
        List<DataImportExportNode> targetList = picklistModel.getTarget();
        for (DataImportExportNode node : targetList) {
          Map<String, DataImportExportNode> nodeMap = picklistMap.get(node.getParentKey());
          if (nodeMap != null) {
            DataImportExportNode pickNode = nodeMap.get(node.getFieldName());
            if (pickNode != null) {
              target.add(pickNode);
            }
          }
        }
      }
      setPicklistModel(new PicklistModel<>(source, target));
    }
  }

  /**
   * Decides per cell of the three grids. A sheet's code header and any column header can be edited
   * only after a sheet is chosen on that row, and the sheet itself only while importDis is false.
   * Any other cell is editable.
   */
  class ActionListener implements TableActionListener, Serializable {

    private static final long serialVersionUID = 3421370843775386261L;

    @Override
    public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
      if ("sheetTable".equals(tableName)) {
        if ("sheetCode".equals(columnName)) {
          return !StringLib.isEmpty(sheetTable.getString(rowIndex, "sheetName"));
        } else if ("sheetName".equals(columnName)) {
          return !(Boolean) controller.getVariable("importDis");
        }
      } else if ("sheetCol".equals(tableName)) {
        if ("sheetColName".equals(columnName)) {
          return !StringLib.isEmpty(sheetCol.getString(rowIndex, "sheetName"));
        }
      } else if ("notMappingCol".equals(tableName)) {
        if ("sheetColName".equals(columnName)) {
          return !StringLib.isEmpty(notMappingCol.getString(rowIndex, "sheetName"));
        }
      }
      return true;
    }

    /**
     * Required dictionary columns show their name and description in blue in both column grids.
     * Columns with no dictionary entry, such as extra columns, get no style.
     */
    @Override
    public String getCellStyle(String tableName, int rowIndex, String columnName) {
      if ("sheetCol".equals(tableName) && ("columnName".equals(columnName) || "columnDesc".equals(columnName))) {
        DdTable ddTable = CawGlobal.getDDTable(sheetCol.getString(rowIndex, "tableName"));
        if (ddTable == null) {
          return "";
        }

        DdColumn ddColumn = ddTable.getColumn().get(sheetCol.getString(rowIndex, "columnName"));
        if (ddColumn == null) {
          return "";
        }

        if (ddColumn.isRequired()) {
          return "color: blue;";
        }
      }

      else if ("notMappingCol".equals(tableName) && ("columnName".equals(columnName) || "columnDesc".equals(columnName))) {
        DdTable ddTable = CawGlobal.getDDTable(notMappingCol.getString(rowIndex, "tableName"));
        if (ddTable == null) {
          return "";
        }

        DdColumn ddColumn = ddTable.getColumn().get(notMappingCol.getString(rowIndex, "columnName"));
        if (ddColumn == null) {
          return "";
        }

        if (ddColumn.isRequired()) {
          return "color: blue;";
        }
      }
      return "";
    }
  }

  public SqlTable getSheetTable() {
    return sheetTable;
  }

  public void setSheetTable(SqlTable sheetTable) {
    this.sheetTable = sheetTable;
  }

  public SqlTable getSheetCol() {
    return sheetCol;
  }

  public void setSheetCol(SqlTable sheetCol) {
    this.sheetCol = sheetCol;
  }

  public List<ComboOption> getTemplateSettingCombo() {
    return templateSettingCombo;
  }

  public void setTemplateSettingCombo(List<ComboOption> templateSettingCombo) {
    this.templateSettingCombo = templateSettingCombo;
  }

  public List<String> getExportRowList() {
    return exportRowList;
  }

  public void setExportRowList(List<String> exportRowList) {
    this.exportRowList = exportRowList;
  }

  public PicklistModel<DataImportExportNode> getPicklistModel() {
    return picklistModel;
  }

  public void setPicklistModel(PicklistModel<DataImportExportNode> picklistModel) {
    this.picklistModel = picklistModel;
  }

  public long getTemplateSettingId() {
    return templateSettingId;
  }

  public void setTemplateSettingId(long templateSettingId) {
    this.templateSettingId = templateSettingId;
  }

  public boolean isOnlyShowNotMapping() {
    return onlyShowNotMapping;
  }

  public void setOnlyShowNotMapping(boolean onlyShowNotMapping) {
    this.onlyShowNotMapping = onlyShowNotMapping;
  }

  public SqlTable getNotMappingCol() {
    return notMappingCol;
  }

  public void setNotMappingCol(SqlTable notMappingCol) {
    this.notMappingCol = notMappingCol;
  }

  public boolean isColumnWithTablePrefix() {
    return columnWithTablePrefix;
  }

  public void setColumnWithTablePrefix(boolean columnWithTablePrefix) {
    this.columnWithTablePrefix = columnWithTablePrefix;
  }

  public List<String> getExtendSrcList() {
    return extendSrcList;
  }

  public Map<String, Object> getExtendDtoMap() {
    return extendDtoMap;
  }

  public boolean isAutoNext() {
    return autoNext;
  }

  public void setAutoNext(boolean autoNext) {
    this.autoNext = autoNext;
  }

  /**
   * Reports the flag set by loadApvSetting for the current module and business entity.
   */
  public boolean isEnableApv() {
    return enableApv;
  }
}
