/*
 * Lets a user ask for a password-reset mail by user code in a dialog. On "send" it resolves the
 * display language, requires a user code, and calls the "resetPwd/sendMail" service with the code,
 * the client IP and the language. The outcome is posted as page messages while the dialog stays
 * open, and "cancel" closes it.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.http.HttpResponse;

@ManagedBean(name = "applyResetPwd")
@ViewScoped
public class ApplyResetPwdBean extends ViewBean {
    private static final long serialVersionUID = -8101664639091517212L;

    private String userCode = "";

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();

        if ("send".equals(action)) {

        	FacesContext context = FacesUtil.getContext();
        	// The session value wins, then the "language" cookie, then the system English code; it
        	// is resolved before validation so the missing-field message uses that language.
        	String lang = (String) context.getExternalContext().getSessionMap().get("language");
			if(StringLib.isEmpty(lang)){
				lang = FacesUtil.getRequestCookieValue(context, "language");
			}
			if(StringLib.isEmpty(lang)){
				lang = MessLib.sys_en;
			}
			
			if (StringLib.isEmpty(userCode)) {
	    		MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess(lang, "msg.requiredFieldMiss"), "");    		
	    		return;
	    	}
          
        	HttpServletRequest request = 
        			(HttpServletRequest) FacesUtil.getContext().getExternalContext().getRequest();       	
        	String ip = WebUtil.getIp(request);
        	
            // The HTTP method is given as the plain string "put" rather than a WsType constant.
            WsParameter wsParam = WsLib.createWsParam("resetPwd/sendMail", "put");
            wsParam.addQueryParam("userCode", userCode);        
            wsParam.addQueryParam("ip", ip);        
            wsParam.addQueryParam("lang", lang);        
            
            HttpResponse response = WsLib.callWs(wsParam);
            // On success a single localized confirmation is shown. On failure every returned
            // message is posted as an error, and a null list posts nothing.
            if(WsLib.isResponseOK(response)) {
            	MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_INFO, CawGlobal.getMess(lang, "sendMailSuccess"), "");
            }else {
            	List<CheckMsg> msgs = WsLib.getError(response);
            	if(msgs != null) {
            		for(CheckMsg msg : msgs) {
            			MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, msg.getInfo_desc(), "");
            		}
            	}
            }
        } else if ("cancel".equals(action)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
