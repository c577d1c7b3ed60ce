/*
 * Backs a dialog listing reusable serial numbers of the rule given by the snId parameter, filtered
 * by a search text and a can-use flag. searchReuse queries autoGenCode/serialNo/searchReuse with
 * the current view variables and stores the rows. Actions open child dialogs to edit a row or add
 * one, and dialogCallback reloads the list when either child closes with OK. The search variables
 * must be set before searchReuse first runs, which initialized does.
 */
package com.zaldator.bean.view.dialog.genCode;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.WsFactory;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "snReuse")
@ViewScoped
public class SnReuseBean extends ViewBean {

    private static final long serialVersionUID = 1L;
    /**
     * Keeps the previous rows when a search call fails; before the first successful call it is
     * null.
     */
    private SqlTable reuseTable;

    @Override
    protected void initialized() {
        controller.setVariable("searchText","");
        // canUse must be seeded here because searchReuse casts and unboxes it.
        controller.setVariable("canUse",true);
        searchReuse();
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if (vae.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vae.getComponent();
            int rowIndex = eTable.getCellRow();
            // Passes the clicked row's fields to the edit dialog, together with this dialog's
            // snId.
            if ("rowEdite".equals(actionCommand)) {
                CawDialog dialog = CawDialog.createDialog("/view/dialog/reuseEdit.faces");
                dialog.addParam("id",reuseTable.getLong(rowIndex,"id"));
                dialog.addParam("snId",((DialogController) controller).getParam("snId"));
                dialog.addParam("serialNo",reuseTable.getString(rowIndex,"serialNo"));
                dialog.addParam("srcEvent",reuseTable.getString(rowIndex,"srcEvent"));
                dialog.addParam("srcDocno",reuseTable.getString(rowIndex,"srcDocno"));
                dialog.addParam("canUse", reuseTable.getBoolean(rowIndex,"canUse"));
                dialog.addParam("reuseInfo",reuseTable.getString(rowIndex,"reuseInfo"));
                WebUtil.showDialog(dialog);
            }
        }
        if ("addReuse".equals(actionCommand)) {
            CawDialog dialog = CawDialog.createDialog("/view/dialog/reuseAddRow.faces");
            dialog.addParam("snId", ((DialogController) controller).getParam("snId"));
            // numberNs is passed through unchanged from this dialog's own parameters.
            dialog.addParam("numberNs", ((DialogController) controller).getParam("numberNs"));
            WebUtil.showDialog(dialog);
        } else if ("searchReuse".equals(actionCommand)) {
            // The filter values are read from the request parameters rather than from bound
            // variables, then stored so that searchReuse and later reloads use them.
            String search = FacesUtil.getRequestParamMap().get("searchText");
            boolean canUse = ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("canUse"));
            controller.setVariable("searchText", search);
            controller.setVariable("canUse",canUse);
            searchReuse();
            WebUtil.update("serialnoreusePanel");
        }
    }

    private void searchReuse() {
        String search = (String) controller.getVariable("searchText");
        boolean canUse = (Boolean) controller.getVariable("canUse");
        WsParameter wsParam = WsLib.createWsParam("autoGenCode/serialNo/searchReuse", WsType.get);
        wsParam.addQueryParam("snId", ConvertLib.toString(((DialogController) controller).getParam("snId")));
        wsParam.addQueryParam("canUse", ConvertLib.toString(Boolean.valueOf(canUse)));
        // searchStr is skipped only when null, so the initial empty text is still sent as an empty
        // filter.
        if(search != null)
            wsParam.addQueryParam("searchStr", search);
        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)){
            reuseTable = WsFactory.resolveResponseAsSqlTable(response);
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        super.dialogCallback(vae);
        CawDialog dialog = (CawDialog) vae.getSource();
        // Only OK closes of the two child dialogs trigger a reload, so cancelling either one
        // leaves the table as it was.
        if (("reuseEdit".equals(dialog.getDialogName()) || ("reuseAddRow".equals(dialog.getDialogName())))&&
                (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus()))) {
            searchReuse();
            WebUtil.update("serialnoreusePanel");
        }
    }

    //getter setter
    public SqlTable getReuseTable() {
        return reuseTable;
    }

    public void setReuseTable(SqlTable reuseTable) {
        this.reuseTable = reuseTable;
    }
}
