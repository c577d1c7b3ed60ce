/*
 * A view-scoped dialog bean that shows the records sharing a given code and returns the id of the
 * one the user opens. On initialization it fetches the list from a GET web service whose path ends
 * with the "code" dialog parameter and parses the JSON into a SqlTable named "sameCodes". It falls
 * back to an empty table when the call fails. An "open" action reads the id from the clicked row
 * and closes the dialog with it.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * The Class ViewSameCodeBean.
 */
@ManagedBean
@ViewScoped
public class ViewSameCodeBean extends ViewBean {

    /** The constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The same code template set. */
    private SqlTable sameCodes;

    /* (non-Javadoc)
     * @see com.zaldator.bean.view.ViewBean#initialized()
     */
    @Override
    public void initialized() {
        super.initialized();
        String code = ConvertLib.toString(((DialogController) controller).getParam("code"));
        RestfulWs ws = WsFactory.createWS("bpm/tplt/sameCode/" + code, WsType.get);
        HttpResponse resp = ws.sendRequest();
        if (WsFactory.isResponseOK(resp)) {
            String jsonString = WsFactory.resolveResponse(resp);
            sameCodes = JSON.parseObject(jsonString, SqlTable.class);
            // Only a fetched table is named here; the empty fallback below keeps no name.
            sameCodes.setName("sameCodes");
        }
        // A failed request leaves the field null, so this fallback keeps the view from binding to
        // null.
        if (sameCodes == null) {
            sameCodes = new SqlTable();
        }
    }

    /* (non-Javadoc)
     * @see com.zaldator.bean.view.ViewBean#actionPerformed(com.zaldator.web.ViewActionEvent)
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("open".equals(actionCommand)) {
            // The row is the clicked cell's row, so the event's component must be an EditTable.
            int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
            // The value in the row's "id" column becomes the dialog result, returned with OK
            // status.
            long id = sameCodes.getLong(rowIndex, "id");
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, id);
        }
    }

    /**
     * Gets the same codes.
     *
     * @return the sameCodes
     */
    public SqlTable getSameCodes() {
        return sameCodes;
    }

    /**
     * Sets the same codes.
     *
     * @param sameCodes the sameCodes to set
     */
    public void setSameCodes(SqlTable sameCodes) {
        this.sameCodes = sameCodes;
    }

}
