/*
 * Renders backup alerts with the default title, content and letter badge. A click opens the
 * backupSetting frame, and the detail view resolves a fixed navigation outcome.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.web.WebUtil;
import com.zaldator.web.sysalert.SysAlertItem;

import javax.faces.context.FacesContext;

@SysAlertRenderer(rendererType = "com.zaldator.alert.backup")
public class BackupAlertRender extends AbstractAlertRender {

	@Override
	public void decodeAlert(FacesContext context, SysAlertItem alert, String action) {
		if (action.equals("click")) {
			WebUtil.openFrame("backupSetting");
		}
	}

	@Override
	protected String getViewUrl(SysAlertItem item) {
		return "/view/alert/backupAlert.faces?xxx=yy";
	}

}
