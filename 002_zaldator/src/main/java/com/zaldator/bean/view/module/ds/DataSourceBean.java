/*
 * Backs the data source editing screen: it keeps a record's form fields, JDBC argument tables and
 * file-column tables in step with the module entity. Value-change handlers and the
 * read/create/refresh hooks rebuild two argument tables (normal and advanced) from the selected
 * driver's parameter list and show or hide panels through controller variables and rendered flags.
 * Before a save or a connection test, beforSaveData writes the edited tables back into the
 * entity's argument list and blanks fields the chosen type does not use; after a save the JDBC
 * registration for the record's id is dropped and, if a test connection succeeds, renewed. For
 * file sources, readFile fetches the file, parses its name, type and description lines into one
 * table row per CSV file or visible sheet, and a dialog can then edit each row's column JSON. All
 * form values are read from and written to row 1 of the main data.
 */
package com.zaldator.bean.view.module.ds;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dataTran.ExcelMode;
import com.zaldator.core.share.ds.DsType;
import com.zaldator.core.share.ds.JdbcType;
import com.zaldator.core.share.ds.entities.DataSourceArg;
import com.zaldator.core.share.ds.entities.DataSourceEntity;
import com.zaldator.core.share.ds.entities.JdbcDriverEntity;
import com.zaldator.core.share.ds.entities.JdbcParam;
import com.zaldator.core.share.dto.ge.FileInfoDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lang.enums.FieldDataType;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EncryptLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.ds.DataSourceLocal;
import com.zaldator.core.share.localinterface.ds.JdbcInitLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.component.form.inputcheck.InputCheck;
import com.zaldator.ui.config.FileInputHelper;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.CawFileReader;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ValueChangeEvent;
import javax.script.ScriptException;

import org.apache.http.HttpResponse;
import org.apache.poi.hssf.usermodel.SheetUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * View-scoped, so controller variables such as argTable, advArgTable and indepPw persist across
 * the requests of one page view; later handlers depend on values set by earlier ones.
 */
@ManagedBean(name = "dsDataSource")
@ViewScoped
public class DataSourceBean extends ModuleBean implements Serializable {
  private static final long serialVersionUID = -402588300467143492L;

  /**
   * Used for connection tests and for registering and unregistering the JDBC data source by record
   * id.
   */
  @EJB(beanName = "dsDataSourceEJB")
  private DataSourceLocal dsEJB;
  /**
   * Loads a driver entity together with its parameter definitions, which shape both argument
   * tables.
   */
  @EJB(beanName = "dsJdbcDriverEJB")
  private JdbcInitLocal    jdbcEjb;

  /**
   * Hooks the file table so its sheetName column can be hidden for CSV sources; see
   * ActionListener.
   */
  @Override
  protected void initialized() {
    this.getTableModel("datasource_filetable")
        .addListener(new ActionListener());
  }

  /**
   * Builds a detached copy of the entity carrying the new type only to drive panel visibility;
   * with isReload false, updateJdbcPannel first pulls the current table edits into the copy's
   * argument list.
   */
  public void onDsTypeChange(ValueChangeEvent event) {
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    DataSourceEntity dataSource = EntityLib.toObject(entity, DataSourceEntity.class);
    dataSource.setDsType(DsType.valueOf((String) event.getNewValue()));

    this.updateJdbcPannel(dataSource, false);
    this.updateFileDataPanel(dataSource);

    WebUtil.update("toolbar");
  }

  /**
   * Every upload-related control is hidden first and only the set for the chosen type is shown
   * again, so switching type never leaves stale inputs visible.
   */
  public void onUploadTypeChange(ValueChangeEvent event) {
    WebUtil.setRendered(false, "file", "datasource_shareFile", "datasource_regularlyScan",
        "occurEvery", "frequencyMinute", "frequencyHour", "frequencyDay");
    if ("file".equals(event.getNewValue())) {
      WebUtil.setRendered(true, "file");
    } else if ("shareFile".equals(event.getNewValue())) {
      WebUtil.setRendered(true, "datasource_shareFile", "datasource_regularlyScan");
      boolean regularlyScan = this.getMainData().getBoolean(1, "regularlyScan");
      if (regularlyScan) {
        WebUtil.setRendered(true, "occurEvery");
        this.renderRegularlyCycle();
      }
    }

    // A new upload mode makes the previously chosen file or path meaningless, so both are cleared
    // and the parsed table is emptied (initFileTable with a null file only clears).
    this.getMainData().setLong(1, "fileId", 0L);
    this.getMainData().setString(1, "shareFile", "");
    initFileTable(null, null);
    WebUtil.update("fileDataPanel");
  }

  /**
   * Only turns one control on; callers hide all three frequency inputs first. Any unit other than
   * minute, hour or day shows none of them.
   */
  private void renderRegularlyCycle() {
    String regularlyUnit = this.getMainData().getString(1, "regularlyUnit");
    if ("minute".equals(regularlyUnit)) {
      WebUtil.setRendered(true, "frequencyMinute");
    } else if ("hour".equals(regularlyUnit)) {
      WebUtil.setRendered(true, "frequencyHour");
    } else if ("day".equals(regularlyUnit)) {
      WebUtil.setRendered(true, "frequencyDay");
    }
  }

  /**
   * Hides the whole schedule block, then shows occurEvery only when scanning is switched on.
   */
  public void onScanChange(ValueChangeEvent event) {
    WebUtil.setRendered(false, "occurEvery", "frequencyMinute", "frequencyHour", "frequencyDay");
    boolean regularlyScan = (boolean) event.getNewValue();
    if (regularlyScan)
      WebUtil.setRendered(true, "occurEvery");
    this.renderRegularlyCycle();
    WebUtil.update("fileDataPanel");
  }

  /**
   * The cast expects the new value to be a Long. Unlike onDsTypeChange, the copy is merged back,
   * so the new driver id and the argument values carried over from the old tables end up in the
   * entity.
   */
  public void onDriverChange(ValueChangeEvent event) {
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    DataSourceEntity dataSource = EntityLib.toObject(entity, DataSourceEntity.class);
    dataSource.setDriverId((long) event.getNewValue());

    this.updateJdbcPannel(dataSource, false);
    EntityLib.mergeToEntity(dataSource, entity);
  }

  /**
   * Only the AES-encoded form of the typed password is written to the entity; prepareData later
   * decodes it solely to decide whether to show a placeholder.
   */
  public void onPasswordChange(ValueChangeEvent event) {
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    DataSourceEntity dataSource = EntityLib.toObject(entity, DataSourceEntity.class);
    dataSource.setPassword(EncryptLib.aesEnCode((String) event.getNewValue()));

    EntityLib.mergeToEntity(dataSource, entity);
  }


  /**
   * Runs the same validation and normalization as a save, so a test also merges the argument
   * tables and blanks unused fields in the entity. A null result from testConnection means
   * success; any other string is the error detail shown to the user.
   */
  public void testConn() {
    if (!this.beforSaveData()) {
      return;
    }
    // Re-read after beforSaveData because that method merges its normalized values into the module
    // entity.
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    DataSourceEntity dataSource = EntityLib.toObject(entity, DataSourceEntity.class);
    String error = dsEJB.testConnection(dataSource);
    if (error == null) {
      MessageUtil.postMessage(WebMessage.MessageType.SUCCESS,
          CawGlobal.getMess("ds.info.testConnSuccess"));
    } else {
      CawLog.error(error);
      MessageUtil.postMessage(WebMessage.MessageType.ERROR, genSqlConnErrMsg(error, true), false,
          true);
    }
  }

  /**
   * New records start with both pool limits marked as ignored, which prepareData then reflects by
   * disabling the two number fields.
   */
  @Override
  public void afterCreated(ModuleAction action) {
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    DataSourceEntity dataSource = EntityLib.toObject(entity, DataSourceEntity.class);
    dataSource.setMaxConnNumIgnored(true);
    dataSource.setMinIdleConnNumIgnored(true);

    EntityLib.mergeToEntity(dataSource, entity);
    this.prepareData();
  }

  @Override
  public void afterRead(ModuleAction action) {
    // The read status defaults to false when absent, so the form is prepared only after a
    // successful read.
    if ((boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
      this.prepareData();
    }
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    this.prepareData();
  }

  /**
   * Runs after create, successful read and refresh. Passing isReload true to updateJdbcPannel
   * rebuilds the argument tables from the stored arguments instead of merging in tables that
   * belong to a previously shown record.
   */
  private void prepareData() {
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    DataSourceEntity dataSource = EntityLib.toObject(entity, DataSourceEntity.class);
    // 展示用密码
    if (!StringLib.isEmpty(EncryptLib.aesDeCode(dataSource.getPassword()))) {
      controller.setVariable("plain_pwd", "********");
    } else {
      controller.setVariable("plain_pwd", "");
    }
    // 配置JDBC默认参数表
    // 配置远程JDBC参数表
    this.updateJdbcPannel(dataSource, true);

    // 配置远程文件数据表
    this.updateFileDataPanel(dataSource);

    // Replays each checkbox's enable/disable effect for the loaded values, the same effect a user
    // click produces through valueChange.
    this.updateCheckValue("datasource_maxConnNumIgnored", dataSource.isMaxConnNumIgnored());
    this.updateCheckValue("datasource_minIdleConnNumIgnored", dataSource.isMinIdleConnNumIgnored());

    this.updateCheckValue("datasource_supportTemp", dataSource.isSupportTemp());
    this.updateCheckValue("datasource_owQuotedNameTplt", dataSource.isOwQuotedNameTplt());
    this.updateCheckValue("datasource_owTempTableNameTplt", dataSource.isOwTempTableNameTplt());
    this.updateCheckValue("datasource_owTempTableCreateTplt", dataSource.isOwTempTableCreateTplt());
    this.updateCheckValue("datasource_owTempTableInsertTplt", dataSource.isOwTempTableInsertTplt());
    this.updateCheckValue("datasource_owTempTableDropTplt", dataSource.isOwTempTableDropTplt());
  }

  /**
   * Starts from a disabled pool toggle, hidden argument tabs and hidden driver selector, then
   * re-enables them for JDBC sources. If the driver id loads no driver, the selector is shown but
   * the tabs stay hidden and indepPw stays false.
   */
  private void updateJdbcPannel(DataSourceEntity dataSource, boolean isReload) {
    controller.setVariable("enableConnectionPool", false);
    boolean indepPw = false;

    WebUtil.setRendered(false, "argTabView", "jdbcDriver");
    if (dataSource.getDsType() == DsType.Jdbc) {
      JdbcDriverEntity jdbcDriver = jdbcEjb.loadJdbcDriverEntity(dataSource.getDriverId());
      if (jdbcDriver != null) {
        indepPw = jdbcDriver.isIndepPw();
        // On user-driven changes the current table edits are merged into dataSource's arguments
        // before the tables are rebuilt, so a parameter name shared by the old and new driver
        // keeps its value. ignoreNull true keeps the stored arguments when no tables exist yet.
        if (!isReload) {
          mergeDsArgs((TableData) controller.getVariable("argTable"),
              (TableData) controller.getVariable("advArgTable"), dataSource, true);
        }
        // Both tables come from the same driver parameters, split by the advanced flag;
        // fireTableDataChanged makes each edit table reread its replaced model.
        controller.setVariable("argTable", this.genArgTable(jdbcDriver.getParams(),
            dataSource.getArgs(), false));
        ((EditTable) WebUtil.findComponent("argList")).fireTableDataChanged();
        controller.setVariable("advArgTable", this
            .genArgTable(jdbcDriver.getParams(), dataSource.getArgs(), true));
        ((EditTable) WebUtil.findComponent("advArgList")).fireTableDataChanged();
        WebUtil.setRendered(true, "argTabView");
        // The pool option is enabled only for drivers of JdbcType.Driver.
        controller.setVariable("enableConnectionPool",
            jdbcDriver.getJdbcType() == JdbcType.Driver);
      }

      WebUtil.setRendered(true, "jdbcDriver");
    }

    // Only on user-driven changes: when enableConnectionPool ended up false and useConnectionPool
    // is still off, the flag is forced on and the tab holding it is refreshed. Reloads never alter
    // the stored flag.
    if ((!isReload) && (!(boolean) controller.getVariable("enableConnectionPool"))
        && (!this.getEntity().getMainData().getBoolean(1, "useConnectionPool"))) {
      this.getEntity().getMainData().setBoolean(1, "useConnectionPool", true);
      WebUtil.update("tab2Panel");
    }

    // Read back by beforSaveData to decide whether username and password are validated or blanked.
    controller.setVariable("indepPw", indepPw);
    WebUtil.update("jdbcPanel", "tab1Panel1", "poolPanel");
  }

  /**
   * Hides every file-source control, then shows the base set for File sources plus the inputs for
   * the stored upload type and, when scanning is on, the schedule controls.
   */
  private void updateFileDataPanel(DataSourceEntity dataSource) {
    WebUtil.setRendered(false, "datasource_fileType", "datasource_fileUploadType", "file",
        "datasource_shareFile", "readFile", "datasource_regularlyScan", "occurEvery",
        "frequencyMinute", "frequencyHour", "frequencyDay", "datasource_columnNameLine",
        "datasource_columnMessLine", "datasource_columnTypeLine", "tableList");
    if (dataSource.getDsType() == DsType.File) {
      WebUtil.setRendered(true, "datasource_fileType", "datasource_fileUploadType",
          "datasource_columnNameLine", "datasource_columnMessLine",
          "datasource_columnTypeLine", "readFile", "tableList");
      if ("file".equals(dataSource.getFileUploadType())) {
        WebUtil.setRendered(true, "file");
      } else if ("shareFile".equals(dataSource.getFileUploadType())) {
        WebUtil.setRendered(true, "datasource_shareFile", "datasource_regularlyScan");
        if (dataSource.isRegularlyScan()) {
          WebUtil.setRendered(true, "occurEvery");
          this.renderRegularlyCycle();
        }
      }
      // attFileTypes follows the stored file type and is also reset from valueChange when the type
      // field changes.
      controller.setVariable("attFileTypes", dataSource.getFileType());
    }
    WebUtil.update("fileDataPanel");
  }

  /**
   * Keeps only advanced or only normal parameters, turns them into a table with the JdbcParam
   * fields (name, desc, withDef, ignorable, crypto and others) and adds four editable columns
   * filled from the stored argument of the same name. useDef and argIgnored survive only when the
   * driver allows them: a stored useDef true on a parameter with withDef false becomes false.
   */
  private TableData genArgTable(List<JdbcParam> params, List<DataSourceArg> args, boolean isAdv) {
    List<JdbcParam> newParams =
        params.stream().filter(p -> isAdv ? p.isAdvParam() : (!p.isAdvParam()))
            .collect(Collectors.toList());
    SqlTable argTable = SqlTableLib.toTable(newParams, JdbcParam.class);
    argTable.addField(new SqlTableField("useDef", Boolean.class));
    argTable.addField(new SqlTableField("argIgnored", Boolean.class));
    argTable.addField(new SqlTableField("argValue", String.class));
    argTable.addField(new SqlTableField("argEncryptValue", String.class));
    // SqlTable rows are 1-based, from 1 to size.
    for (int i = 1; i <= argTable.size(); i++) {
      String name = argTable.getString(i, "name");
      boolean found = false;
      for (DataSourceArg arg : args) {
        if (!arg.getName().equals(name)) {
          continue;
        }
        argTable.setBoolean(i, "useDef", argTable.getBoolean(i, "withDef") && arg.isUseDef());
        argTable.setBoolean(i, "argIgnored",
            argTable.getBoolean(i, "ignorable") && arg.isArgIgnored());
        argTable.setString(i, "argValue", arg.getArgValue());
        argTable.setString(i, "argEncryptValue", arg.getArgEncryptValue());
        found = true;
        break;
      }
      // Advanced parameters with no stored argument default to the driver default; normal ones are
      // left at the column's initial value.
      if ((!found) && isAdv) {
        argTable.setBoolean(i, "useDef", true);
      }
    }
    TableData data = new TableData(argTable);
    // Editability rules: name and desc are read-only; argIgnored is editable only for ignorable
    // parameters not using the default; argValue only when not using the default; useDef only when
    // the driver offers a default; any other column is editable.
    data.addListener(new TableActionListener() {
      @Override
      public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
        if ("name".equals(columnName) || "desc".equals(columnName)) {
          return false;
        }
        if ("argIgnored".equals(columnName)) {
          return (!argTable.getBoolean(rowIndex, "useDef"))
              && argTable.getBoolean(rowIndex, "ignorable");
        }
        if ("argValue".equals(columnName)) {
          return (!argTable.getBoolean(rowIndex, "useDef"));
        }
        if ("useDef".equals(columnName)) {
          return argTable.getBoolean(rowIndex, "withDef");
        }
        return true;
      }
    });
    return data;
  }

  /**
   * Rebuilds dataSource's argument list from the rows of both tables, normal rows first, then
   * advanced. Stored arguments with a matching name are reused and overwritten; names missing from
   * the tables are dropped. Example: stored A and B with table rows B and C gives B (updated) then
   * C (new); A is gone. With either table absent, ignoreNull decides whether the list is kept or
   * emptied.
   */
  private void mergeDsArgs(TableData argData, TableData advArgData, DataSourceEntity dataSource,
      boolean ignoreNull) {
    List<DataSourceArg> newArgList = new LinkedList<>();
    List<DataSourceArg> argList = dataSource.getArgs();

    if ((argData == null) || (advArgData == null)) {
      if (!ignoreNull) {
        argList.clear();
      }
      return;
    }

    // The combined table takes its structure from the normal table; genArgTable builds both tables
    // with the same fields, so appending the advanced rows fits.
    SqlTable argTable = argData.getTable().genEmptyTable();
    SqlTableLib.append(argTable, argData.getTable());
    SqlTableLib.append(argTable, advArgData.getTable());

    for (int i = 1; i <= argTable.size(); i++) {
      String name = argTable.getString(i, "name");
      /* add new arg for args */
      Optional<DataSourceArg> argOpt =
          argList.stream().filter(a -> a.getName().equals(name)).findAny();
      DataSourceArg arg;
      if (argOpt.isPresent()) {
        arg = argOpt.get();
      } else {
        arg = new DataSourceArg();
        arg.setName(name);
      }
      arg.setUseDef(argTable.getBoolean(i, "useDef"));
      arg.setArgIgnored(argTable.getBoolean(i, "argIgnored"));
      arg.setArgValue(argTable.getString(i, "argValue"));
      arg.setArgEncryptValue(argTable.getString(i, "argEncryptValue"));
      newArgList.add(arg);
    }

    // The list from getArgs is changed in place, so dataSource itself carries the result without a
    // setter call.
    argList.clear();
    argList.addAll(newArgList);
  }

  /**
   * An empty tableName cell in the file table is rejected before the superclass validation runs.
   */
  @Override
  public boolean validateValue(ValidateEvent ve) {
    if ("tableList".equals(ve.getComponent().getId())) {
      EditTable editTable = (EditTable) ve.getComponent();
      if ("tableName".equals(editTable.getCellColumnName())
          && StringLib.isEmpty((String) ve.getNewValue())) {
        return false;
      }
    }
    return super.validateValue(ve);
  }

  @Override
  public void valueChange(com.zaldator.web.ValueChangeEvent vce) {
    // Edits to the argument table are routed by column; checkbox changes apply the same
    // enable/disable mapping used by prepareData.
    if (vce.getComponent() instanceof EditTable) {
      EditTable editTable = (EditTable) vce.getComponent();
      if("datasource_arg".equals(editTable.getTableName()) && "argIgnored".equals(editTable.getCellColumnName())){
        this.onArgIgnoredChange(editTable);
      }else if("datasource_arg".equals(editTable.getTableName()) && "useDef".equals(editTable.getCellColumnName())){
        this.onUseDefChange(editTable);
      }else if("datasource_arg".equals(editTable.getTableName()) && "argValue".equals(editTable.getCellColumnName())) {
        this.onArgValueChange(editTable);
      }
    } else if (vce.getComponent() instanceof InputCheck) {
      InputCheck check = (InputCheck) vce.getComponent();
      boolean newValue = (boolean) vce.getNewValue();
      this.updateCheckValue(check.getId(), newValue);
    }

    // The id checks run independently of the type checks above. Changing the file type invalidates
    // the chosen file and the columns already read from it.
    if ("datasource_fileType".equals(vce.getComponent().getId())) {
      controller.setVariable("attFileTypes", (String) vce.getNewValue());
      this.getMainData().setLong(1, "fileId", 0L);
      this.getMainData().setString(1, "shareFile", "");
      initFileTable(null, null);
      WebUtil.update("fileDataPanel");
    } else if ("datasource_regularlyUnit".equals(vce.getComponent().getId())) {
      WebUtil.setRendered(false, "frequencyMinute", "frequencyHour", "frequencyDay");
      this.renderRegularlyCycle();
      WebUtil.update("occurEvery");
    } else if ("file".equals(vce.getComponent().getId())) {
      this.initFileTable(null, null);
      WebUtil.update("fileDataPanel");
    }
  }

  /**
   * Downloads the uploaded file by id over a GET call and copies its body to a uniquely named
   * local file in a csv or dsExcel folder under the server path, using the stored file type as
   * extension (type xlsx gives dsExcel/<key>.xlsx). Returns null when the id is 0 or less, the
   * response is not OK, or any step throws; exceptions are only logged.
   */
  private FileInfoDto getFile() {
    FileInfoDto result = null;
    long fileId = this.getMainData().getLong(1, "fileId");
    if (fileId > 0L) {
      WsParameter param = WsLib.createWsParam("file/getFile/" + fileId, WsType.get);
      HttpResponse resp = WsLib.callWs(param);
      if (WsLib.isResponseOK(resp)) {
        try {
          String dirPath = null;
          String fileType = this.getMainData().getString(1, "fileType");
          if (fileType.endsWith("csv")) {
            dirPath = CawLib.getPath_Jboss() + File.separator + "csv" + File.separator;
          } else {
            dirPath = CawLib.getPath_Jboss() + File.separator + "dsExcel" + File.separator;
          }
          File dir = FileLib.createJavaFile(dirPath);
          if (!dir.exists()) {
            dir.mkdirs();
          }
          File file = FileLib.createJavaFile(dirPath + StringLib.genUqKey() + "." + fileType);
          // Copies in 2048-byte chunks until read returns -1; the output stream is closed by
          // try-with-resources before the file path is recorded.
          try (OutputStream outputStream = new FileOutputStream(file)) {
            InputStream inputStream = resp.getEntity().getContent();
            byte[] buff = new byte[2048];
            int length = -1;
            while ((length = inputStream.read(buff)) != -1) {
              outputStream.write(buff, 0, length);
            }
          }
          result = new FileInfoDto();
          // The display name comes from the response's filename header, not from the local file
          // name.
          result.setFileName(WsLib.getHeaderValue(resp, "filename"));
          result.setFilePath(file.getPath());
        } catch (Exception e) {
          CawLog.logException(e);
        }
      }
    }
    return result;
  }

  /**
   * Marking an argument as ignored wipes both its plain and encrypted values, so mergeDsArgs
   * stores no value for it.
   */
  private void onArgIgnoredChange(EditTable editTable) {
    TableData tableModel = (TableData) editTable.getModel();
    int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
    SqlTable table = tableModel.getTable();
    boolean argIgnored = table.getBoolean(rowIndex, "argIgnored");
    if (argIgnored) {
      table.setString(rowIndex, "argValue", "");
      table.setString(rowIndex, "argEncryptValue", "");
    }
  }

  /**
   * Switching to the driver default clears the ignored flag and both values; the editability rules
   * then make argIgnored and argValue read-only for that row.
   */
  private void onUseDefChange(EditTable editTable) {
    TableData tableModel = (TableData) editTable.getModel();
    int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
    SqlTable table = tableModel.getTable();
    boolean useDef = table.getBoolean(rowIndex, "useDef");
    if (useDef) {
      table.setBoolean(rowIndex, "argIgnored", false);
      table.setString(rowIndex, "argValue", "");
      table.setString(rowIndex, "argEncryptValue", "");
    }
  }

  /**
   * For crypto parameters the typed value is AES-encoded into argEncryptValue and the visible cell
   * is replaced by a six-star mask; editing the mask later re-encodes whatever text is then in the
   * cell. Non-crypto parameters keep no encrypted value.
   */
  private void onArgValueChange(EditTable editTable) {
    TableData tableModel = (TableData) editTable.getModel();
    int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
    SqlTable table = tableModel.getTable();
    boolean crypto = table.getBoolean(rowIndex, "crypto");
    if (crypto) {
      table.setString(rowIndex, "argEncryptValue",
              EncryptLib.aesEnCode(table.getString(rowIndex, "argValue")));
      table.setString(rowIndex, "argValue", "******");
    } else {
      table.setString(rowIndex, "argEncryptValue", "");
    }
  }

  /**
   * Maps each checkbox id to the fields it governs: an "Ignored" box disables its number field
   * when checked, supportTemp enables the four temp-table override boxes, and each override box
   * enables its own template field. Ids not listed have no effect.
   */
  private void updateCheckValue(String checkId, boolean newValue) {
    switch (checkId) {
      case "datasource_maxConnNumIgnored":
        WebUtil.setDisabled(newValue, "datasource_maxConnNum");
        WebUtil.update("datasource_maxConnNum");
        break;
      case "datasource_minIdleConnNumIgnored":
        WebUtil.setDisabled(newValue, "datasource_minIdleConnNum");
        WebUtil.update("datasource_minIdleConnNum");
        break;
      case "datasource_supportTemp":
        WebUtil.setDisabled(!newValue, "datasource_owTempTableNameTplt", "datasource_owTempTableCreateTplt",
                "datasource_owTempTableInsertTplt", "datasource_owTempTableDropTplt");
        WebUtil.update("datasource_owTempTableNameTplt", "datasource_owTempTableCreateTplt",
                "datasource_owTempTableInsertTplt", "datasource_owTempTableDropTplt");
        break;
      case "datasource_owQuotedNameTplt":
        WebUtil.setDisabled(!newValue, "datasource_quotedNameTplt");
        WebUtil.update("datasource_quotedNameTplt");
        break;
      case "datasource_owTempTableNameTplt":
        WebUtil.setDisabled(!newValue, "datasource_tempTableNameTplt");
        WebUtil.update("datasource_tempTableNameTplt");
        break;
      case "datasource_owTempTableCreateTplt":
        WebUtil.setDisabled(!newValue, "datasource_tempTableCreateTplt");
        WebUtil.update("datasource_tempTableCreateTplt");
        break;
      case "datasource_owTempTableInsertTplt":
        WebUtil.setDisabled(!newValue, "datasource_tempTableInsertTplt");
        WebUtil.update("datasource_tempTableInsertTplt");
        break;
      case "datasource_owTempTableDropTplt":
        WebUtil.setDisabled(!newValue, "datasource_tempTableDropTplt");
        WebUtil.update("datasource_tempTableDropTplt");
        break;
    }
  }

  @Override
  protected boolean beforeSaveAction(ModuleAction action) {
    // Short-circuits, so the superclass save checks run only when the local normalization passes.
    return this.beforSaveData() && super.beforeSaveAction(action);
  }

  /**
   * Validates and normalizes the entity before a save or a connection test; on failure it posts an
   * error and returns false without merging anything back.
   */
  private boolean beforSaveData() {
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    DataSourceEntity dataSource = EntityLib.toObject(entity, DataSourceEntity.class);
    // 密码管理
    if ((boolean) controller.getVariable("indepPw")) {
      // When the driver takes separate credentials, at least one of username and password must be
      // filled; otherwise both are blanked.
      if (StringLib.isEmpty(dataSource.getUsername())
          && StringLib.isEmpty(dataSource.getPassword())) {
        MessageUtil.postMessage(WebMessage.MessageType.ERROR,
            CawGlobal.getMess("ds.info.mustHaveUserOrPwd"));
        return false;
      }
    } else {
      dataSource.setUsername("");
      dataSource.setPassword("");
    }
    // 参数初始化
    if (dataSource.getDsType() == DsType.Jdbc) {
      // A JDBC source needs a driver id above 0; every other type is stored with driver id 0.
      if (dataSource.getDriverId() <= 0) {
        MessageUtil.postMessage(WebMessage.MessageType.ERROR,
            CawGlobal.getMess("ds.info.driverIdEmpty"));
        return false;
      }
    } else {
      dataSource.setDriverId(0);
    }
    // ignoreNull false: when the tables do not exist, for example with no driver loaded, the
    // stored argument list is emptied.
    mergeDsArgs((TableData) controller.getVariable("argTable"),
        (TableData) controller.getVariable("advArgTable"), dataSource, false);
    // 连接池
    if (dataSource.isMaxConnNumIgnored()) {
      dataSource.setMaxConnNum(0);
    }
    if (dataSource.isMinIdleConnNumIgnored()) {
      dataSource.setMinIdleConnNum(0);
    }
    // temp tables
    if (!dataSource.isSupportTemp()) {
      dataSource.setOwTempTableNameTplt(false);
      dataSource.setOwTempTableCreateTplt(false);
      dataSource.setOwTempTableInsertTplt(false);
      dataSource.setOwTempTableDropTplt(false);
    }
    if (!dataSource.isOwQuotedNameTplt()) {
      dataSource.setQuotedNameTplt("");
    }
    if (!dataSource.isOwTempTableNameTplt()) {
      dataSource.setTempTableNameTplt("");
    }
    if (!dataSource.isOwTempTableCreateTplt()) {
      dataSource.setTempTableCreateTplt("");
    }
    if (!dataSource.isOwTempTableInsertTplt()) {
      dataSource.setTempTableInsertTplt("");
    }
    if (!dataSource.isOwTempTableDropTplt()) {
      dataSource.setTempTableDropTplt("");
    }
    // The normalized copy is merged first; the type test below reads dsType back from the entity.
    EntityLib.mergeToEntity(dataSource, entity);
    // Non-file sources get the file fields reset to their defaults (xlsx, direct upload) and the
    // file table emptied; file sources get their argument rows emptied instead.
    if (!(DsType.File.name().equals(entity.getMainData().getString(1, "dsType")))) {
      this.getMainData().setLong(1, "fileId", 0L);
      this.getMainData().setString(1, "shareFile", "");
      this.getMainData().setString(1, "fileType", "xlsx");
      this.getMainData().setString(1, "fileUploadType", "file");
      SqlTable datasource_filetable = entity.getData("datasource_filetable");
      if (datasource_filetable != null) {
        datasource_filetable.clear();
      }
    } else {
      SqlTable datasource_arg = entity.getData("datasource_arg");
      if (datasource_arg != null) {
        datasource_arg.clear();
      }
    }
    return true;
  }

  /**
   * Appends the detail after a colon and line break to the localized prefix; isHtml selects the
   * HTML form for on-screen messages and the plain form for logs.
   */
  private String genSqlConnErrMsg(String error, boolean isHtml) {
    String msg = CawGlobal.getMess("ds.info.testConnError");
    if (!StringLib.isEmpty(error)) {
      msg += ":" + System.lineSeparator() + error;
    }
    if (isHtml) {
      return StringLib.applyHTML(msg);
    } else {
      return msg;
    }
  }

  /**
   * The old JDBC registration is always removed first, so a record that changed settings or
   * stopped being JDBC leaves nothing behind. It is renewed only for JDBC sources that pass a
   * test; a failed test is logged and the save still stands. Checked exceptions are rethrown as
   * RuntimeException.
   */
  @Override
  protected void afterSaveAction(ModuleAction action) {
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    DataSourceEntity dataSource = EntityLib.toObject(entity, DataSourceEntity.class);

    try {
      dsEJB.unregister(DsType.Jdbc, dataSource.getId());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    if (dataSource.getDsType() == DsType.Jdbc) {
      String error = dsEJB.testConnection(dataSource);
      if (error == null) {
        try {
          dsEJB.register(DsType.Jdbc, dataSource.getId());
        } catch (ScriptException e) {
          throw new RuntimeException(e);
        }
      } else {
        CawLog.error(genSqlConnErrMsg(error, false));
      }
    }
  }

  /**
   * A deleted record's JDBC registration is removed; checked exceptions are rethrown unchecked.
   */
  @Override
  protected void afterDeleteAction(ModuleAction action) {
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    DataSourceEntity dataSource = EntityLib.toObject(entity, DataSourceEntity.class);
    try {
      dsEJB.unregister(DsType.Jdbc, dataSource.getId());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Hides the sheetName column only while the file type is csv, which has no sheets; every other
   * column stays visible.
   */
  class ActionListener implements TableActionListener, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean isCellVisible(String tableName, String columnName) {
      if (!columnName.equals("sheetName")) {
        return true;
      }
      String fileType = DataSourceBean.this.getMainData().getString(1, "fileType");
      if ("csv".equals(fileType)) {
        return false;
      }
      return true;
    }
  }

  /**
   * Supplies the upload component with the shared reader instance from CawFileReader.
   */
  public FileInputHelper getFileHelper() {
    return CawFileReader.getInstance();
  }


  /**
   * Resolves the source file, either an existing shared path or the downloaded upload, and
   * collects a DS_READFILE message pointing at the offending field when it cannot. initFileTable
   * runs either way, so a failed read still clears old columns. Messages stay open until closed,
   * and the frame is marked modified because the table changed.
   */
  public void readFile() {
    List<CheckMsg> msgs = ListLib.newList();
    FileInfoDto fileInfoDto = null;
    String fileUploadType = this.getMainData().getString(1, "fileUploadType");
    if ("shareFile".equals(fileUploadType)) {
      File file = FileLib.createJavaFile(this.getMainData().getString(1, "shareFile"));
      if ((file == null) || (!file.exists())) {
        CheckMsg msg = CheckMsgLib.createMsg(CawError.DS_READFILE);
        msg.addLocators(new MsgLocator("datasource", "shareFile"));
        msgs.add(msg);
      } else {
        fileInfoDto = new FileInfoDto();
        // strip the extension, if any
        int dotIndex = file.getName().lastIndexOf('.');
        fileInfoDto.setFileName(dotIndex >= 0 ? file.getName().substring(0, dotIndex) : file.getName());
        fileInfoDto.setFilePath(file.getPath());
      }
    } else {
      /* 读取文件 */
      fileInfoDto = this.getFile();
      if (fileInfoDto == null) {
        CheckMsg msg = CheckMsgLib.createMsg(CawError.DS_READFILE);
        msg.addLocators(new MsgLocator("datasource", "fileId"));
        msgs.add(msg);
      }
    }
    initFileTable(fileInfoDto, msgs);
    if (!msgs.isEmpty()) {
      for (CheckMsg msg : msgs) {
        WebMessage message = MessageUtil.createMessage(msg);
        message.setAutoClose(false);
        MessageUtil.postMessage(message);
      }
    }
    WebUtil.update("tableList");
    FacesUtil.getAssistant().execute("myFrame.setModified(true);");
  }

  /**
   * Always clears the file table; a null file means clear only, which is how other handlers reset
   * it, and msgs must be non-null otherwise. The three line settings are 1-based row numbers in
   * the file; 0 or less means "not given".
   */
  private void initFileTable(FileInfoDto fileInfoDto, List<CheckMsg> msgs) {
    SqlTable fileData = this.getEntity().getData("datasource_filetable");
    fileData.clear();
    if (fileInfoDto == null) {
      return;
    }
    String fileType = this.getMainData().getString(1, "fileType");
    int nameLine = this.getMainData().getInteger(1, "columnNameLine");
    int typeLine = this.getMainData().getInteger(1, "columnTypeLine");
    int messLine = this.getMainData().getInteger(1, "columnMessLine");
    if ("csv".equals(fileType)) {
      this.handleCsv(nameLine, typeLine, messLine, fileInfoDto, fileData, msgs);
    } else {
      // Only xls gets an explicit mode; other Excel types such as xlsx pass null to ExcelLib.
      ExcelMode mode = null;
      if ("xls".equals(fileType)) {
        mode = ExcelMode.XLS;
      }
      this.handleExcel(nameLine, typeLine, messLine, mode, fileInfoDto, fileData, msgs);
    }
  }

  /**
   * A read error is logged and treated like an empty file, producing a DS_READFILE message with no
   * field locator.
   */
  private void handleCsv(int nameLine, int typeLine, int messLine, FileInfoDto fileInfoDto,
      SqlTable fileData, List<CheckMsg> msgs) {
    List<String[]> lines = null;
    try {
      lines = FileLib.readCsvFile(FileLib.createJavaFile(fileInfoDto.getFilePath()));
    } catch (Exception e) {
      CawLog.logException(e);
    }
    if ((lines == null) || lines.size() <= 0) {
      CheckMsg msg = CheckMsgLib.createMsg(CawError.DS_READFILE);
      msgs.add(msg);
      return;
    }
    this.initCsvColumn(nameLine, messLine, typeLine, lines, fileData, msgs);
    // initCsvColumn adds row 1 only on success, so the table name (the file name without
    // extension) is written only when no message was added.
    if (msgs.isEmpty()) {
      fileData.setString(1, "tableName", fileInfoDto.getFileName());
      fileData.setString(1, "tableMess", fileInfoDto.getFileName());
    }
  }

  /**
   * The name line is required and must fall within the file; type and description lines are
   * optional and are ignored when out of range.
   */
  private void initCsvColumn(int nameLine, int messLine, int typeLine, List<String[]> lines,
      SqlTable fileData, List<CheckMsg> msgs) {
    String[] nameArray = null;
    if ((nameLine > 0) && (nameLine <= lines.size())) {
      nameArray = lines.get(nameLine - 1);
    }
    if ((nameArray == null) || (nameArray.length == 0)) {
      CheckMsg msg = CheckMsgLib.createMsg(CawError.DS_NAMELINEERROR);
      msg.addLocators(new MsgLocator("datasource", "columnNameLine"));
      msgs.add(msg);
      return;
    }
    String[] typeArray = null;
    if ((typeLine > 0) && (typeLine <= lines.size())) {
      typeArray = lines.get(typeLine - 1);
    }
    String[] messArray = null;
    if ((messLine > 0) && (messLine <= lines.size())) {
      messArray = lines.get(messLine - 1);
    }

    SqlTable columnData = this.getEmptyColumnTable();
    Set<String> nameSet = new HashSet<>();
    // columnIndex keeps the 0-based position in the CSV row even when duplicates are skipped:
    // names id, name, id, age give rows id (0), name (1) and age (3).
    for (int i = 0; i < nameArray.length; i++) {
      String name = nameArray[i];
      // Names are compared after trimming; an empty name is kept as is, so a second empty name
      // also counts as a duplicate and is skipped.
      if (StringLib.isNotEmpty(name)) {
        name = name.trim();
      }
      if (nameSet.contains(name)) {
        // skip duplicated column name
        continue;
      }
      nameSet.add(name);
      int rowIndex = columnData.addRow();
      columnData.setInteger(rowIndex, "columnIndex", i);
      columnData.setString(rowIndex, "columnName", name);

      // The type cell is lower-cased before mapping, so matching in setColumnType ignores case;
      // unmapped types leave columnType empty and are shown as "--".
      String type = null;
      if ((typeArray != null) && (i < typeArray.length)) {
        type = typeArray[i];
      }
      if (StringLib.isEmpty(type)) {
        type = "";
      } else {
        type = type.trim().toLowerCase();
      }
      setColumnType(type, columnData, rowIndex);
      if (StringLib.isEmpty(columnData.getString(rowIndex, "columnType"))) {
        // unknow datatype
        columnData.setString(rowIndex, "columnType", "--");
      }

      // The description defaults to the column name; anything over 200 characters is cut to its
      // first 200 and trimmed, and continue skips the untruncated write.
      String mess = null;
      if ((messArray != null) && (i < messArray.length)) {
        mess = messArray[i];
        if (StringLib.isNotEmpty(mess)) {
          mess = mess.trim();
        }
      }
      if (StringLib.isEmpty(mess)) {
        mess = name;
      }
      if (mess.length() > 200) {
        columnData.setString(rowIndex, "columnMess",
            mess.substring(0, 200).trim());
        continue;
        // truncate long message string
      }
      columnData.setString(rowIndex, "columnMess", mess);
    }

    // A CSV file yields exactly one table row whose columnInfo holds the column table serialized
    // to JSON by fastjson.
    fileData.addRow();
    fileData.setString(1, "columnInfo", JSON.toJSONString(columnData));
    fileData.setInteger(1, "columnCount", columnData.size());
  }

  /**
   * Maps a lower-cased type text to a column type: date and datetime become datetime, int and
   * integer become int, bigint, long and int_unsigned become bigint, boolean and bit become bit.
   * Any other text leaves columnType unset.
   */
  private void setColumnType(String type, SqlTable columnData, int i) {
    switch (type) {
      case "datetime":
      case "date":
        columnData.setString(i, "columnType", "datetime");
        break;
      case "time":
        columnData.setString(i, "columnType", "time");
        break;
      case "int":
      case "integer":
        columnData.setString(i, "columnType", "int");
        break;
      case "bigint":
      case "long":
      case "int_unsigned":
        columnData.setString(i, "columnType", "bigint");
        break;
      case "boolean":
      case "bit":
        columnData.setString(i, "columnType", "bit");
        break;
      case "text":
        columnData.setString(i, "columnType", "text");
        break;
      default:
        // The suffix after "varchar" is the length; a suffix converting to a positive number gives
        // varchar with that length, anything else falls back to text.
        if (type.startsWith("varchar")) {
          int length = ConvertLib.toInteger(type.substring("varchar".length(), type.length()));
          if (length > 0) {
            columnData.setString(i, "columnType", "varchar");
            columnData.setInteger(i, "length", length);
          } else {
            columnData.setString(i, "columnType", "text");
          }
        } else if (type.startsWith("numeric")) {
          columnData.setString(i, "columnType", "numeric");
          columnData.setInteger(i, "length", 12);
          columnData.setInteger(i, "decimal", 2);
          String num =
              type.substring("numeric".length(), type.length());
          String[] numArray = num.split(",");
          if (numArray.length == 2) {
            Integer numLength = ConvertLib.toInteger(numArray[0]);
            Integer decimalLength = ConvertLib.toInteger(numArray[1]);
            if ((numLength > 0) && (numLength > decimalLength)) {
              columnData.setInteger(i, "length", numLength);
              columnData.setInteger(i, "decimal", decimalLength);
            }
          }
        }
        break;
    }
  }

  /**
   * A file or workbook that cannot be opened returns without adding a message. Hidden sheets are
   * skipped, and the loop stops at the first visible sheet lacking a name row, keeping rows
   * already added for earlier sheets.
   */
  private void handleExcel(int nameLine, int typeLine, int messLine, ExcelMode mode,
      FileInfoDto fileInfoDto, SqlTable fileData, List<CheckMsg> msgs) {
    File file = FileLib.createJavaFile(fileInfoDto.getFilePath());
    if (file == null) {
      return;
    }
    Workbook wb = ExcelLib.fileToWorkbook(file, mode);
    if (wb == null) {
      return;
    }
    for (int i = 0; i < wb.getNumberOfSheets(); i++) {
      if (wb.isSheetHidden(i)) {
        // skip hidden sheet
        continue;
      }
      if (!this.initExcelColumn(nameLine, typeLine, messLine, wb.getSheetAt(i), fileData, msgs)) {
        break;
      }
    }
  }

  /**
   * Converts the 1-based line settings to POI's 0-based row indexes; a missing name row adds
   * DS_NAMELINEERROR and returns false so handleExcel stops. Each sheet adds one table row named
   * after the trimmed sheet name.
   */
  private boolean initExcelColumn(int nameLine, int typeLine, int messLine, Sheet sheet,
      SqlTable fileData, List<CheckMsg> msgs) {
    Row nameRow = null;
    if (nameLine > 0) {
      nameRow = sheet.getRow(nameLine - 1);
    }
    if (nameRow == null) {
      CheckMsg msg = CheckMsgLib.createMsg(CawError.DS_NAMELINEERROR);
      msg.addLocators(new MsgLocator("datasource", "columnNameLine"));
      msgs.add(msg);
      return false;
    }
    int row = fileData.addRow();
    fileData.setString(row, "sheetName", sheet.getSheetName().trim());
    fileData.setString(row, "tableName", sheet.getSheetName().trim());
    fileData.setString(row, "tableMess", sheet.getSheetName().trim());

    SqlTable columnData = this.getEmptyColumnTable();
    Row typeRow = null;
    if (typeLine > 0) {
      typeRow = sheet.getRow(typeLine - 1);
    }
    Row messRow = null;
    if (messLine > 0) {
      messRow = sheet.getRow(messLine - 1);
    }
    Set<String> nameSet = new HashSet<>();
    // The row iterator visits only cells that exist, so columnIndex is taken from the cell itself
    // and the type and description cells are looked up at that same index.
    for (Cell nameCell : nameRow) {
      String name = (String) SheetUtil.getCellValue(nameCell, FieldDataType.String);
      if (StringLib.isNotEmpty(name)) {
        name = name.trim();
      }
      if (nameSet.contains(name)) {
        // skip duplicated column name
        continue;
      }
      nameSet.add(name);
      int columnIndex = nameCell.getColumnIndex();
      int i = columnData.addRow();
      columnData.setInteger(i, "columnIndex", columnIndex);
      columnData.setString(i, "columnName", name);

      String type = null;
      if (typeRow != null) {
        Cell typeCell = typeRow.getCell(columnIndex);
        if (typeCell != null) {
          type = (String) SheetUtil.getCellValue(typeCell, FieldDataType.String);
        }
      }
      // Same normalization as the CSV path: lower-cased type, "--" for unmapped types.
      if (StringLib.isEmpty(type)) {
        type = "";
      } else {
        type = type.trim().toLowerCase();;
      }
      setColumnType(type, columnData, i);
      if (StringLib.isEmpty(columnData.getString(i, "columnType"))) {
        // unknow datatype
        columnData.setString(i, "columnType", "--");
      }

      String mess = null;
      if (messRow != null) {
        Cell messCell = messRow.getCell(columnIndex);
        if (messCell != null) {
          mess = (String) SheetUtil.getCellValue(messCell, FieldDataType.String);
          if (StringLib.isNotEmpty(mess)) {
            mess = mess.trim();
          }
        }
      }
      // Same defaulting and 200-character truncation as the CSV path.
      if (StringLib.isEmpty(mess)) {
        mess = name;
      }
      if (mess.length() > 200) {
        columnData.setString(i, "columnMess",
            mess.substring(0, 200).trim());
        continue;
        // truncate long message string
      }
      columnData.setString(i, "columnMess", mess);
    }
    fileData.setString(row, "columnInfo", JSON.toJSONString(columnData));
    fileData.setInteger(row, "columnCount", columnData.size());

    return true;
  }

  /**
   * Shared schema of the columnInfo JSON for both CSV and Excel parsing; the column dialog
   * receives and returns JSON in this form.
   */
  private SqlTable getEmptyColumnTable() {
    SqlTable result = new SqlTable();
    result.addField(new SqlTableField("columnIndex", Integer.class));
    result.addField(new SqlTableField("columnName", String.class));
    result.addField(new SqlTableField("columnType", String.class));
    result.addField(new SqlTableField("columnMess", String.class));
    result.addField(new SqlTableField("length", Integer.class));
    result.addField(new SqlTableField("decimal", Integer.class));
    return result;
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String actionCommand = vae.getActionCommand();
    // The "column" action opens the column dialog with the clicked row's JSON and its index; the
    // index travels with the dialog so dialogCallback can write back to the same row.
    if(vae.getComponent() instanceof EditTable) {
      EditTable eTable = (EditTable)vae.getComponent();
      int rowIndex = eTable.getCellRow();
      if("column".equals(actionCommand)) {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/dsColumnInfo.faces");
        dialog.addParam("columnInfo",
            getEntity().getData("datasource_filetable").getString(rowIndex, "columnInfo"));
        dialog.addParam("rowIndex", rowIndex);
        WebUtil.showDialog(dialog);
      }
    }
  }

  @Override
  public void dialogCallback(ViewActionEvent vae) {
    CawDialog dialog = (CawDialog) vae.getSource();
    if ("dsColumnInfo".equals(dialog.getDialogName())) {
      if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
        Object result = dialog.getReturn().getResult();
        if (result != null) {
          JSONObject jo = (JSONObject) result;
          int rowIndex = jo.getInteger("rowIndex");
          String columnInfo = jo.getString("columnInfo");
          this.getEntity().getData("datasource_filetable")
            .setString(rowIndex, "columnInfo", columnInfo);
          FacesUtil.getAssistant().execute("myFrame.setModified(true);");
        }
      }
    }
  }
}
