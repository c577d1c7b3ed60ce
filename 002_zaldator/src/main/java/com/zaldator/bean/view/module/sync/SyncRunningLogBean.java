/*
 * Lists the running-log entries of one sync, selected by syncId and syncKey, in a dialog. getLog
 * loads the rows from syncEJB and adds three display columns: a localized module name, success or
 * failed text taken from the status flag, and the details caption. Clicking the syncOperLog cell
 * opens either the paged operation-log dialog, when the row has a positive syncCount, or a plain
 * detail dialog with the row's error text. LogActionListener marks the status cell of failed rows.
 */
package com.zaldator.bean.view.module.sync;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.localinterface.SyncDataLocal;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;

import java.io.Serializable;
import java.util.Iterator;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "syncRunningLog")
@ViewScoped
public class SyncRunningLogBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private SqlTable runningLog = new SqlTable();

    @EJB
    SyncDataLocal syncEJB;

    @Override
    protected void initialized() {
        // This cast unboxes the value, so a missing syncId parameter throws a
        // NullPointerException.
        long syncId = (long) getController().getParam("syncId");
        String syncKey = (String) getController().getParam("syncKey");

        getLog(syncId, syncKey);
        getTableModel("syncrunninglog").addListener(new LogActionListener());
    }

    private void getLog(long syncId, String syncKey) {
        // The three columns below are computed here rather than fetched, so they have to be added
        // again whenever the table is reloaded.
        runningLog = syncEJB.getSyncRunningLog(syncId, syncKey);
        runningLog.addField(new SqlTableField("module", String.class));
        runningLog.addField(new SqlTableField("statusInfo", String.class));
        runningLog.addField(new SqlTableField("syncOperLog", String.class));

        // The messages are resolved once before the loop and shared by every row.
        String detail = CawGlobal.getMess("core.details");
        String successStr = CawGlobal.getMess("success");
        String failedStr = CawGlobal.getMess("failed");
        for (Iterator iterator = runningLog.iterator(); iterator.hasNext();) {
            Integer rowObj = (Integer) iterator.next();
            int row = rowObj;
            String moduleName = runningLog.getString(row, "moduleName");
            // A module name that CawGlobal does not know is shown as stored.
            Module module = CawGlobal.getModule(moduleName);
            if (module != null) {
                runningLog.setString(row, "module", CawGlobal.getMess(module.getMess()));
            } else {
                runningLog.setString(row, "module", moduleName);
            }

            // Get synchronization status.
            if (runningLog.getBoolean(row, "status")) {
                runningLog.setString(row, "statusInfo", successStr);
            } else {
                runningLog.setString(row, "statusInfo", failedStr);
            }
            // Set string title.
            runningLog.setString(row, "syncOperLog", detail);
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        // Only actions coming from the table are handled, and getCellRow gives the row of the
        // clicked cell.
        if (vae.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vae.getComponent();
            int rowIndex = eTable.getCellRow();
            if ("syncOperLog".equals(actionCommand)) {
                // With at least one operation logged, the parameter names match what
                // SyncOperLogBean.initialized reads. A row with syncCount 0 falls through to the
                // error-detail dialog instead.
                int logCount = runningLog.getInteger(rowIndex, "syncCount");
                if (logCount > 0) {
                    CawDialog dialog = new CawDialog("/view/dialog/sync/syncOperLog");
                    dialog.addParam("syncId", runningLog.getLong(rowIndex, "syncId"));
                    dialog.addParam("syncKey", runningLog.getString(rowIndex, "syncKey"));
                    dialog.addParam("settingId", runningLog.getLong(rowIndex, "settingId"));
                    dialog.addParam("logCount", logCount);
                    dialog.addParam("menuCode", runningLog.getString(rowIndex, "menuCode"));
                    WebUtil.showDialog(dialog);
                } else {
                    CawDialog dialog = new CawDialog("/view/dialog/sync/syncShowDetail");
                    // SyncShowDetailBean turns runInfo into its heading through getMess.
                    dialog.addParam("detail", runningLog.getString(rowIndex, "errorInfo"));
                    dialog.addParam("detailMess", "runInfo");
                    WebUtil.showDialog(dialog);
                }
            }
        }
    }

    class LogActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public String getCellStyleClass(String tableName, int rowIndex, String colName) {
            // Only the statusInfo cell is marked, and only when the row's status flag is false.
            if (colName.equals("statusInfo")) {
                if (!runningLog.getBoolean(rowIndex, "status")) {
                    return "table-bgtext-error";
                }
            }
            return "";
        }

    }

    private DialogController getController() {
        return (DialogController) controller;
    }

    public SqlTable getRunningLog() {
        return runningLog;
    }

    public void setRunningLog(SqlTable runningLog) {
        this.runningLog = runningLog;
    }

}
