/*
 * Backs a view-scoped JSF page that exports a module's records to a spreadsheet and can then pack
 * their attached files into a zip or 7z archive. The user picks a menu entry, narrows the records
 * by filter groups or by a preset id list, and moves columns into a picklist target that
 * initPicklist builds from module and data-dictionary metadata. Named export settings are stored
 * as JSON in exportsetting rows and loaded by initCurrentSetting, which resolves saved columns
 * through picklistMap and so needs initPicklist to have run first. dataExport runs the export on a
 * background thread, and afterExport picks up its result.
 */
package com.zaldator.bean.view.module.dataswap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dataTran.DataExportConfig;
import com.zaldator.core.share.dataTran.DataExportSetting;
import com.zaldator.core.share.dataTran.ExportDataInfo;
import com.zaldator.core.share.dataTran.ExtExportFileDto;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.DataTranLocal;
import com.zaldator.core.share.localinterface.ImageLocal;
import com.zaldator.core.share.localinterface.general.FileLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.progress.ProcessStatus;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.userdata.ExportSetting;
import com.zaldator.web.userdata.StandardUserData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Uses moduleName, beId, currentMenuCode, controller, extendDto and extendSrc from DataTranBean.
 * Controller variables such as directly, filterData, footerFilterData, showUnSelectField,
 * genAttachFolder and downloadAttach hold the page state between requests and are read back when
 * the export config is built.
 */
@ManagedBean(name = "dataExport")
@ViewScoped
public class DataExportBean extends DataTranBean {

  private static final long serialVersionUID = 1L;
  /**
   * Records picked one by one; their ids are exported instead of the filter result only while the
   * controller variable directly is true.
   */
  private List<StLookupDto> assignData = new ArrayList<>();
  /**
   * Absolute path of the spreadsheet from the last successful export; set in afterExport and
   * streamed by downloadExport.
   */
  private String exportFilePath = "";
  /**
   * Result of the last successful export; zipAttach reads its attachment list.
   */
  private ExportDataInfo exportData = null;
  /**
   * Set when the progress tracker reports an interruption; while true, zipAttach stops copying
   * files and does not build the archive.
   */
  private boolean INTERRUPTED = false;
  /**
   * Path of the archive built by zipAttach. It first holds a date-formatted name and is then
   * turned into a full path with a .zip or .7z extension.
   */
  private String exportAttachPath = "";
  private PicklistModel<DataImportExportNode> picklistModel;
  /**
   * Maps table key to column name to picklist node. initPicklist rebuilds it, and saved
   * "table.column" strings are resolved through it back into node objects.
   */
  private transient Map<String, Map<String, DataImportExportNode>> picklistMap = new HashMap<>();
  /**
   * Extra, skipped and per-table skipped columns come from EntityHandlerLib for the current module
   * and beId, and feed both the picklist and the export config.
   */
  private Map<String, List<DdColumn>> extraColumns = new HashMap<>();
  private Map<String, Set<String>> skipColumns = new HashMap<>();
  private Set<String> skipTables = new HashSet<>();

  /**
   * Which row kinds are exported; reset to "code" and "desc" whenever settings go back to their
   * defaults.
   */
  private List<String> exportRowList = new ArrayList<>();

  /**
   * Combo options for saved settings. The first option has the value 0 and the label "--", which
   * matches settingId 0, meaning no saved setting.
   */
  private List<ComboOption> settingCombo = new ArrayList<>();
  /**
   * Ids listed in the combo; readUserData uses this set to reject a remembered id that is no
   * longer listed.
   */
  private Set<Long> settingSet = new HashSet<>();
  private long settingId;

  /**
   * The exportsetting record being edited. Row 1 is the only row read or written, and its data
   * column holds the serialized DataExportSetting.
   */
  private SqlTable currentSetting;
  private boolean columnWithTablePrefix;
  /**
   * Background thread of the running export; a new export interrupts it if it is still alive.
   */
  private transient Thread waitThread = null;
  private boolean onlyIncludeImportEnabled = false;
  private String formatText = "html";
  private String fieldType = "all";

  @EJB(beanName = "DataTranEJB")
  DataTranLocal dataTranEJB;

  @EJB(beanName = "ImageEJB")
  ImageLocal imageEJB;

  @EJB(beanName = "FileEJB")
  FileLocal fileEJB;

  private String compressionFormat = "zip";

  /**
   * If the page is opened with linkMenuCode and that menu's module declares an export extension,
   * the extension DTO is created by reflection. A failure there is only logged, and extendSrc is
   * still taken from the module.
   */
  @PostConstruct
  protected void init() {
    String menuCode = FacesUtil.getRequestParamMap().get("linkMenuCode");
    if (!StringLib.isEmpty(menuCode)) {
      MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
      if (menuItem != null) {
        Module module = CawGlobal.getModule(menuItem.getModule());
        if (module != null && module.getMdExportDataExtend() != null) {
          try {
            this.extendDto = ClassLib.forName(module.getMdExportDataExtend().getDtoClass())
                .newInstance();
          } catch (Exception e) {
            CawLog.logException(e);
          }
          this.extendSrc = module.getMdExportDataExtend().getExtendSrc();
        }
      }
    }
  }

  @Override
  protected void initialized() {
    // The module function has to be set before super.initialized() runs so the base class sets up
    // rights for data export.
    super.setModuleFunc(ModuleFuncRight.DATAEXPORT.getValue());
    super.initialized();
    // initFilter clears assignData and sets directly to false, so it has to run before the preset
    // ids below are loaded into assignData.
    initFilter();
    Set<Long> ids = null;
    String datas = FacesUtil.getRequestParamMap().get("data");
    // Preset ids come either from a JSON array of objects with an id field or, if that is absent,
    // from a session entry named by exportIdsKey. The session entry is removed once read, so it is
    // used only once.
    if (!StringLib.isEmpty(datas)) {
      JSONArray jsonArray = JSON.parseArray(datas);
      ids = new HashSet<>();
      for (int i = 0; i < jsonArray.size(); i++) {
        JSONObject data = jsonArray.getJSONObject(i);
        ids.add(data.getLongValue("id"));
      }
    } else {
      String key = FacesUtil.getRequestParamMap().get("exportIdsKey");
      if (StringLib.isNotEmpty(key)) {
        Map<String, Object> sessionMap = FacesUtil.getSessionMap();
        if (sessionMap.containsKey(key)) {
          ids = (Set<Long>) sessionMap.get(key);
          sessionMap.remove(key);
        }
      }
    }

    if (ids != null && !ids.isEmpty()) {
      // Fills the lookup cache for all ids in one go so that the getDto calls in the loop are
      // served from it.
      StLookupLib.fillCacheDto(getSearchType(), ids);
      for (Long id : ids) {
        StLookupDto lookupDto = StLookupLib.getDto(getSearchType(), id);
        assignData.add(lookupDto);
      }
      // With preset records the export goes straight to those ids and skips the filters.
      controller.setVariable("directly", true);
    } else {
      controller.setVariable("directly", false);
    }
    controller.setVariable("downloadAttach", false);
    // Skip and extra columns must be loaded before initPicklist, which reads them to decide which
    // columns to offer.
    initSkipAndExtraColumn();
    initPicklist();
    settingId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("settingId"));
    // initSettingCombo fills settingSet before readUserData checks the remembered id against it.
    initSettingCombo();
    controller.setVariable("showUnSelectField", false);
    if (settingId == 0L) {
      readUserData();
    } else {
      initCurrentSetting();
    }
    WebUtil.focusComponent("dataExportBtn");
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    String id = vce.getComponent().getId();
    // A new be value changes the skip and extra columns, so the assigned records are dropped and
    // the column lists are rebuilt.
    if ("be".equals(id)) {
      assignData.clear();
      initSkipAndExtraColumn();
      initPicklist();
      WebUtil.update("step1", "exportSetting");
    } else if ("settingCombo".equals(id)) {
      controller.setVariable("template_panelStatus", "normal");
      // Loading the chosen setting can flip onlyIncludeImportEnabled. Only then is the picklist
      // rebuilt, and initPicklist carries the chosen target nodes over if they still exist.
      boolean orgVal = onlyIncludeImportEnabled;
      initCurrentSetting();
      if (orgVal != onlyIncludeImportEnabled) {
        initPicklist();
      }
      WebUtil.update("exportSetting");
    } else if ("onlyIncludeImportEnabled".equals(id)) {
      // initPicklist rebuilds the source and target lists. The loop then drops target entries
      // whose table or column picklistMap no longer holds. It walks backwards so removals do not
      // shift entries it has yet to visit. For example, a key "tableA.colB" is split into table
      // "tableA" and column "colB".
      initPicklist();
      List<DataImportExportNode> target = picklistModel.getTarget();
      for (int i = target.size() - 1; i >= 0; i--) {
        String column = target.get(i).getKey();
        String[] fieldInfo = column.split("\\.");
        Map<String, DataImportExportNode> nodeMap = picklistMap.get(fieldInfo[0]);
        if (nodeMap == null) {
          target.remove(i);
        } else {
          DataImportExportNode node = nodeMap.get(fieldInfo[1]);
          if (node == null) {
            target.remove(i);
          }
        }
      }
      WebUtil.update("picklist");
    } else if ("fieldType".equals(id)) {
      // Field-type filtering happens on the client, so only a script call is sent.
      filterFields();
    }
  }

  private void filterFields() {
    // JSON.toJSONString quotes and escapes fieldType, so it arrives in the script as a valid
    // string literal.
    FacesUtil.getAssistant().execute("dataExport.filterFields(" + JSON.toJSONString(fieldType) + ");");
  }

  private void initSkipAndExtraColumn() {
    extraColumns = EntityHandlerLib.getExportExtraColumn(moduleName, beId);
    this.setSkipTables(EntityHandlerLib.getExportSkipTable(moduleName, beId));
    this.setSkipColumns(EntityHandlerLib.getExportSkipColumn(moduleName, beId));
  }

  public void handlerTreeClick(TreeBehaviorEvent event) {
    // Clicks on folder nodes are ignored; only a leaf node selects a menu and its module.
    if (event.getTreeNode().isFolder()) {
      return;
    }
    currentMenuCode = event.getTreeNode().getTreeNodeKey();
    controller.setVariable("moduleSelected", true);
    // initModule runs first because the steps after it read moduleName, beId and the menu code.
    initModule();
    Module module = CawGlobal.getModule(moduleName);
    if (module.getMdExportDataExtend() != null) {
      try {
        this.extendDto = ClassLib.forName(module.getMdExportDataExtend().getDtoClass())
            .newInstance();
      } catch (Exception e) {
        CawLog.logException(e);
      }
      this.extendSrc = module.getMdExportDataExtend().getExtendSrc();
    } else {
      this.extendDto = null;
      this.extendSrc = "";
    }
    initFilter();

    initSkipAndExtraColumn();

    initPicklist();

    // Switching modules drops the loaded setting and resets every option to its default before
    // readUserData restores the setting remembered for the new menu.
    settingId = 0L;
    initSettingCombo();
    exportRowList.clear();
    exportRowList.add("code");
    exportRowList.add("desc");
    onlyIncludeImportEnabled = false;
    columnWithTablePrefix = false;
    controller.setVariable("showUnSelectField", false);
    controller.setVariable("downloadAttach", false);
    readUserData();
    WebUtil.update("exporter", "menuGroup", "step1");
  }

  private void initSettingCombo() {
    settingCombo.clear();
    settingSet.clear();
    // Without a menu code the combo stays empty. The same happens when the web service call fails,
    // in which case even the "--" option is missing.
    if (StringLib.isEmpty(getCurrentMenuCode())) {
      return;
    }

    RestfulWs ws = WsFactory.createWS("dataTran/getExportSettingList", WsType.get);
    ws.addQueryParam("menuCode", getCurrentMenuCode());
    HttpResponse response = ws.sendRequest();
    if (!WsFactory.isResponseOK(response)) {
      return;
    }
    ComboOption option = new ComboOption();
    option.setValue(0);
    option.setLabel("--");
    option.setType("option");
    settingCombo.add(option);
    // Each setting row adds a combo option labelled with its code and valued with its id.
    SqlTable settingList = WsLib.resolveResponseAsSqlTable(response);
    for (int i : settingList) {
      option = new ComboOption();
      option.setValue(settingList.getLong(i, "id"));
      option.setLabel(settingList.getString(i, "code"));
      option.setType("option");
      settingSet.add(settingList.getLong(i, "id"));
      settingCombo.add(option);
    }
  }

  /**
   * Serializes the current options and chosen columns as JSON into the data column of row 1. With
   * settingId 0 a new record is created, and any id above 0 counts as success and becomes the
   * current settingId. Otherwise the record is saved, and a null message list means success. Both
   * outcomes are written to the audit trail with their elapsed milliseconds.
   */
  private boolean saveExportSetting() {
    DataExportSetting setting = new DataExportSetting();
    setting.setExportRowList(exportRowList);
    setting.setShowUnSelectField((Boolean) controller.getVariable("showUnSelectField"));
    setting.setColumnWithTablePrefix(columnWithTablePrefix);
    setting.setOnlyIncludeImportEnabled(onlyIncludeImportEnabled);
    setting.setFormatText(formatText);
    setting.setCompressionFormat(compressionFormat);

    List<String> columns = setting.getColumns();
    if (picklistModel.getTarget() != null) {
      for (DataImportExportNode node : picklistModel.getTarget()) {
        // The columns are deduplicated while keeping the picklist order, so the same column cannot
        // be stored twice.
        if (!columns.contains(node.getKey())) {
          columns.add(node.getKey());
        }
      }
    }
    currentSetting.setString(1, "data", JSON.toJSONString(setting));
    boolean pass = false;
    long startTime = System.currentTimeMillis();
    if (settingId == 0) {
      long id = SqlTableDataUtil.create("exportsetting", currentSetting);
      if (id > 0) {
        settingId = id;
        currentSetting.setLong(1, "id", settingId);
        pass = true;
      }
      WebUtil.showMessageInfo(pass, null, "saveSuccess", "saveFail");
    } else {
      List<CheckMsg> msgs = SqlTableDataUtil.save("exportsetting", currentSetting);
      if (msgs == null) {
        pass = true;
      }
      WebUtil.showMessageInfo(pass, msgs, "saveSuccess", "saveFail");
    }

    final String code = currentSetting.getString(1, "code");
    final long exeTime = System.currentTimeMillis() - startTime;
    final String operation = "dataExport.saveExportSetting";
    String operationDesc = null;
    if (pass) {
      operationDesc = "saveSuccess";
    } else {
      operationDesc = "saveFail";
    }
    addAuditTrailData(code, operation, operationDesc, exeTime, "dataExport", moduleName, settingId,
        beId);
    return pass;
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    // The base class handles its commands first; the branches below add the page-specific ones.
    super.actionPerformed(vae);
    String command = vae.getActionCommand();
    if ("downloadFile".equals(command)) {
      downloadExport();
    } else if ("langChanged".equals(command)) {
      // On a language change every node's display name is rebuilt. Main-table columns show only
      // the column label, while other tables show "table label_column label". Nodes whose table
      // has no dictionary entry keep their old name.
      Module module = CawGlobal.getModule(moduleName);
      for (DataImportExportNode node : picklistModel.getSource()) {
        if (!StringLib.isEqual(node.getTableName(), module.getMainTable())) {
          DdTable ddTable = CawGlobal.getDDTable(node.getTableName());
          if (ddTable == null) {
            continue;
          }
          node.setUnqName(
              CawGlobal.getMess(ddTable.getMess()) + "_" + CawGlobal.getMess(node.getMessCode()));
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
          node.setUnqName(
              CawGlobal.getMess(ddTable.getMess()) + "_" + CawGlobal.getMess(node.getMessCode()));
        } else {
          node.setUnqName(CawGlobal.getMess(node.getMessCode()));
        }
      }
      // The field-type filter is sent again unless it shows all fields.
      if (!"all".equals(fieldType)) {
        filterFields();
      }
    } else if ("zipAttach".equals(command)) {
      zipAttach();
    } else if ("downloadZipAttach".equals(command)) {
      // The archive is named after the menu's translated label, with an extension that follows
      // compressionFormat.
      MenuItemConfig menuItem = CawGlobal.getNavMenu(currentMenuCode);
      String fileName = CawGlobal.getMess(menuItem.getMessCode());
      if ("zip".equals(compressionFormat)) {
        fileName = fileName + ".zip";
      } else {
        fileName = fileName + ".7z";
      }
      FileUtil.fileToRespStream(exportAttachPath, fileName);
    } else if ("afterExport".equals(command)) {
      afterExport();
    }
    if ("exportToolbar".equals(vae.getComponent().getId())) {
      controller.setVariable("template_panelStatus", "normal");
      // create resets the id to 0 so that the save after the code dialog creates a new record
      // instead of overwriting the loaded one.
      if ("create".equals(command)) {
        settingId = 0L;
        currentSetting.setLong(1, "id", 0L);
        addSetting();
      } else if ("save".equals(command)) {
        // An unsaved setting has no code yet, so saving opens the code dialog first. If the save
        // fails, the method returns before the panel update.
        if (settingId == 0) {
          addSetting();
        } else {
          if (!saveExportSetting()) {
            return;
          }
        }
      } else if ("delete".equals(command)) {
        // There is nothing to delete while no saved setting is loaded.
        if (settingId == 0) {
          return;
        }
        long startTime = System.currentTimeMillis();
        String code = currentSetting.getString(1, "code");
        List<CheckMsg> msgs = SqlTableDataUtil.delete("exportsetting", settingId);
        boolean pass = false;
        if (msgs == null) {
          pass = true;
        }
        WebUtil.showMessageInfo(pass, msgs, "deleteSuccess", "deleteFail");
        final long exeTime = System.currentTimeMillis() - startTime;
        final String operation = "dataExport.deleteExportSetting";
        String operationDesc = null;
        if (pass) {
          operationDesc = "deleteSuccess";
        } else {
          operationDesc = "deleteFail";
        }
        addAuditTrailData(code, operation, operationDesc, exeTime, "dataExport", moduleName,
            settingId, beId);

        // After a successful delete the combo is reloaded and defaults are restored through
        // initCurrentSetting with id 0.
        if (pass) {
          settingId = 0L;
          initSettingCombo();
          initCurrentSetting();
        }
      }
      WebUtil.update("exportSetting");
    }
  }

  /**
   * Copies each attachment of the last export into a new uniquely named folder under the server
   * path, then compresses that folder. With genAttachFolder, the value captured when the export
   * started, files go into one subfolder per record code plus the optional preFolder.
   */
  private void zipAttach() {
    int size = exportData.getFileList().size();
    int i = 1;
    // lastGenAttachFolder is read rather than genAttachFolder so the folder layout matches the
    // export that produced exportData, even if the checkbox has changed since then.
    boolean genAttachFolder = ConvertLib.toBoolean(controller.getVariable("lastGenAttachFolder"));
    String childPath =
        "export" + File.separator + "zip" + File.separator + StringLib.genUqKey();
    File zipDir = FileLib.createJavaFile(CawLib.getPath_Jboss(), childPath);
    if (!zipDir.exists()) {
      zipDir.mkdirs();
    }
    INTERRUPTED = false;
    for (ExtExportFileDto eef : exportData.getFileList()) {
      // INTERRUPTED is cleared at the start of each zip, so a stop request ends only the zip it was
      // made for.
      if (INTERRUPTED) {
        return;
      }
      // Entries without a file id are skipped and do not advance the progress counter i.
      if (eef.getFileId() == 0) {
        continue;
      }
      File tempFolder = zipDir;
      if (genAttachFolder) {
        String recordCode = eef.getEntityCode();
        // The record code is passed through resetFileName before it is used as a folder name.
        tempFolder = FileLib.createJavaFile(CawLib.getPath_Jboss(), childPath + File.separator
            + FileLib.resetFileName(recordCode) + (eef.getPreFolder().isEmpty() ? "" :
            File.separator + eef.getPreFolder()));
        if (!tempFolder.exists()) {
          tempFolder.mkdirs();
        }
      }

      String filePath = fileEJB.getFilePath(eef.getFileId());

      if (!StringLib.isEmpty(filePath)) {
        // A file that fails to copy is logged and left out, and the rest are still processed.
        try {
          File f = FileLib.createJavaFile(tempFolder, eef.getFileName());
          String newPath = f.getAbsolutePath();
          FileLib.copyFile(filePath, newPath);
        } catch (IOException e) {
          CawLog.logException(e);
        }
      }
      // Progress runs from 5 to 90 with integer division. With 4 files the values are 5+85/4=26,
      // then 47, 68 and 90. An empty file list never enters the loop, so no division by zero
      // occurs.
      if (ProgressUtil.updateProcessStatus(5 + (i) * 85 / size) == ProcessStatus.INTERRUPTED) {
        INTERRUPTED = true;
      }
      i++;
    }
    if (INTERRUPTED) {
      return;
    }
    exportAttachPath = DateFormatLib.getDateFormat(new Date());
    // The archive goes into a sibling folder named childPath plus "_zip", which keeps it outside
    // the folder being compressed.
    File zipFolder =
        FileLib.createJavaFile(CawLib.getPath_Jboss(), childPath + "_zip");
    if (!zipFolder.exists()) {
      zipFolder.mkdirs();
    }
    exportAttachPath = zipFolder.getAbsolutePath() + File.separator + exportAttachPath;
    if ("zip".equals(compressionFormat)) {
      exportAttachPath = exportAttachPath + ".zip";
      FileLib.zip(exportAttachPath, zipDir.getAbsolutePath());
    } else {
      exportAttachPath = exportAttachPath + ".7z";
      FileLib.sevenZ(exportAttachPath, zipDir.getAbsolutePath());
    }
  }

  private void addSetting() {
    // Opens a dialog that asks for a code for the new setting of this menu.
    CawDialog dialog = CawDialog.createDialog("/view/dialog/settingCode.faces");
    dialog.addParam("menuCode", getCurrentMenuCode());
    dialog.addParam("type", "exportsetting");
    dialog.setCallback(new DialogCallback() {
      private static final long serialVersionUID = 1L;

      @Override
      public void processAction(CawDialog dialog) {
        // On OK the returned code is stored in row 1 and the setting is saved. The combo is
        // refreshed only if the save succeeds, and a cancelled dialog changes nothing.
        if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)) {
          currentSetting.setString(1, "code", (String) dialog.getReturn().getResult());
          if (!saveExportSetting()) {
            return;
          }
          initSettingCombo();
          WebUtil.update("exportSetting");

        } else if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.CANCEL)) {
          return;
        }
      }
    });
    WebUtil.showDialog(dialog);
  }

  private void initFilter() {
    // The filter panel starts collapsed, and both filter groups start empty.
    controller.setVariable("template_panelStatus", "collapsed");
    // 初始化过滤类
    controller.setVariable("filterData", new FilterGroupDto());
    controller.setVariable("filterField", getFields());

    controller.setVariable("footerFilterData", new FilterGroupDto());
    FilterFieldData footerFieldData = getFooterFields();
    // The footer filter is shown only when the search type defines footer fields.
    if (footerFieldData == null) {
      controller.setVariable("showFooterFilter", false);
    } else {
      controller.setVariable("footerFilterField", footerFieldData);
      controller.setVariable("showFooterFilter", true);
    }
    assignData.clear();
    controller.setVariable("directly", false);
  }

  /**
   * Uses the menu's lookup type as the search type, falling back to moduleName when it is empty.
   */
  private FilterFieldData getFooterFields() {
    final MenuItemConfig menuConfig = CawGlobal.getNavMenu(currentMenuCode);
    String stSearchType = menuConfig.getLookupType();
    if (StringLib.isEmpty(stSearchType)) {
      stSearchType = moduleName;
    }
    return FilterFieldUtil.getFooterFilterFieldsByStSearch(stSearchType);
  }

  /**
   * Same search-type choice as getFooterFields, but returns the main filter fields.
   */
  private FilterFieldData getFields() {
    final MenuItemConfig menuConfig = CawGlobal.getNavMenu(currentMenuCode);
    String stSearchType = menuConfig.getLookupType();
    if (StringLib.isEmpty(stSearchType)) {
      stSearchType = moduleName;
    }
    return FilterFieldUtil.getFilterFieldsByStSearch(stSearchType);
  }

  /**
   * Rebuilds the candidate columns from the module's tables and their dictionary columns, plus the
   * extra columns, and refills picklistMap. The target is rebuilt from the previous target by
   * looking each node up in the new map. If the module is unknown, nothing changes.
   */
  private void initPicklist() {
    FrameRight frameRight = WebUtil.getFrameRight(getCurrentMenuCode(), beId);
    Module module = CawGlobal.getModule(moduleName);
    if (module == null) {
      return;
    }
    picklistMap.clear();
    List<DataImportExportNode> source = new ArrayList<>();
    List<DataImportExportNode> target = new ArrayList<>();
    String primaryField = EntityLib.getCodeField(module);

    for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
      MdTable mdTable = entry.getValue();
      // A table is left out if it is not marked for export, if import-only mode is on and it is
      // not importable, if it is in skipTables, or if it has no dictionary entry.
      if (!mdTable.isDataExport()) {
        continue;
      }
      if (onlyIncludeImportEnabled && !mdTable.isDataImport()) {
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

      // Field rights for this table key; a null or empty map puts no limits on the columns.
      Map<String, FieldRight> tableFieldRight = frameRight.getFieldRights().get(entry.getKey());

      for (Map.Entry<String, DdColumn> columnEntry : ddTable.getColumn().entrySet()) {
        DdColumn ddColumn = columnEntry.getValue();
        String colName = ddColumn.getName();
        if (!ddColumn.isDataExport()) {
          continue;
        }
        if (onlyIncludeImportEnabled && !ddColumn.isDataImport()) {
          // In import-only mode a non-importable column is dropped, except the id column of a
          // table that has a cpnType.
          if (StringLib.isEmpty(mdTable.getCpnType()) || !"id".equals(colName)) {
            continue;
          }
        }

        //check field right
        if (tableFieldRight != null && tableFieldRight.size() > 0) {
          FieldRight fieldRight = tableFieldRight.get(colName);
          if (fieldRight != null) {
            // Columns the user may only see censored, or not at all, are never offered.
            if (FieldRight.censored.equals(fieldRight) || FieldRight.hidden.equals(fieldRight)) {
              continue;
            }
          }
        }

        if (skipColumnSet != null) {
          if (skipColumnSet.contains(colName)) {
            continue;
          }
        }

        // Node keys have the form "table.columnKey"; getDataExportConfig and the import-only
        // cleanup split them on the dot.
        DataImportExportNode fieldNode = new DataImportExportNode(parentKey + "." + columnEntry.getKey());
        JSONObject fieldType = new JSONObject();
        fieldNode.setParentKey(parentKey);
        fieldNode.setName(colName);
        fieldNode.setMessCode(ddColumn.getMess());
        fieldNode.setTableName(parentKey);
        fieldNode.setFieldName(columnEntry.getKey());
        // Main-table columns carry only their own label and are styled primaryField for the
        // module's code field, or requiredField if required. Columns of other tables get the table
        // label as a prefix and only the required style.
        if (StringLib.isEqual(parentKey, module.getMainTable())) {
          fieldNode.setUnqName(CawGlobal.getMess(ddColumn.getMess()));
          if (StringLib.isEqual(primaryField, columnEntry.getKey())) {
            fieldNode.setStyleClass("primaryField");
          } else if (ddColumn.isRequired()) {
            fieldNode.setStyleClass("requiredField");
          }
        } else {
          fieldNode.setUnqName(CawGlobal.getMess(ddTable.getMess()) +
              "_" + CawGlobal.getMess(ddColumn.getMess()));
          if (ddColumn.isRequired()) {
            fieldNode.setStyleClass("requiredField");
          }
        }
        if (ddColumn.isRequired()) {
          fieldType.put("required", true);
        }
        if (isFooterKey(mdTable, colName)) {
          fieldNode.setIconSkin("footerkey");
          fieldType.put("footerKey", true);
        }
        // The type flags end up as JSON such as {"required":true,"number":true}, which the client
        // uses to filter fields.
        fieldType.put(getFieldType(ddColumn.getDefPattern()), true);
        fieldNode.setFieldTypeJson(fieldType.toJSONString());
        source.add(fieldNode);
        Map<String, DataImportExportNode> nodeMap = picklistMap.get(parentKey);
        if (nodeMap == null) {
          nodeMap = new HashMap<>();
          picklistMap.put(parentKey, nodeMap);
        }
        // Nodes are stored under the column name, which is also how saved settings and the target
        // carry-over find them.
        nodeMap.put(colName, fieldNode);
        containField = true;
      }

      // Extra columns bypass the export, import-only, field-right and skip checks and get no
      // required styling, but they are indexed in picklistMap in the same way.
      List<DdColumn> ddColumnList = extraColumns.get(parentKey);
      if (ddColumnList != null) {
        for (DdColumn ddColumn : ddColumnList) {
          String colName = ddColumn.getName();
          DataImportExportNode fieldNode = new DataImportExportNode(parentKey + "." + colName);
          JSONObject fieldType = new JSONObject();
          fieldNode.setParentKey(parentKey);
          fieldNode.setName(colName);
          fieldNode.setMessCode(ddColumn.getMess());
          fieldNode.setTableName(parentKey);
          fieldNode.setFieldName(colName);
          if (StringLib.isEqual(parentKey, module.getMainTable())) {
            fieldNode.setUnqName(CawGlobal.getMess(ddColumn.getMess()));
          } else {
            fieldNode.setUnqName(CawGlobal.getMess(ddTable.getMess()) +
                "_" + CawGlobal.getMess(ddColumn.getMess()));
          }
          if (isFooterKey(mdTable, colName)) {
            fieldNode.setIconSkin("footerkey");
            fieldType.put("footerKey", true);
          }

          fieldType.put(getFieldType(ddColumn.getDefPattern()), true);
          fieldNode.setFieldTypeJson(fieldType.toJSONString());
          source.add(fieldNode);
          Map<String, DataImportExportNode> nodeMap = picklistMap.get(parentKey);
          if (nodeMap == null) {
            nodeMap = new HashMap<>();
            picklistMap.put(parentKey, nodeMap);
          }
          nodeMap.put(colName, fieldNode);
          containField = true;
        }
      }

      // The folder node is added only when the table contributes at least one field, and it comes
      // after its fields in the source list.
      if (containField) {
        source.add(folder);
      }
    }
    // Each previous target node is swapped for the fresh node with the same table and field name,
    // so renamed labels and styles show up. Nodes that are no longer offered are dropped.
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

  /**
   * Maps a column's default pattern to a type tag for client-side filtering. Subclass checks come
   * first, then the boolean type and the imgCode pattern code. A missing pattern or any other
   * pattern gives "string".
   */
  private String getFieldType(String patternCode) {
    CawPattern pattern = CawGlobal.getPattern(patternCode);
    if (pattern != null) {
      if (pattern instanceof NumberPattern) {
        return "number";
      } else if (pattern instanceof DatePattern) {
        return "date";
      } else if (pattern instanceof OptionsPattern) {
        return "combo";
      } else if (pattern instanceof LookupPattern) {
        return "lookup";
      } else if ("boolean".equals(pattern.getType())) {
        return "boolean";
      } else if ("imgCode".equals(pattern.getCode())) {
        return "image";
      }
    }
    return "string";
  }

  /**
   * Builds the export request from the bean state. It is called on the export thread and also from
   * lookupParameter to work out extension conditions.
   */
  private DataExportConfig getDataExportConfig() {
    DataExportConfig exportConfig = new DataExportConfig();
    exportConfig.setModuleName(moduleName);
    exportConfig.setMenuCode(currentMenuCode);
    exportConfig.setBeId(beId);
    exportConfig.setShowUnSelectField(ConvertLib.toBoolean(controller.getVariable("showUnSelectField")));
    exportConfig.setColumnWithTablePrefix(columnWithTablePrefix);
    exportConfig.getParamMap().put("extendDto", extendDto);
    exportConfig.setGenAttachFolder(ConvertLib.toBoolean(controller.getVariable("genAttachFolder")));
    exportConfig.setFormatText(formatText);

    // Groups the chosen columns by table in picklist order. For example, "t.a", "t.b" and "u.c"
    // become {t:[a,b], u:[c]}.
    for (DataImportExportNode node : picklistModel.getTarget()) {
      String[] fieldInfo = node.getKey().split("\\.");
      List<String> fieldList = exportConfig.getSelectedFields().get(fieldInfo[0]);
      if (fieldList == null) {
        fieldList = new ArrayList<>();
        exportConfig.getSelectedFields().put(fieldInfo[0], fieldList);
      }
      fieldList.add(fieldInfo[1]);
    }
    exportConfig.setExportRowList(exportRowList);
    if (extraColumns != null) {
      exportConfig.setExtraColumns(extraColumns);
    }
    if (skipColumns != null) {
      exportConfig.setSkipColumns(skipColumns);
    }
    if (skipTables != null) {
      exportConfig.setSkipTables(skipTables);
    }
    // Direct mode sends only the assigned record ids. Otherwise the main and footer filter groups
    // are turned into query conditions.
    if (ConvertLib.toBoolean(controller.getVariable("directly"))) {
      for (StLookupDto dto : assignData) {
        exportConfig.getAssignIds().add(dto.getId());
      }
      exportConfig.setDirectly(true);
    } else {
      exportConfig
          .setConds(StLookupLib.filter2Cond((FilterGroupDto) controller.getVariable("filterData")));
      exportConfig.setFooterConds(StLookupLib.filter2Cond(
          (FilterGroupDto) controller.getVariable("footerFilterData")));
      exportConfig.setDirectly(false);
    }
    return exportConfig;
  }

  public void dataExport() {
    // Keeps the folder option in force for this export so that a later zipAttach follows it.
    controller.setVariable("lastGenAttachFolder", controller.getVariable("genAttachFolder"));
    if (waitThread != null && waitThread.isAlive()) {
      waitThread.interrupt();
    }
    // The wait action's id is the key under which the thread stores its result. The client later
    // passes it back as longReqKey to afterExport.
    WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("export");
    waitThread = new Thread(new Runnable() {
      public void run() {
        // The config is built inside the thread, so it reflects the bean state at the moment the
        // thread runs.
        ExportDataInfo info = dataTranEJB.dataExportLocal(getDataExportConfig());
        LongRequestLib.putResult(waitAction.getId(), info);
      }
    });
    waitThread.start();
  }

  /**
   * Reads the export result stored under the request's longReqKey. If none is cached, only the
   * attachment panel is refreshed.
   */
  private void afterExport() {
    String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
    LongRequestCache lrc = LongRequestLib.get(longReqKey);
    if (lrc != null) {
      ExportDataInfo info = (ExportDataInfo) lrc.getResult();
      // A message on the result means the export failed; it is shown, and downloading attachments
      // stays off.
      if (info.getMsg() != null) {
        List<CheckMsg> msgs = new ArrayList<>();
        msgs.add(info.getMsg());
        WebUtil.showMessageInfo(false, msgs, "", "core.exportFailed");
        controller.setVariable("downloadAttach", false);
      } else {
        exportFilePath = info.getFile().getAbsolutePath();
        exportData = info;
        // After a successful export the current setting id is remembered for this user and menu,
        // the client is told to start the download, and the attachment button is enabled only when
        // files were collected.
        saveUserData();
        FacesUtil.getAssistant().addCallbackParam("download", true);
        if (exportData.getFileList().size() > 0) {
          controller.setVariable("downloadAttach", true);
        } else {
          controller.setVariable("downloadAttach", false);
        }
      }
    }
    WebUtil.update("exportAttachPanel");
  }

  private void saveUserData() {
    ExportSetting setting = new ExportSetting();
    setting.setSettingId(settingId);
    // The user-data key is the menu code plus "_0", and only the setting id is stored.
    String dataKey = currentMenuCode + "_" + 0;
    StandardUserData.exportSetting.saveData(CawContext.getUser().getUid(), dataKey, setting);
  }

  private void readUserData() {
    ExportSetting setting = (ExportSetting) StandardUserData.exportSetting
        .readData(CawContext.getUser().getUid(), currentMenuCode + "_" + 0);
    if (setting != null) {
      // A remembered id that is not in settingSet falls back to 0, so a deleted or unlisted
      // setting loads the defaults instead.
      settingId = setting.getSettingId();
      if (!settingSet.contains(settingId)) {
        settingId = 0L;
      }
    }
    initCurrentSetting();
  }

  private void initCurrentSetting() {
    String sql = "";
    if (settingId == 0L) {
      // The condition "1!=1" matches no row. Reading with id 0 therefore gives the table's
      // structure with no rows, ready for a new record.
      sql = "1!=1";
    }
    long startTime = System.currentTimeMillis();
    currentSetting = SqlTableDataUtil.read("exportsetting", settingId, sql);

    final long exeTime = System.currentTimeMillis() - startTime;
    final String operation = "dataExport.loadExportSetting";
    String operationDesc = null;
    String code = "";
    if (currentSetting != null) {
      operationDesc = "loadSuccess";
      code = currentSetting.getString(1, "code");
    } else {
      operationDesc = "loadFail";
    }
    // Only a loaded setting with a non-empty code is written to the audit trail.
    if (!StringLib.isEmpty(code)) {
      addAuditTrailData(code, operation, operationDesc, exeTime, "dataExport", moduleName,
          settingId, beId);
    }

    // A saved setting with stored JSON restores its columns and options.
    if (settingId > 0L && currentSetting != null && currentSetting.size() > 0) {
      String data = currentSetting.getString(1, "data");
      if (!StringLib.isEmpty(data)) {
        DataExportSetting exportSetting = JSON.parseObject(data, DataExportSetting.class);
        initDataExportSetting(exportSetting);
      }
    }
    // With id 0, or when the saved id returns no rows, a new row is added with the menu code and
    // the options go back to their defaults. If the read returned null, none of this runs.
    if (currentSetting != null && (settingId == 0L || currentSetting.size() == 0)) {
      currentSetting.addRow();
      currentSetting.setString(1, "menuCode", getCurrentMenuCode());
      initDataExportSetting();
    }
  }

  private void initDataExportSetting() {
    exportRowList.clear();
    // The target is cleared in place, so the picklist model keeps the same list object.
    picklistModel.getTarget().clear();
    exportRowList.add("code");
    exportRowList.add("desc");
    columnWithTablePrefix = false;
    onlyIncludeImportEnabled = false;
    formatText = "html";
    compressionFormat = "zip";
    fieldType = "all";
    controller.setVariable("showUnSelectField", false);
    controller.setVariable("genAttachFolder", true);
  }

  /**
   * Each saved "table.column" is resolved through picklistMap. Columns that are no longer offered,
   * for example because of rights, skip lists or import-only mode, are left out.
   */
  private void initDataExportSetting(DataExportSetting exportSetting) {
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
    // exportRowList is replaced by the list taken from the setting instead of being copied into.
    exportRowList = exportSetting.getExportRowList();
    columnWithTablePrefix = exportSetting.isColumnWithTablePrefix();
    onlyIncludeImportEnabled = exportSetting.isOnlyIncludeImportEnabled();
    formatText = exportSetting.getFormatText();
    compressionFormat = exportSetting.getCompressionFormat();
    controller.setVariable("showUnSelectField", exportSetting.isShowUnSelectField());
    controller.setVariable("genAttachFolder", exportSetting.isGenAttachFolder());
  }

  public void downloadExport() {
    MenuItemConfig menuItem = CawGlobal.getNavMenu(currentMenuCode);
    // The spreadsheet is named after the menu's translated label with the .xlsx extension.
    String fileName = CawGlobal.getMess(menuItem.getMessCode()) + ".xlsx";
    FileUtil.fileToRespStream(exportFilePath, fileName);
  }

  public List<StLookupDto> getAssignData() {
    return assignData;
  }

  public void setAssignData(List<StLookupDto> assignData) {
    this.assignData = assignData;
  }

  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    super.lookupParameter(event);
    // For every search parameter, the beId is passed on when set, and the expired, locked and
    // approval checks are turned off so that such records can still be exported.
    if (event.getSource() instanceof StParameter) {
      StParameter param = (StParameter) event.getSource();
      if (beId > 0) {
        param.setBeId(beId);
      }
      param.setCheckExpired(false);
      param.setCheckLocked(false);
      param.setCheckApv(false);
    }
    // The assigned-records lookup is narrowed to what the user's rights on other users' data
    // allow, plus any extension conditions the module adds for export.
    if ("assignData".equals(event.getComponentId())) {
      StParameter param = (StParameter) event.getSource();
      FormatCond cond = StLookupLib.getOtherUserRight(
          WebUtil.getFrameRight(getCurrentMenuCode(), getBeId()), getCurrentMenuCode(), getBeId());
      if (cond != null) {
        param.getAppendConds().add(cond);
      }
      List<FormatCond> conds =
          EntityHandlerLib.getExtendCondsForExport(moduleName, beId, getDataExportConfig());
      if (conds != null && !conds.isEmpty()) {
        param.getAppendConds().addAll(conds);
      }
    }
  }

  public PicklistModel<DataImportExportNode> getPicklistModel() {
    return picklistModel;
  }

  public void setPicklistModel(PicklistModel<DataImportExportNode> picklistModel) {
    this.picklistModel = picklistModel;
  }

  public Map<String, Set<String>> getSkipColumns() {
    return skipColumns;
  }

  public void setSkipColumns(Map<String, Set<String>> skipColumns) {
    this.skipColumns = skipColumns;
  }

  public Set<String> getSkipTables() {
    return skipTables;
  }

  public void setSkipTables(Set<String> skipTables) {
    this.skipTables = skipTables;
  }

  public List<String> getExportRowList() {
    return exportRowList;
  }

  public void setExportRowList(List<String> exportRowList) {
    this.exportRowList = exportRowList;
  }

  public List<ComboOption> getSettingCombo() {
    return settingCombo;
  }

  public void setSettingCombo(List<ComboOption> settingCombo) {
    this.settingCombo = settingCombo;
  }

  public long getSettingId() {
    return settingId;
  }

  public void setSettingId(long settingId) {
    this.settingId = settingId;
  }

  /**
   * Returns null when the be option is hidden, otherwise an array holding only the current beId.
   */
  public long[] getBeArray() {
    if (!(Boolean) controller.getVariable("showBeOption")) {
      return null;
    }
    return new long[]{getBeId()};
  }

  public boolean isColumnWithTablePrefix() {
    return columnWithTablePrefix;
  }

  public void setColumnWithTablePrefix(boolean columnWithTablePrefix) {
    this.columnWithTablePrefix = columnWithTablePrefix;
  }

  public boolean isOnlyIncludeImportEnabled() {
    return onlyIncludeImportEnabled;
  }

  public void setOnlyIncludeImportEnabled(boolean onlyIncludeImportEnabled) {
    this.onlyIncludeImportEnabled = onlyIncludeImportEnabled;
  }

  public String getFormatText() {
    return formatText;
  }

  public void setFormatText(String formatText) {
    this.formatText = formatText;
  }

  public String getFieldType() {
    return fieldType;
  }

  public void setFieldType(String fieldType) {
    this.fieldType = fieldType;
  }

  public String getCompressionFormat() {
    return compressionFormat;
  }

  public void setCompressionFormat(String compressionFormat) {
    this.compressionFormat = compressionFormat;
  }
}
