/*
 * A view-scoped dialog bean that collects an MFA code from the user. The page binds the input
 * through getMfacode and setMfacode. The "inputmfa" action checks the code and does one of two
 * things: it posts an error message on mainForm, or it closes the dialog with status OK and the
 * code as its result. beforeClose returns false for a CANCEL status and true for any other status.
 */
package com.zaldator.bean.view.dialog.mfa;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogViewListener;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "mfacode")
@ViewScoped
public class MfaCodeBean extends ViewBean implements DialogViewListener {
	private static final long serialVersionUID = 1L;

	private String mfacode = "";

	@Override
	public void initialized() {
		
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		final String actionCommand = vae.getActionCommand();
		if ("inputmfa".equals(actionCommand)) {
			// Only emptiness and length are checked, so "12345" is rejected while any six
			// characters, such as "abcdef", pass on to closeDialog.
			if(StringLib.isEmpty(mfacode) || mfacode.length() != 6) {
				String info = CawGlobal.getMess("inputCcMfaCode");
				MessageUtil.postMessage(WebUtil.getFacesId("mainForm"), WebMessage.MessageType.ERROR, info);
			}else {
				((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, mfacode);
			}
			
		}
	}

	@Override
	public boolean beforeClose(DialogObject returnObject) {
		if (DialogObject.DialogStatus.CANCEL == returnObject.getStatus()) {
			return false;
		}

		return true;
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {

	}

	public String getMfacode() {
		return mfacode;
	}

	public void setMfacode(String mfacode) {
		this.mfacode = mfacode;
	}

}
