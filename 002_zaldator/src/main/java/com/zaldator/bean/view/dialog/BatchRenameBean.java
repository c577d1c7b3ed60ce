/*
 * Backs a dialog that renames the code field of several selected records of one module in a batch.
 * Setup reads the dialog parameters, finds which column holds the code along with its label key
 * and input pattern, and fills a table with each record's id and current code. The user types new
 * codes. On rename, a background thread rereads each record, checks save rights, writes the new
 * code and saves it. It records a result on each row, which the table listener colours. The
 * refreshSearchTable variable tells the caller whether any save succeeded.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lang.enums.ApvStatus;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.progress.ProcessStatus;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.ModuleRestful;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.ws.rs.core.Response;

@ManagedBean(name = "batchRename")
@ViewScoped
public class BatchRenameBean extends ViewBean {

  private static final long serialVersionUID = -6425295059618153149L;

  /**
   * The business entity id and menu code together select the frame rights checked before each
   * save.
   */
  private long beId;
  private String menuCode;
  private String moduleName;
  /**
   * These hold the code column of the module's main table, the message key for its label and its
   * input pattern, all set by handleParam.
   */
  private String codeMess, codeCol, codePattern;

  /**
   * Holds one row per selected record: the id, the current code, the user's newCode, and the
   * result text and success flag that rename fills in.
   */
  private SqlTable data;

  @EJB
  private ModuleRestful moduleEJB;

  /**
   * Order matters here. initDataField must define the columns before initData adds rows, and
   * initData needs the code column that handleParam resolves.
   */
  @Override
  public void initialized() {
    handleParam();
    initDataField();
    initData();
    getTableModel("batchRename").addListener(new ActionListener());
  }

  private void handleParam() {
    beId = (Long) getController().getParam("beId");
    menuCode = (String) getController().getParam("menuCode");
    moduleName = (String) getController().getParam("moduleName");
    Module module = CawGlobal.getModule(moduleName);
    codeCol = EntityLib.getCodeField(module);
    DdTable dt = CawGlobal.getDDTable(module.getMainTable());
    DdColumn col = dt.getColumn().get(codeCol);
    // When the data dictionary has no such column, a default label key and pattern are used
    // instead.
    if (col == null) {
      codeMess = "core.code";
      codePattern = "char100";
    } else {
      codeMess = col.getMess();
      codePattern = col.getDefPattern();
    }
  }

  private void initDataField() {
    data = new SqlTable();
    data.addField(new SqlTableField("id", Long.class));
    data.addField(new SqlTableField("code", String.class));
    data.addField(new SqlTableField("newCode", String.class));
    data.addField(new SqlTableField("result", String.class));
    data.addField(new SqlTableField("success", Boolean.class));
  }

  private void initData() {
    // A selected row supplies its code directly when it carries the code column. Otherwise the
    // record is read by id and its code is taken from row 1 of the main data. A record whose read
    // fails gets no row, so it is left out of the rename.
    JSONArray selectedData = JSON.parseArray((String) getController().getParam("selectData"));
    for (int i = 0; i < selectedData.size(); i++) {
      if (selectedData.getJSONObject(i).containsKey(codeCol)) {
        int row = data.addRow();
        data.setLong(row, "id", selectedData.getJSONObject(i).getLongValue("id"));
        data.setString(row, "code", selectedData.getJSONObject(i).getString(codeCol));
      } else {
        Response read = moduleEJB.read(moduleName, menuCode,
            selectedData.getJSONObject(i).getLongValue("id"), 0, null);
        if (RestFulLib.isResponseOK(read)) {
          SqlEntity entity = RestFulLib.resolveResponseAsEntity(read);
          int row = data.addRow();
          data.setLong(row, "id", selectedData.getJSONObject(i).getLongValue("id"));
          data.setString(row, "code", entity.getMainData().getString(1, codeCol));
        }
      }
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    // Closing passes refreshSearchTable as the dialog result, so the caller learns whether any
    // save succeeded.
    if ("close".equals(vae.getActionCommand())) {
      getController()
          .closeDialog(DialogObject.DialogStatus.CANCEL, controller.getVariable("refreshSearchTable"));

    } else if ("rename".equals(vae.getActionCommand())) {
      rename();

    } else if ("afterUpdate".equals(vae.getActionCommand())) {
      // Once the worker is done, a successful save is also stored as a DialogObject in the session
      // under this dialog's id, and the table is redrawn to show the results.
      if (ConvertLib.toBoolean(controller.getVariable("refreshSearchTable"))) {
        FacesUtil.getSessionMap(FacesUtil.getContext()).put(getController().getDialogId(),
            new DialogObject(DialogObject.DialogStatus.CANCEL, true));
      }
      WebUtil.update("batchRename");
    }
  }

  /**
   * Validates nothing itself. It starts a worker that renames each row with a new code and leaves
   * the outcome in that row's result and success columns.
   */
  private void rename() {
    FrameRight frameRight = WebUtil.getFrameRight(menuCode, beId);
    UserDto user = WebUtil.getCurrentUserInfo();
    // If no row has a new code there is nothing to do. The client progress is ended through
    // endBatchUpdatePG() and no worker starts.
    boolean empty = true;
    for (int i : data) {
      if (StringLib.isNotEmpty(data.getString(i, "newCode"))) {
        empty = false;
        break;
      }
    }
    if (empty) {
      FacesUtil.getAssistant().execute("endBatchUpdatePG()");
      return;
    }

    // The progress key belongs to the request thread, so it is captured here and reinstalled in
    // the worker. The registered wait action keeps the client waiting until markFinished is
    // called.
    final String mainProgressKey = ProgressUtil.getProgressKey();
    WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("update");
    Thread waitThread = new Thread(new Runnable() {
      @Override
      public void run() {
        ProgressUtil.setProgressKey(mainProgressKey);
        ProgressUtil.updateProcessStatus(5);
        MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
        try {
        for (int i : data) {
          // Progress rises from 5 in proportion to the row index. With 4 rows, row 2 reports 5 +
          // 180 / 4 = 50. If the status comes back INTERRUPTED, the remaining rows are left
          // untouched.
          if (ProgressUtil.updateProcessStatus(5 + i * 90 / data.size(), data.getString(i, "code"))
              == ProcessStatus.INTERRUPTED)
            break;
          if (StringLib.isEmpty(data.getString(i, "newCode")))
            continue;
          // The record is reread by id so the rights checks and the save see the stored record. A
          // failed read skips the row and leaves its result empty.
          Response read = moduleEJB.read(moduleName, menuCode, data.getLong(i, "id"), 0, null);
          if (!RestFulLib.isResponseOK(read))
            continue;
          SqlEntity entity = RestFulLib.resolveResponseAsEntity(read);
          // Each rights check applies only when the menu declares that function. A user without
          // the save-other right may rename only records they created. Status Approved or
          // InProgress blocks the save unless the user holds the matching right.
          if (menu.withFunc(ModuleFuncRight.SAVE_OTHERUSER)) {
            if (!frameRight.isSave_other() && !(entity.getMainData().getLong(1, "createUid") == user
                .getUid())) {
              data.setString(i, "result", CawGlobal.getMess("msg.cannotSaveOtherUserRecord"));
              continue;
            }
          }
          if (menu.withFunc(ModuleFuncRight.SAVE_APPROVED)) {
            if (!frameRight.isSave_apv() && (entity.getMainData().getString(1, "status")
                .equals(ApvStatus.Approved.getValue()))) {
              data.setString(i, "result", CawGlobal.getMess("msg.cannotSaveApvRecord"));
              continue;
            }
          }
          if (menu.withFunc(ModuleFuncRight.SAVE_INPROGRESS)) {
            if (!frameRight.isSave_inprogress() && (entity.getMainData().getString(1, "status")
                .equals(ApvStatus.InProgress.getValue()))) {
              data.setString(i, "result", CawGlobal.getMess("msg.cannotSaveInprogressRecord"));
              continue;
            }
          }
          // The new code replaces the code column in row 1 of the main data, and the whole entity
          // is sent to save as JSON.
          entity.getMainData().setString(1, codeCol, data.getString(i, "newCode"));
          read = moduleEJB.save(moduleName, menuCode, JSON.toJSONString(entity), null, null);
          if (RestFulLib.isResponseOK(read)) {
            controller.setVariable("refreshSearchTable", true);
            data.setString(i, "result", CawGlobal.getMess("saveSuccess"));
            data.setBoolean(i, "success", true);
          } else {
            // On failure the first check message is shown, or the generic saveFail text when there
            // is none.
            List<CheckMsg> msgs = RestFulLib.getMsgs(read);
            if (msgs != null && msgs.size() > 0) {
              data.setString(i, "result", msgs.get(0).getInfo_desc());
            } else {
              data.setString(i, "result", CawGlobal.getMess("saveFail"));
            }
            data.setBoolean(i, "success", false);
          }
        }
        } finally {
          // Runs even if a read or save throws, so the waiting client is released in every case.
          LongRequestLib.markFinished(waitAction.getId());
        }
      }
    });
    waitThread.start();

  }

  @Override
  public boolean validateValue(ValidateEvent ve) {
    // In the rename table, a new value equal to the row's current code is rejected. Any other
    // component or value goes on to the default validation.
    if ("batchRename".equals(ve.getComponent().getId())) {
      EditTable et = (EditTable) ve.getComponent();
      int index = et.getCellRow();
      if (StringLib.isEqual(data.getString(index, "code"), (String) ve.getNewValue())) {
        return false;
      }
    }
    return super.validateValue(ve);
  }

  private DialogController getController() {
    return (DialogController) controller;
  }

  public SqlTable getData() {
    return data;
  }

  public String getCodePattern() {
    return codePattern;
  }

  public String getCodeMess() {
    return codeMess;
  }

  /**
   * Builds the label for the newCode column. A nested message is used as it stands; otherwise the
   * key is wrapped in # markers. For example, core.code becomes #core.code# (#core.rename#).
   */
  public String getNewCodeMess() {
    if (MessLib.isNested(codeMess)) {
      return codeMess + " (#core.rename#)";
    } else {
      return "#" + codeMess + "# (#core.rename#)";
    }
  }

  /**
   * Colours only the result column, and only once a result text exists. A successful save gets the
   * info style; anything else, including rows stopped by a rights check, gets the error style.
   */
  class ActionListener implements TableActionListener, Serializable {

    private static final long serialVersionUID = -5983493842490988612L;

    @Override
    public String getCellStyleClass(String tableName, int rowIndex, String colName) {
      if ("result".equals(colName) && StringLib.isNotEmpty(data.getString(rowIndex, "result"))) {
        if (data.getBoolean(rowIndex, "success")) {
          return "table-bgtext-info";
        } else {
          return "table-bgtext-error";
        }
      }
      return "";
    }
  }
}
