/*
 * Backs a dialog that asks for a setting code, checks it for duplicates with the
 * dataTran/checkSettingCode service, and closes returning the code. The type parameter picks the
 * caption and is sent with the check together with menuCode.
 */
package com.zaldator.bean.view.dialog;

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

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "settingCode")
@ViewScoped
public class SettingCodeBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    @Override
    public void initialized() {
        super.initialized();
        // The code starts empty, so confirming without typing hits the empty-code error.
        controller.setVariable("code", "");

        // Only the three known types set a caption; any other type leaves settingMess unset.
        String type = ConvertLib.toString(((DialogController) controller).getParam("type"));
        if ("exportsetting".equals(type)) {
            controller.setVariable("settingMess", CawGlobal.getMess("dataExport.exportSetting"));
        } else if ("importsetting".equals(type)) {
            controller.setVariable("settingMess", CawGlobal.getMess("dataImport.importSetting"));
        } else if ("templatesetting".equals(type)) {
            controller.setVariable("settingMess", CawGlobal.getMess("dataImport.templateSetting"));
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);

        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            String code = (String) controller.getVariable("code");

            // An empty code is rejected before any service call, and the dialog stays open.
            if (StringLib.isEmpty(code)) {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainfrom"), FacesMessage.SEVERITY_ERROR,
                        CawGlobal.getMess("core.codeisempty"), null);
                return;
            }

            WsParameter param = WsLib.createWsParam("dataTran/checkSettingCode", WsType.get);
            param.addQueryParam("menuCode", ConvertLib.toString(((DialogController) controller).getParam("menuCode")));
            param.addQueryParam("type", ConvertLib.toString(((DialogController) controller).getParam("type")));
            param.addQueryParam("code", code);
            HttpResponse response = WsLib.callWs(param);

            // If the check call fails, isDup stays false and the code is accepted.
            boolean isDup = false;
            if (WsLib.isResponseOK(response)) {
                isDup = ConvertLib.toBoolean(WsLib.resolveResponse(response));
            }

            // A duplicate keeps the dialog open with an error; otherwise the entered code is
            // returned as the dialog result.
            if (isDup) {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainfrom"), FacesMessage.SEVERITY_ERROR,
                        CawGlobal.getMess("codeIsDup"), null);
                return;
            }

            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, code);
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

}
