/*
 * Lets a user ask to register the current browser as a device through the "User/regDevice" web
 * service. On "send" it resolves a display language, checks the user code and the login_regKey
 * request parameter, and derives the client IP and a browser name from the request. It then posts
 * these with the remarks and shows the first message the service returns. "cancel" closes the
 * dialog, while "send" leaves it open.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.http.HttpResponse;

@ManagedBean(name = "applyDevReg")
@ViewScoped
public class ApplyDevRegBean extends ViewBean {
    private static final long serialVersionUID = -8101664639091517212L;
    private String userCode = "";
    private String remarks = "";

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        if ("send".equals(action)) {
        	FacesContext context = FacesUtil.getContext();
        	// The language comes from the session, then the "language" cookie, then the system
        	// English code, and is resolved before validation so the required-field message is
        	// localized.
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
            
            Map<String, String> reqMap = FacesUtil.getRequestParamMap(context);
            // The registration key is read from the raw request parameters, not a bound field;
            // when it is missing an untranslated error is shown and no call is made.
            String regKey = reqMap.get("login_regKey");
            if (StringLib.isEmpty(regKey)) {
            	MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, "RegKey is empty.", "");
            	return;
            }
            
        	HttpServletRequest request = (HttpServletRequest) FacesUtil.getContext().getExternalContext().getRequest();       	
        	String ip = WebUtil.getIp(request);
            // Reads the request from the context a second time instead of reusing the request
            // local; both refer to the current request.
            String devName = getDevName((HttpServletRequest) FacesUtil.getContext().getExternalContext().getRequest());
        	
            WsParameter wsParam = WsLib.createWsParam("User/regDevice", WsType.post);
            wsParam.addQueryParam("devType", "browser");
            wsParam.addQueryParam("devName", devName);
            wsParam.addQueryParam("userName", userCode);
            wsParam.addQueryParam("regKey", regKey);
            wsParam.addQueryParam("ip", ip);
            wsParam.addQueryParam("remarks", remarks);
            wsParam.addQueryParam("lang", lang);            
            
            HttpResponse response = WsLib.callWs(wsParam);
            List<CheckMsg> msgs = WsLib.getError(response);
            // Only the first returned message is posted, as info when it passed and as error
            // otherwise; a null or empty list posts nothing.
            if(msgs != null && msgs.size() > 0) {
            	CheckMsg msg = msgs.get(0);
            	MessageUtil.postMessage(WebUtil.getFacesId("messages"), (msg.isPass() ? FacesMessage.SEVERITY_INFO : FacesMessage.SEVERITY_ERROR), msg.getInfo_desc(), "");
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

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	/**
	 * Maps the User-Agent header to a coarse browser name; a missing or empty header yields "".
	 */
	private String getDevName(HttpServletRequest request) {
		String userAgent = request.getHeader("user-agent");
		if (StringLib.isEmpty(userAgent))
			return "";
		
		String browserType = "";
		// The order of the tests matters because agents name several engines: one holding both
		// "Edge/" and "Chrome/" gives "Edge", and one with "OPR/" and "Chrome/" but no "Version/"
		// gives "Opera" because Opera is tested before Chrome.
		if (userAgent.contains("Edge/"))
			browserType = "Edge";
		else if(userAgent.contains("Safari/") && userAgent.contains("Version/"))
			browserType = "Safari";
		else if (userAgent.contains("OPR/") || userAgent.contains("Opera/"))
			browserType = "Opera";
		else if (userAgent.contains("Chrome/"))
			browserType = "Chrome";
		else if (userAgent.contains("Firefox/"))
			browserType = "Firefox";
		else if (userAgent.contains("Mozilla/"))
			browserType = "Internet Explorer";
		else
			browserType = "Other";
		
		return browserType;
	}
}
