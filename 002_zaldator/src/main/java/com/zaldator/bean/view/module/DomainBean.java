/*
 * Backs a view-scoped page for domain server records that can test a login against the configured
 * server. The test account and password are held only in this bean. They are cleared after create,
 * save, template save, delete, refresh and read, and before a draft save. A testServer action
 * sends the record's ip and smb2 flag with those credentials to the checkDomainUser web service,
 * then posts a success or failure notice.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.util.MessageUtil;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "domain")
@ViewScoped
public class DomainBean extends ModuleBean {
	private static final long serialVersionUID = 3553068117553129973L;

	private String testAccount;
	private String testPassword;

	public String getTestAccount() {
		return testAccount;
	}

	public void setTestAccount(final String testAccount) {
		this.testAccount = testAccount;
	}

	public String getTestPassword() {
		return testPassword;
	}

	public void setTestPassword(final String testPassword) {
		this.testPassword = testPassword;
	}

	private void resetTestLogin() {
		testPassword = null;
		testAccount = null;
	}

	@Override
	public void valueChange(final ValueChangeEvent vce) {
		// Editing code or ip re-renders testPanel, because both fields decide isReadyForTest.
		final String id = vce.getComponent().getId();
		if ("domain_code".equals(id) || "domain_ip".equals(id)) {
			WebUtil.update("testPanel");
		}
	}

	@Override
	public void actionPerformed(final ViewActionEvent vae) {
		final String actionCommand = vae.getActionCommand();
		if ("testServer".equals(actionCommand)) {
			if (testServer()) {
				MessageUtil.postNotice(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("domain.server.test.ok"));
			} else {
				MessageUtil.postNotice(WebMessage.MessageType.ERROR, CawGlobal.getMess("domain.server.test.failed"));
			}
		}
	}

	private boolean testServer() {
		final SqlTable mainData = getMainData();
		final WsParameter param = WsLib.createWsParam("cawLogin/checkDomainUser", WsType.get);
		param.addQueryParam("serverIp", mainData.getString(1, "ip"));
		param.addQueryParam("user", getTestAccount());
		param.addQueryParam("password", getTestPassword());
		// The smb2 boolean is sent as text converted by ConvertLib.
		param.addQueryParam("smb2", ConvertLib.toString(mainData.getBoolean(1, "smb2")));

		final HttpResponse response = WsLib.callWs(param);

		// Success is judged only by WsLib.isResponseOK on the HTTP response.
		return WsLib.isResponseOK(response);
	}

	public boolean isReadyForTest() {
		boolean ready = false;
		final SqlTable mainData = getMainData();
		// Requires loaded main data with at least one row, and non-empty code and ip in row 1;
		// otherwise the result stays false.
		if (mainData != null && mainData.size() > 0) {
			if (!StringLib.isEmpty(mainData.getString(1, "code")) && !StringLib.isEmpty(mainData.getString(1, "ip"))) {
				ready = true;
			}
		}
		return ready;
	}

	@Override
	public void afterCreated(final ModuleAction action) {
		resetTestLogin();
	}

	@Override
	public void afterSaved(final ModuleAction action) {
		resetTestLogin();
	}

	@Override
	public void beforeSaveDraft(final ModuleAction action) {
		resetTestLogin();
	}

	@Override
	public void afterTemplateSaved(final ModuleAction action) {
		resetTestLogin();
	}

	@Override
	public void afterDelete(final ModuleAction action) {
		resetTestLogin();
	}

	@Override
	public void afterRefresh(final ModuleAction action) {
		resetTestLogin();
	}

	@Override
	public void afterRead(final ModuleAction action) {
		resetTestLogin();
	}
}
