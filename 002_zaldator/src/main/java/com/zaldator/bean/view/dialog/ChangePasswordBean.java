/*
 * Backs the change-password dialog. On setup it clears the three password fields and reads the
 * pwdExpired dialog parameter. It also builds a text summary of the configured password rules. On
 * confirm it checks that the new and confirm entries match and that the new password meets the
 * policy, marking any failure in red through client script. It then sends SHA-encoded passwords to
 * the cawLogin/changePassword PUT service, and closes with OK only when both the local checks and
 * the service call succeed. beforeClose can refuse a cancel when an expired password must be
 * changed.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogViewListener;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.ge.GlobalSecurity;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.encrypt.SysEncryptor;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

@ManagedBean(name = "changePassword")
@ViewScoped
public class ChangePasswordBean extends ViewBean implements DialogViewListener {
	private static final long serialVersionUID = 1L;
	
	private boolean pwdExpired = false;

	@Override
	protected void initialized() {
		super.initialized();
		controller.setVariable("originalPwd", "");
		controller.setVariable("confirmPwd", "");
		controller.setVariable("newPwd", "");
		// Kept in a field as well as in the view because beforeClose reads it later, when the
		// dialog is closing.
		pwdExpired = ConvertLib.toBoolean(((DialogController)controller).getParam("pwdExpired"));
		controller.setVariable("pwdExpired", pwdExpired);
		
		initPasswordInfo();
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();
		if ("confirm".equals(actionCommand)) {
			boolean checkSuccess = true;
			
			String newPwd = (String)controller.getVariable("newPwd");
			String comfirmPassword = (String)controller.getVariable("confirmPwd");
			// A mismatch is reported on the shared passwordLabel. The policy check runs only when
			// both entries agree.
			if (!StringLib.isEqual(newPwd, comfirmPassword)) {
				checkSuccess = false;
				controller.setVariable("passwordLabel", CawGlobal.getMess("msg.changePwd.newNotSame"));
			} else {
				final UserDto user = CawContext.getUser();
	    		// A null CheckMsg counts as a pass; only a non-null message that is not passed
	    		// fails the check.
	    		final CheckMsg msg = UserLib.checkPasswordRequired(newPwd, user.getUsercode(), user.getUid());
	    		if (msg != null && !msg.isPass()) {
	    			checkSuccess = false;
	    			controller.setVariable("passwordLabel", msg.getInfo_desc());
	    		}
			}
			// Marking the failure does not return, so the service call below still runs.
			if (!checkSuccess) {
    			controller.setVariable("labelIcon", "cf-cross");
    			WebUtil.update("newLabel", "confirmLabel");
    			FacesUtil.getAssistant().execute("$('.passwordLabel').css('color','red');");
    		}
			
			// The request is sent even when checkSuccess is false, carrying only originalPwd, so a
			// wrong original password is reported in the same round as a local failure.
			WsParameter param = WsLib.createWsParam("cawLogin/changePassword", WsType.put);
			try {
				JSONObject jo = new JSONObject();
				String originalPwd = (String)controller.getVariable("originalPwd");
				// Both passwords are SHA-encoded here before being placed in the JSON body.
				jo.put("originalPwd", SysEncryptor.encodeString("SHA", originalPwd));
				if (checkSuccess) {
					jo.put("newPwd", SysEncryptor.encodeString("SHA", newPwd));
				}
				// An exception while building the body is only logged, and the service call below
				// still runs.
				param.setEntity(new StringEntity(jo.toJSONString(), "UTF-8"));
			} catch (Exception e) {
				CawLog.logException(e);
			}
			HttpResponse response = WsLib.callWs(param);
			if (!WsLib.isResponseOK(response)) {
				checkSuccess = false;
				int errorId = WsLib.getErrorId(response);
				// An invalid original password marks the original field in red; any other error
				// goes to the generic message display.
				if (errorId == CawError.LOING_INVALID_PWD.getErrorId()) {
					controller.setVariable("originalLabel", CawGlobal.getMess("msg.changePwd.originalPwdError"));
		    		controller.setVariable("originalIcon", "cf-cross");
		    		WebUtil.update("originalLabel");
		    		FacesUtil.getAssistant().execute("$('.originalLabel').css('color','red');");
				} else {
					WebUtil.showMessageInfo(response, "", "");
				}
			}
			
			// Set only when the local checks and the service call both succeeded; otherwise the
			// dialog stays open for another attempt.
			if (checkSuccess) {
				((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, null);
			}
			
		} else if ("cancel".equals(actionCommand)) {
			((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}
	
	/**
	 * Appends one "label : value;" line for each minimum that is non-zero. For example, a minimum
	 * length of 8 and a number minimum of 1 give two lines. When passwords are not required,
	 * passwordInfo is never set.
	 */
	private void initPasswordInfo() {
		final GlobalSetting gs = CawGlobal.getGlobalOption();
		final GlobalSecurity gsy = gs.getSecurity();
		
		if (!gsy.isPasswordRequired()) {
			return;
		}
		
		final StringBuilder sb = new StringBuilder();
		if (gsy.getPasswordMinLength() != 0) {
			sb.append(CawGlobal.getMess("passwordMinLength")).append(" : ");
			sb.append(gsy.getPasswordMinLength()).append(";\n");
		}
		if (gsy.getLetterMinLength() != 0) {
			sb.append(CawGlobal.getMess("letterMinLength")).append(" : ");
			sb.append(gsy.getLetterMinLength()).append(";\n");
		}
		
		if (gsy.getNumberMinLength() != 0) {
			sb.append(CawGlobal.getMess("numberMinLength")).append(" : ");
			sb.append(gsy.getNumberMinLength()).append(";\n");
		}
		
		if (gsy.getSymbolMinLength() != 0) {
			sb.append(CawGlobal.getMess("symbolMinLength")).append(" : ");
			sb.append(gsy.getSymbolMinLength()).append(";\n");
		}
		controller.setVariable("passwordInfo", sb.toString());
	}

	@Override
	public boolean beforeClose(DialogObject returnObject) {
		// Returning false keeps the dialog open. Only a CANCEL close can be refused, and only for
		// an expired password when both periodic change and forced change are on.
		if (DialogObject.DialogStatus.CANCEL == returnObject.getStatus()) {
			final GlobalSetting gs = CawGlobal.getGlobalOption();
			final GlobalSecurity gsy = gs.getSecurity();
			if (pwdExpired && gsy.isPeriodicPwdChanged() && gsy.isPwdChangedForce()) {
				final String info = WebUtil.encodeMess("pwdChangedForce");
				WebUtil.showMessage(info);
				return false;
			}
		}
		return true;
	}
	
}
