/*
 * Shows one page of operation-log rows for a single sync run inside a dialog. initialized reads
 * the run keys and the menu code from the dialog parameters, loads the page and attaches a
 * listener for cell styling and editability. refreshLog fetches rows by logPage and logSize from
 * syncEJB. When a known menu code was given, it also fills an added myLink column with HTML links
 * to the affected records. The refreshLog action reloads with whatever page and size the view has
 * set.
 */
package com.zaldator.bean.view.module.sync;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.SyncDataLocal;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;
import java.util.Iterator;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "syncOperLog")
@ViewScoped
public class SyncOperLogBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private SqlTable operLog = new SqlTable();

    private String title = "";

    private long syncId;

    private String syncKey;

    private long settingId;

    private int logCount = 0;

    private String menuCode = "";

    /**
     * Rows per page requested from syncEJB.
     */
    private int logSize = 50;

    private int logPage = 1;

    @EJB
    SyncDataLocal syncEJB;

    @Override
    protected void initialized() {
        // These casts unbox the values, so syncId, settingId and logCount must be passed or a
        // NullPointerException is thrown.
        syncId = (long) getController().getParam("syncId");
        syncKey = (String) getController().getParam("syncKey");
        settingId = (long) getController().getParam("settingId");
        logCount = (int) getController().getParam("logCount");
        menuCode = (String) getController().getParam("menuCode");
        // A menu code that CawGlobal does not know is treated as none, so no links are built and
        // isWithMenu is false.
        if (CawGlobal.getNavMenu(menuCode) == null) {
            menuCode = "";
        }

        refreshLog();
        getTableModel("syncoperlog").addListener(new LogActionListener());
    }

    private void refreshLog() {
        // Each call replaces the whole table, which is why the myLink column is added again every
        // time.
        operLog = syncEJB.getSyncOperLog(syncId, syncKey, settingId, logPage, logSize);
        operLog.addField(new SqlTableField("myLink", String.class));
        if (isWithMenu()) {
            // The @id@ placeholder is filled per row with an id.
            String myLinkStr = "<a class='internalLink' href='#' menucode='" + menuCode + "' entityid='@id@' title=''>"
                    + CawGlobal.getMess("recordInfo") + "</a>";
            String srcLinkStr = "<a class='internalLink' href='#' menucode='" + menuCode + "' syncLogId='@id@' title=''>"
                    + CawGlobal.getMess("srcRecInfo") + "</a>";
            for (Iterator iterator = operLog.iterator(); iterator.hasNext();) {
                // The table iterator yields row indexes, which the typed getters and setters below
                // take.
                Integer rowObj = (Integer) iterator.next();
                int row = rowObj;
                // Failed rows link to the log entry through its id as syncLogId. Other rows link
                // to the entity through entityId. For example, a failed row with id 12 gets
                // syncLogId='12'.
                if ("failed".equals(operLog.getString(row, "operType"))) {
                    operLog.setString(row, "myLink", srcLinkStr.replace("@id@", operLog.getValueStr(row, "id")));
                } else {
                    operLog.setString(row, "myLink", myLinkStr.replace("@id@", operLog.getValueStr(row, "entityId")));
                }
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        // The reload uses the current logPage and logSize, which the view can change through their
        // setters.
        if (actionCommand.equals("refreshLog")) {
            refreshLog();
            WebUtil.update("log");
        }
    }

    class LogActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public String getCellStyleClass(String tableName, int rowIndex, String col) {
            // Only the runDate cell of a failed row is highlighted.
            if ("runDate".equals(col) && "failed".equals(operLog.getString(rowIndex, "operType"))) {
                return "table-bgtext-error";
            }
            return "";
        }

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String col) {
            // Without a menu, the myLink cell is editable only on failed rows. Every other cell,
            // and myLink when a menu is present, is editable.
            if (!isWithMenu() && "myLink".equals(col)) {
                // Only operate failed logs.
                if ("failed".equals(operLog.getString(rowIndex, "operType"))) {
                    return true;
                }
                return false;
            }
            return true;
        }

    }

    private DialogController getController() {
        return (DialogController) controller;
    }

    public SqlTable getOperLog() {
        return operLog;
    }

    public void setOperLog(SqlTable operLog) {
        this.operLog = operLog;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLogSize() {
        return logSize;
    }

    public void setLogSize(int logSize) {
        this.logSize = logSize;
    }

    public int getLogPage() {
        return logPage;
    }

    public void setLogPage(int logPage) {
        this.logPage = logPage;
    }

    public int getLogCount() {
        return logCount;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }

    /**
     * True only when initialized kept a menu code known to CawGlobal.
     */
    public boolean isWithMenu() {
        return !StringLib.isEmpty(menuCode);
    }

}
