/*
 * A view-scoped dialog bean that lists the earlier versions of a record and hands the chosen
 * version back to the dialog's opener. On initialization it reads the "moduleName" parameter and
 * sets the "useBe" view variable from that module's flag. It takes an "oldVersions" table passed
 * by the opener, or else fetches one from a GET web service keyed by module and "id". The row
 * flagged "latest" has its "iRev" cell replaced by a localized label, and this is redone when the
 * language changes. Choosing a row with "open" closes the dialog with a JSON summary of that
 * version.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.Date;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * The Class ViewOldBean.
 */
@ManagedBean(name = "viewOld")
@ViewScoped
public class ViewOldBean extends ViewBean {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The old versions. */
    private SqlTable oldVersions;

    /*
     * (non-Javadoc)
     * 
     * @see com.zaldator.bean.view.ViewBean#initialized()
     */
    @Override
    public void initialized() {
        super.initialized();
        // The module name is used both to look up the module here and to build the web service
        // path below.
        String moduleName = ConvertLib.toString(((DialogController) controller).getParam("moduleName"));

        Module module = CawGlobal.getModule(moduleName);
        // A missing module is treated like one that does not use the flag, so "useBe" is set to a
        // Boolean on every path.
        if (module != null) {
            if (module.isUseBe()) {
                controller.setVariable("useBe", true);
            } else {
                controller.setVariable("useBe", false);
            }
        } else {
            controller.setVariable("useBe", false);
        }

        // A table passed in by the opener takes precedence; the web service is only called when
        // none was given.
        if (((DialogController) controller).getParam("oldVersions") != null) {
            oldVersions = (SqlTable) ((DialogController) controller).getParam("oldVersions");
        } else {
            RestfulWs ws = WsFactory.createWS("entity/getOldVersionList/" + moduleName, WsType.get);
            ws.addQueryParam("id", ConvertLib.toString(((DialogController) controller).getParam("id")));
            HttpResponse resp = ws.sendRequest();
            // On a response that is not OK, oldVersions stays as it was, and the null check below
            // replaces a null with an empty table.
            if (WsFactory.isResponseOK(resp)) {
                String jsonString = WsFactory.resolveResponse(resp);
                oldVersions = JSON.parseObject(jsonString, SqlTable.class);
            }
        }

        if (oldVersions != null) {
            // SqlTable is iterated as row indexes; only the first row flagged latest is
            // relabelled, and the loop stops there.
            for (int i : oldVersions) {
                if (ConvertLib.toBoolean(oldVersions.getValue(i, "latest"))) {
                    // The iRev cell of the latest row now holds message text rather than a number,
                    // which is why actionPerformed sends 0 for that row instead of reading it.
                    oldVersions.setString(i, "iRev", CawGlobal.getMess("core.latestVersion"));
                    break;
                }
            }
        } else {
            // An empty table keeps the getter and the action handler from meeting null.
            oldVersions = new SqlTable();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zaldator.bean.view.ViewBean#actionPerformed(com.zaldator.web.ViewActionEvent)
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("open".equals(actionCommand)) {
            // The row is the clicked cell's row in the edit table that fired the event, so the
            // event's component must be an EditTable.
            int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
            int iRev = 0;
            // The latest row is sent as revision 0 because its iRev cell holds a label; any other
            // row sends its numeric intIRev, e.g. a row with intIRev 3 yields iRev 3.
            if (ConvertLib.toBoolean(oldVersions.getValue(rowIndex, "latest"))) {
                iRev = 0;
            } else {
                iRev = oldVersions.getInteger(rowIndex, "intIRev");
            }
            String rev = oldVersions.getString(rowIndex, "rev");
            JSONObject json = new JSONObject();
            json.put("iRev", iRev);
            // rev is added only when it is not empty, so the receiver must handle its absence.
            if (!StringLib.isEmpty(rev)) {
                json.put("rev", rev);
            }
            json.put("lastModifyUser", oldVersions.getString(rowIndex, "lastModifyUser"));
            // The cell value is cast to Date and sent as text in yyyy-MM-dd HH:mm:ss form.
            json.put("lastModifyDate",
                    DateFormatLib.date2Str((Date) oldVersions.getValue(rowIndex, "lastModifyDate"), "yyyy-MM-dd HH:mm:ss"));
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, json);
        } else if ("langChanged".equals(actionCommand) && oldVersions.size() > 0) {
            // After a language change the latest row's label is rebuilt in the new language; the
            // size check skips the loop for an empty table.
            for (int i : oldVersions) {
                if (ConvertLib.toBoolean(oldVersions.getValue(i, "latest"))) {
                    oldVersions.setString(i, "iRev", CawGlobal.getMess("core.latestVersion"));
                    break;
                }
            }
        }
    }

    /**
     * Gets the old versions.
     *
     * @return the oldVersions
     */
    public SqlTable getOldVersions() {
        return oldVersions;
    }

    /**
     * Sets the old versions.
     *
     * @param oldVersions
     *            the oldVersions to set
     */
    public void setOldVersions(SqlTable oldVersions) {
        this.oldVersions = oldVersions;
    }

}
