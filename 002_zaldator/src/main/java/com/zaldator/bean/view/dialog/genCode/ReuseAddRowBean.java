/*
 * Backs a dialog that adds a reuse entry for a serial number. initialized copies the numberNs
 * parameter into a view variable. Confirm validates the entered serialNo, posts a record to the
 * autoGenCode/saveReuse service and closes with OK. Cancel closes with no result.
 */
package com.zaldator.bean.view.dialog.genCode;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "reuseAddRow")
@ViewScoped
public class ReuseAddRowBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    @Override
    protected void initialized() {
        controller.setVariable("numberNs", (Serializable) ((DialogController) controller).getParam("numberNs"));
    }

    @Override
    public void actionPerformed(ViewActionEvent vae){
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            // Blank and "0" are both rejected: the error is posted to the addRowFrom form and the
            // method returns with the dialog still open.
            if (StringLib.isEmpty(ConvertLib.toString(controller.getVariable("serialNo"))) || "0".equals(ConvertLib.toString(controller.getVariable("serialNo")))) {
                MessageUtil.postMessage(WebUtil.getFacesId("addRowFrom"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("core.serialNoisEmpty"));
                return;
            } else {
                JSONObject json = new JSONObject();
                // id is fixed at 0 here, whereas the edit dialog sends the id it was opened with;
                // srcEvent and srcCode are also constants rather than dialog inputs.
                json.put("id", 0);
                json.put("sn", controller.getVariable("serialNo"));
                json.put("canUse", controller.getVariable("canUse"));
                json.put("reuseInfo", controller.getVariable("reuseInfo"));
                json.put("snId", ((DialogController) controller).getParam("snId"));
                json.put("srcEvent", "3");
                json.put("srcCode", "");
                WsParameter wsParam = WsLib.createWsParam("autoGenCode/saveReuse", WsType.post);
                // The whole record travels as one JSON string in the reuseJson query parameter,
                // even though the call is a POST.
                wsParam.addQueryParam("reuseJson", json.toJSONString());
                // The response is not read; the dialog closes with OK and an empty-string result
                // as soon as the call returns.
                WsLib.callWs(wsParam);
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, "");
                return;
            }
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
            return;
        }
    }
}
