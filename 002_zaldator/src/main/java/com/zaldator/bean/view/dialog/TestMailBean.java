/*
 * Dialog that sends a test e-mail with a mail server configuration handed in by the opening view,
 * so the user can check the settings before saving them. initialized takes the configuration from
 * the dialog parameter "cfg". The "send" action checks the recipient address and then calls the
 * "email/sendTestMail" web service, passing the configuration as JSON and the address in request
 * headers. The result or the server's errors are shown on the main form, and "cancel" closes the
 * dialog with no result.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.email.EmailServerCfg;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class TestMailBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Configuration under test; it is sent as given, without being saved.
	 */
	private EmailServerCfg cfg = null;

	private String toMail;

	@Override
	protected void initialized() {
		cfg = (EmailServerCfg) this.getController().getParam("cfg");
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String msgid = vae.getActionCommand();

		if ("send".equals(msgid)) {
			// Empty and badly formed addresses get separate localized errors, and neither one
			// reaches the server.
			if (StringLib.isEmpty(this.toMail)) {
				MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainForm"), WebMessage.MessageType.ERROR, CawGlobal.getMess("wf.toMailEmpty"));
			} else if (!isValidEmailAddress(this.toMail)) {
				MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainForm"), WebMessage.MessageType.ERROR, CawGlobal.getMess("wf.toMailInvalid"));
			} else {
				RestfulWs ws = WsFactory.createWS("email/sendTestMail", WsType.put);
				ws.addHeaderParam("cfg", JSON.toJSONString(cfg));
				ws.addHeaderParam("toMail", this.toMail);
				HttpResponse response = ws.sendRequest();
				if (WsFactory.isResponseOK(response)) {
					MessageUtil.postMessage(WebUtil.getFacesId("mainForm"), FacesMessage.SEVERITY_INFO, CawGlobal.getMess("success"));
				} else {
					List<CheckMsg> msgs = WsLib.getError(response);
					StringBuilder sb = new StringBuilder();
					// All server error descriptions are joined into one fatal message, each
					// followed by a space.
					for (CheckMsg msg: msgs) {
						sb.append(msg.getInfo_desc()).append(" ");
					}
					MessageUtil.postMessage(WebUtil.getFacesId("mainForm"), FacesMessage.SEVERITY_FATAL, sb.toString());
				}
			}
		} else if ("cancel".equals(msgid)) {
			this.getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	public DialogController getController() {
		return (DialogController) controller;
	}

	public EmailServerCfg getCfg() {
		return cfg;
	}

	public void setCfg(EmailServerCfg cfg) {
		this.cfg = cfg;
	}

	public String getToMail() {
		return toMail;
	}

	public void setToMail(String toMail) {
		this.toMail = toMail;
	}

	private boolean isValidEmailAddress(String email) {
		if (StringLib.isEmpty(email)) {
			return false;
		}
		// Returns false for an empty value before the format check is applied.
		return StringLib.isValidEmailAddress(email);
	}
}
