/*
 * Backs a dialog that edits an existing serial-number rule, identified by the snId parameter, by
 * changing its next number and inactive flag. initialized copies the caller's parameters into view
 * variables. The confirm action posts the edited values to autoGenCode/updateSerialNo, then closes
 * with OK on success or shows the first service error otherwise.
 */
package com.zaldator.bean.view.dialog.genCode;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "snEdit")
@ViewScoped
public class SnEditBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    @Override
    protected void initialized() {
        // Parameters are copied into view variables so the form can bind to them; the dates are
        // not sent back on confirm.
        controller.setVariable("fromDate", (Serializable) ((DialogController) controller).getParam("fromDate"));
        controller.setVariable("toDate", (Serializable) ((DialogController) controller).getParam("toDate"));
        controller.setVariable("inactive", (Serializable) ((DialogController) controller).getParam("inactive"));
        Object nextSerialNo = ((DialogController) controller).getParam("nextSerialNo");
        controller.setVariable("nextSerialNo", (Serializable)nextSerialNo);
        // A positive next number sets numberNs, for example nextSerialNo 15 sets it to true; with
        // 0 the variable is left unset.
        if(ConvertLib.toLong(nextSerialNo) > 0)
            controller.setVariable("numberNs", true);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            // An empty or 0 next number is rejected before any service call is made.
            if (StringLib.isEmpty(ConvertLib.toString(controller.getVariable("nextSerialNo"))) || "0".equals(ConvertLib.toString(controller.getVariable("nextSerialNo")))) {
                MessageUtil.postMessage(WebUtil.getFacesId("snEditFrom"), FacesMessage.SEVERITY_ERROR,
                        CawGlobal.getMess("core.serialNoisEmpty"));
                return;
            }
            WsParameter wsParam = WsLib.createWsParam("autoGenCode/updateSerialNo", WsType.post);
            wsParam.addQueryParam("id", ConvertLib.toString(((DialogController) controller).getParam("snId")));
            // Only inactive and nextSerialNo go into the update payload.
            JSONObject data = new JSONObject();
            data.put("inactive", controller.getVariable("inactive"));
            data.put("nextSerialNo", controller.getVariable("nextSerialNo"));
            wsParam.addQueryParam("data", data.toJSONString());
            HttpResponse response = WsLib.callWs(wsParam);
            if(WsFactory.isResponseOK(response)){
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null);
            }else{
                CheckMsg error = WsLib.getError(response).get(0);
                MessageUtil.postMessage(WebUtil.getFacesId("snEditFrom"), FacesMessage.SEVERITY_ERROR, error.getInfo_desc());
            }

        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }
}
