/*
 * Backs the backup-settings screen: it keeps one main settings record plus the schedule, alert and
 * log tables, and shapes them for editing before and after the module's read, refresh and save
 * steps. A view flag, passwordChange, is raised when the password field is edited; on save it
 * decides whether the password is encoded before it is stored. Schedule rows store their timing as
 * JSON in schJson, and resetValue derives the display-only jsonButton and remark columns from it.
 * The log table is filled only by refreshLog, which also reloads the list of existing backup ids
 * that decides which log rows may be deleted.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.core.share.dto.ge.BackupSetting;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EncryptLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.general.BackupSettingLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

@ManagedBean(name = "backupSetting")
@ViewScoped
public class BackupSettingBean extends ModuleBean {

  private static final long serialVersionUID = 1L;

  /**
   * Upper bound on the number of log rows passed to getBackupLog; it starts at 10.
   */
  private int logSize;

  /**
   * Log filter chosen on the page; the value "empty" is turned into an empty filter string by
   * refreshLog.
   */
  private String logType;

  private SqlTable backupLog;

  private boolean usuOk;

  private boolean fileDBSeparate;

  private int freeSize;

  /**
   * Ids of backups that still exist. A log row's delete cell is enabled only when its backupId is
   * in this list.
   */
  private ArrayList<Integer> backupList;

  @EJB(beanName = "BackupSettingEJB")
  private BackupSettingLocal backupSettingEJB;

  public BackupSettingBean() {
    logSize = 10;
    logType = "empty";
    backupLog = new SqlTable();
    usuOk = false;
    fileDBSeparate = false;
    freeSize = 0;
    backupList = new ArrayList<Integer>();
  }

  @Override
  public void initialized() {
    super.initialized();
    // The controller is pointed at the record id held in CawGlobal's backup setting, so this
    // module edits that single record.
    BackupSetting bs = CawGlobal.getBackupSetting();
    ((ModuleController)controller).setId(bs.getId());
    // Each of the three tables gets its own listener instance; that listener decides cell
    // editability and seeds new schedule rows.
    getTableModel("backupalert").addListener(new ActionListener());
    getTableModel("backupschedule").addListener(new ActionListener());
    getTableModel("backuplog").addListener(new ActionListener());
    // Both flags are read from the EJB once, when the view is initialized, and are not reloaded
    // afterwards.
    usuOk = backupSettingEJB.isUsuOk();
    fileDBSeparate = backupSettingEJB.isFileDBSeparate();
  }

  @Override
  protected void afterRefreshAction(ModuleAction action) {
    super.afterRefreshAction(action);
    resetValue();
  }

  @Override
  protected void afterReadAction(ModuleAction action) {
    super.afterReadAction(action);
    resetValue();
  }

  @Override
  protected void afterSaveAction(ModuleAction action) {
    super.afterSaveAction(action);
    resetValue();
  }

  /**
   * Adds the display-only jsonButton and remark columns to the schedule table and fills them. It
   * runs after every refresh, read and save, and again on langChanged, so the labels follow the
   * current language.
   */
  private void resetValue() {
    SqlTable backupSchedule = getEntity().getData("backupschedule");
    backupSchedule.addField(new SqlTableField("jsonButton", String.class));
    backupSchedule.addField(new SqlTableField("remark", String.class));
    for (int i : backupSchedule) {
      // A row without a schedule gets the "condition.empty" message as its button label. Otherwise
      // the JSON is parsed and its convertRemark text is shown in remark.
      if (StringLib.isEmpty(backupSchedule.getString(i, "schJson"))) {
        backupSchedule.setString(i, "jsonButton", 
            CawGlobal.getMess("condition.empty"));
      } else {
        TimeScheduleDto schDto = JSON.parseObject(
            backupSchedule.getString(i, "schJson"), TimeScheduleDto.class);
        backupSchedule.setString(i, "remark", schDto.convertRemark());
      }
    }
  }

  public void afterRead(ModuleAction action) {
    super.afterRead(action);
    // The status parameter defaults to false, so the flag is cleared only when the action
    // explicitly reports true.
    if (((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false))) {
      controller.setVariable("passwordChange", false);
    }
    // Main data lives in row 1. A blank mountCommand is filled with the template from
    // createMountCommand; the same check runs after create and before save.
    if(getEntity().getMainData().getString(1, "mountCommand").isEmpty()) {
      getEntity().getMainData().setString(1, "mountCommand",
          createMountCommand());
    }
  }

  @Override
  public void afterCreated(ModuleAction action) {
    super.afterCreated(action);
    SqlTable backupSchedule = getEntity().getData("backupschedule");
    // A new record has no schedule rows yet, so only the columns are added here, and the flag
    // starts cleared.
    backupSchedule.addField(new SqlTableField("jsonButton", String.class));
    backupSchedule.addField(new SqlTableField("remark", String.class));
    controller.setVariable("passwordChange", false);
    if(getEntity().getMainData().getString(1, "mountCommand").isEmpty()) {
      getEntity().getMainData().setString(1, "mountCommand",
          createMountCommand());
    }
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    super.afterRefresh(action);
    controller.setVariable("passwordChange", false);
  }

  @Override
  public void beforeSave(ModuleAction action) {
    super.beforeSave(action);
    // The stored password is encoded only when the field was edited in this view. The flag is then
    // cleared so that a second save does not encode the already encoded value again.
    if (ConvertLib.toBoolean(controller.getVariable("passwordChange"))) {
      String pwd =  EncryptLib.aesEnCode(getMainData().getString(1, "password"));
      getMainData().setString(1, "password", pwd);
      controller.setVariable("passwordChange", false);
    }
    SqlTable manager = getEntity().getData("backupschedule");
    // Before saving, schedule rows that lack either a code or a schedule JSON are dropped.
    ITableDelete delete = new TableDeleteAdapter(manager) {
      public boolean condition() {
        return StringLib.isEmpty(manager.getString(srcRow, "code"))
            || StringLib.isEmpty(manager.getString(srcRow, "schJson"));
      }
    };
    delete.action();
    SqlTable backupalert = getEntity().getData("backupalert");
    ITableDelete backupalertDelete = new TableDeleteAdapter(backupalert) {
      // Alert rows with no role (0), no user (0) and no email have no recipient and are dropped.
      public boolean condition() {
        return backupalert.getLong(srcRow, "roleId") == 0L && backupalert.getLong(srcRow, "userId") == 0L 
            && StringLib.isEmpty(backupalert.getString(srcRow, "email"));
      }
    };
    backupalertDelete.action();
    if(getEntity().getMainData().getString(1, "mountCommand").isEmpty()) {
      getEntity().getMainData().setString(1, "mountCommand",
          createMountCommand());
    }
  }

  @Override
  public boolean validateValue(ValidateEvent ve) {
    super.validateValue(ve);
    String id = ve.getComponent().getId();
    if ("schTable".equals(id)) {
      EditTable editable = (EditTable) ve.getSource();
      if ("maxCopyBackup".equals(editable.getCellColumnName())) {
        int value = ConvertLib.toInteger(ve.getNewValue());
        // In the schedule table, maxCopyBackup values from 1 to 8 are rejected. Values of 0 or
        // less, and 9 or more, pass. For example, 5 fails and 10 passes.
        if (value > 0 && value < 9) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);
    UIComponent componnent = vce.getComponent();
    String id = componnent.getId();
    if ("backupsetting_useCopy".equals(id)) {
      WebUtil.update("copyDiv");
    } else if ("backupsetting_copyTime".equals(id)) {
      WebUtil.update("remarkDiv");
    } else if ("backupsetting_password".equals(id)) {
      // Only marks the password as changed; encoding is left to beforeSave.
      controller.setVariable("passwordChange", true);
    } else if ("backupsetting_protocol".equals(id)) {
      SqlTable mainData = getMainData();
      // Switching protocol clears the fields that do not apply to it. For awss3, loginType is
      // forced to anonymous and copyPath is emptied; for any other protocol, region and bucket are
      // emptied.
      if (isUseAwsS3()) {
        mainData.setString(1, "loginType", "anonymous");
        mainData.setString(1, "copyPath", ""); 
      } else {
        mainData.setString(1, "region", "");
        mainData.setString(1, "bucket", "");
      }
      WebUtil.update("copyPathDiv", "loginTypeDiv", "regionDiv", "bucketDiv",
          "backupsetting_userName", "backupsetting_password", "copyBackup");
    } else if ("alertTable".equals(id)){
      EditTable eTable = (EditTable) vce.getComponent();
      String columnName = eTable.getCellColumnName();
      if ("roleId".equals(columnName) || "userId".equals(columnName)) {
        SqlTable backupalert = getEntity().getData("backupalert");
        // Maps the edited cell's row id to a row index in the alert table. Each added row copies
        // backupAlertType from that row. For example, choosing three users in the lookup leaves
        // the first on the edited row and adds two new rows.
        int index = eTable.getModel().getRowIndex(eTable.getCellRowid());
        SqlTable lookupTable = eTable.getLookupResult();
        for (int i : lookupTable) {
          if (i > 1) {
            //each further selected lookup row gets its own alert row
            boolean flag = getTableModel("backupalert")
                .triggerTableEvent(eTable, TableAction.ActionType.addRow);
            if (flag) {
              backupalert.setValue(eTable.getNewIndex(), columnName,
                  lookupTable.getLong(i, "id"));
              backupalert.setString(eTable.getNewIndex(), "backupAlertType",
                  backupalert.getString(index, "backupAlertType"));
            }
          }
        }
      }
    }
  }

  public boolean isUseAwsS3() {
    SqlTable mainData = getMainData();
    if (mainData != null) {
      return "awss3".equals(mainData.getString(1, "protocol"));
    }
    return false;
  }

  public boolean isProtocalDbServer() {
    return "server".equals(getEntity().getMainData().getString(1, "protocol"));
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    // Table buttons are handled first and use the clicked cell's row. The command checks further
    // down then run for every component.
    super.actionPerformed(vae);
    String actionCommand = vae.getActionCommand();
    if (vae.getComponent() instanceof EditTable) {
      EditTable eTable = (EditTable) vae.getComponent();
      int rowIndex = eTable.getCellRow();
      if ("jsonButton".equals(actionCommand)) {
        SqlTable backupSchedule = getEntity().getData("backupschedule");
        String schJson = backupSchedule.getString(rowIndex, "schJson");
        CawDialog dialog = new CawDialog("/view/dialog/backupSchedule");
        if (!StringLib.isEmpty(schJson)) {
          TimeScheduleDto schDto = JSON.parseObject(schJson,
              TimeScheduleDto.class);
          dialog.addParam("schDto", schDto);
        }
        // The callback keeps the row index and table from this click. Only an OK close writes
        // back: the remark, an empty button label and the serialized schedule. It then redraws
        // that row and marks the frame modified.
        dialog.setCallback(new DialogCallback() {

          private static final long serialVersionUID = 1L;

          @Override
          public void processAction(CawDialog dialog) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
              TimeScheduleDto dto = (TimeScheduleDto) dialog.getReturn().getResult();
              backupSchedule.setString(rowIndex, "remark",
                  dto.convertRemark());
              backupSchedule.setString(rowIndex, "jsonButton",
                  "");
              backupSchedule.setString(rowIndex, "schJson",
                  JSON.toJSONString(dto));
              ModuleUtil.updateEditTableRow("schTable", rowIndex);
              FacesUtil.getAssistant().execute("myFrame.setModified(true);");
            }
          }
        });
        WebUtil.showDialog(dialog);
      } else if ("deleteBackup".equals(actionCommand)) {
        // The backup list is reloaded before the check, so a backup that vanished since the last
        // refresh is reported as already deleted instead of being passed to deleteBackup.
        backupList = backupSettingEJB.getBackupList();
        String backupId = backupLog.getString(rowIndex, "backupId");
        String logType = backupLog.getString(rowIndex, "logType");
        if (!logType.equals("backup") || ListLib.isEmpty(backupList)
            || !backupList.contains(ConvertLib.toInteger(backupId))) {
          WebUtil.showMessage(CawGlobal.getMess("backup.backupDeleted"));
          return;
        }
        if (backupSettingEJB.deleteBackup(backupId)) {
          WebUtil.showMessage(CawGlobal.getMess("deleteSuccess"));
        } else {
          WebUtil.showMessage(CawGlobal.getMess("deleteFail"));
        }
        // The log is reloaded whether the delete succeeded or failed.
        refreshLog();
      }
    }
    // The copy schedule lives in the main record's copySchJson. Its remark is kept in the
    // controller variable copySchRemark, not in a table column.
    if ("copySchSetting".equals(actionCommand)) {
      SqlTable mainTable = getEntity().getMainData();
      String schJson = mainTable.getString(1, "copySchJson");
      CawDialog dialog = new CawDialog("/view/dialog/backupSchedule");
      if (!StringLib.isEmpty(schJson)) {
        TimeScheduleDto schDto = JSON.parseObject(schJson,
            TimeScheduleDto.class);
        dialog.addParam("schDto", schDto);
      }
      dialog.setCallback(new DialogCallback() {

        private static final long serialVersionUID = 1L;

        @Override
        public void processAction(CawDialog dialog) {
          if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
            TimeScheduleDto dto = (TimeScheduleDto) dialog.getReturn().getResult();
            controller.setVariable("copySchRemark", dto.convertRemark());
            mainTable.setString(1, "copySchJson", JSON.toJSONString(dto));
            WebUtil.update("remarkDiv");
          }
        }
      });
      WebUtil.showDialog(dialog);
    } else if("directRun".equals(actionCommand)) {
      CheckMsg msg = backupSettingEJB.doBackup(true, "");
      // A null result from doBackup is replaced by an info message saying the backup is running.
      // The message stays open until the user closes it.
      if(msg == null) {
        msg = new CheckMsg();
        msg.setInfo_desc(CawGlobal.getMess("msg.backupRun"));
      }
      WebMessage message = MessageUtil.createMessage(msg);
      message.setAutoClose(false);
      MessageUtil.postMessage(message);
    } else if("refreshLog".equals(actionCommand)) {
      refreshLog();
    } else if("langChanged".equals(actionCommand)) {
      resetValue();
    }
  }
  
  /**
   * Loads up to logSize log rows of the chosen type and adds a statusInfo column with the
   * localized success or failure text. It also reloads the backup id list and the free size, then
   * redraws log_panel.
   */
  private void refreshLog() {
    String type = logType;
    if ("empty".equals(type)) {
      type = "";
    }
    backupLog = backupSettingEJB.getBackupLog(logSize, type);
    backupLog.addField(new SqlTableField("statusInfo", String.class));
    String successStr = CawGlobal.getMess("success");
    String failedStr = CawGlobal.getMess("failed");
    for (int i : backupLog) {
      if(backupLog.getBoolean(i, "status")) {
        backupLog.setString(i, "statusInfo", successStr);
      } else {
        backupLog.setString(i, "statusInfo", failedStr);
      }
    }
    backupList = backupSettingEJB.getBackupList();
    freeSize = backupSettingEJB.getDbFreeSize();
    WebUtil.update("log_panel");
  }

  public int getLogSize() {
    return logSize;
  }

  public void setLogSize(int logSize) {
    this.logSize = logSize;
  }

  public SqlTable getBackupLog() {
    return backupLog;
  }

  public void setBackupLog(SqlTable backupLog) {
    this.backupLog = backupLog;
  }

  public String getLogType() {
    return logType;
  }

  public void setLogType(String logType) {
    this.logType = logType;
  }

  /**
   * Decides editability per table and keeps at least one schedule row. It reads the enclosing
   * bean's entity, log and backup list.
   */
  class ActionListener implements TableActionListener, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
      // Role and user are mutually exclusive on an alert row. Once one holds an id above 0, the
      // other cell is locked.
      if ("backupalert".equals(tableName)) {
        SqlTable backupalert = getEntity().getData("backupalert");
        if ("roleId".equals(columnName)) {
          if (backupalert.getLong(rowIndex, "userId") > 0L) {
            return false;
          }
        } else if ("userId".equals(columnName)) {
          if (backupalert.getLong(rowIndex, "roleId") > 0L) {
            return false;
          }
        }
      }
      else if("backuplog".equals(tableName)){
        // In the log table only the delete cell can be editable, and only for a "backup" row whose
        // id is still in backupList. Every other log cell is locked. Tables other than backupalert
        // and backuplog are always editable.
        if("delete".equals(columnName)) {
          String backupId = backupLog.getString(rowIndex, "backupId");
          String logType = backupLog.getString(rowIndex, "logType");
          if(!ListLib.isEmpty(backupList)) {
            if(logType.equals("backup") 
                && backupList.contains(ConvertLib.toInteger(backupId))) {
              return true;
            }
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public void afterAction(TableAction action) {
      if (!"backupschedule".equals(action.getEditTable().getTableName())) {
        return;
      }
      SqlTable table = getEntity().getData("backupschedule");
      if (TableAction.ActionType.addBeforeRow.equals(action.getActionType())
          || TableAction.ActionType.addRow.equals(action.getActionType())) {
        table.setString(action.getEditTable().getNewIndex(), "jsonButton", 
            CawGlobal.getMess("condition.empty"));
      } else if (TableAction.ActionType.delRow.equals(action.getActionType())) {
        // Deleting the last schedule row triggers an add. A fresh row then takes index 1 and gets
        // the empty-condition label.
        if (table.size() == 0) {
          boolean success = getTableModel("backupschedule").triggerTableEvent(action.getEditTable(),
              TableAction.ActionType.addRow);
          if (success) {
            table.setString(1, "jsonButton", CawGlobal.getMess("condition.empty"));
          }
        }
      }
    }
  }

  public boolean isUsuOk() {
    return usuOk;
  }

  public boolean isFileDBSeparate() {
    return fileDBSeparate;
  }
  
  /**
   * Returns false for the server and awss3 protocols. It returns true for other protocols and when
   * there is no entity yet.
   */
  public boolean isEnableMountCommand() {
    if(getEntity() != null) {
      String protocol = getEntity().getMainData().getString(1, "protocol");
      if (protocol.equals("server") || protocol.equals("awss3")) {
        return false;
      }
    }
    return true;
  }
  
  public String createMountCommand() {
    StringBuilder command = new StringBuilder();
    command.append("-t;@protocol@;-o;username=@username@,password=@password@;"
        + "@copyPath@");
    return command.toString();
  }

  public int getFreeSize() {
    return freeSize;
  }

  public void setFreeSize(int freeSize) {
    this.freeSize = freeSize;
  }

}
