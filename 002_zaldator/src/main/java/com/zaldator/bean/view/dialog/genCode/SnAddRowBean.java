/*
 * Backs a dialog that collects a new serial-number rule and sends it to autoGenCode/addSerialNo
 * for the module given as a dialog parameter. The rule holds a prefix, a suffix, the next number,
 * a number or text type, and optionally a business entity. initialized seeds the view variables
 * the form binds to, valueChange resets the next number when the type changes, and actionPerformed
 * validates and submits. A successful call closes the dialog with OK; a failure keeps it open and
 * shows the service's first error.
 */
package com.zaldator.bean.view.dialog.genCode;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "snAddRow")
@ViewScoped
public class SnAddRowBean extends ViewBean {

    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 unless beSerialNo is true and the user has at least one option in beList.
     */
    private long beId = 0;
    private List<ComboOption> beList = new ArrayList<>();

    @Override
    protected void initialized() {
        // The beSerialNo parameter must be supplied, since it is cast and unboxed directly.
        boolean diffBe = (Boolean) ((DialogController) controller).getParam("beSerialNo");
        if (diffBe) {
            loadBe();
            // Defaults the choice to the first option, so an entity id is sent whenever the list
            // is non-empty.
            if (!getBeList().isEmpty())
                beId = (Long) getBeList().get(0).getValue();
        }
        controller.setVariable("snPrefix","");
        controller.setVariable("snSuffix","");
        controller.setVariable("nextSerialNo", 0L);
        controller.setVariable("diffBe",diffBe);
        // When the rule was already modified, the error text is set, and confirmDis takes the same
        // flag.
        boolean modified = ConvertLib.toBoolean(((DialogController) controller).getParam("modified"));
        if(modified)
            controller.setVariable("errorInfo", CawGlobal.getMess("msg.modifiedAutoGenCode"));
        controller.setVariable("confirmDis", modified);
        // The default type is number, matching the numeric 0 seed of nextSerialNo.
        controller.setVariable("serialNoType", "number");
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            // Rejects both seeds, the empty string used for the text type and the 0 used for the
            // number type, so the user must enter a value before anything is sent.
            if (StringLib.isEmpty(ConvertLib.toString(controller.getVariable("nextSerialNo"))) || "0".equals(ConvertLib.toString(controller.getVariable("nextSerialNo")))) {
                MessageUtil.postMessage(WebUtil.getFacesId("addRowFrom"), FacesMessage.SEVERITY_ERROR,
                        CawGlobal.getMess("core.serialNoisEmpty"));
                return;
            }
            WsParameter wsParam = WsLib.createWsParam("autoGenCode/addSerialNo", WsType.put);
            wsParam.addQueryParam("module", (String) ((DialogController) controller).getParam("module"));
            JSONObject data = new JSONObject();
            data.put("beId", beId);
            data.put("snPrefix", controller.getVariable("snPrefix"));
            data.put("snSuffix", controller.getVariable("snSuffix"));
            data.put("nextSerialNo", controller.getVariable("nextSerialNo"));
            data.put("serialNoType", controller.getVariable("serialNoType"));
            // The rule travels as one JSON string in the data query parameter, with beId 0 when no
            // entity applies.
            wsParam.addQueryParam("data", data.toJSONString());
            HttpResponse response = WsLib.callWs(wsParam);
            if(WsFactory.isResponseOK(response)){
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null);
            }else{
                // Only the first error returned by the service is shown.
                CheckMsg error = WsLib.getError(response).get(0);
                MessageUtil.postMessage(WebUtil.getFacesId("addRowFrom"), FacesMessage.SEVERITY_ERROR, error.getInfo_desc());
            }

        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        // Switching the type resets nextSerialNo to the seed for the new type, so a value typed
        // for one type is not kept under the other and the confirm check treats it as empty.
        if("serialNoCombo".equals(vce.getComponent().getId())){
            if("number".equals(controller.getVariable("serialNoType"))){
                controller.setVariable("nextSerialNo",0);
            }else{
                controller.setVariable("nextSerialNo","");
            }
            WebUtil.update("nextSerialNoDiv");
        }
    }

    private void loadBe() {
        setBeList(BeUtil.loadUserBeComboOption(false, true));
    }

    //getter
    public List<ComboOption> getBeList() {
        return beList;
    }

    //setter
    public void setBeList(List<ComboOption> beList) {
        this.beList = beList;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }
}
