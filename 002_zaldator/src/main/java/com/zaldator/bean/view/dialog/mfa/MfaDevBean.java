/*
 * Sets up a virtual TOTP device for a user. On initialization it generates a secret and builds a
 * QR code from three things: the userName dialog parameter, CawLib.getCawId() and that secret. The
 * page shows these, and the user enters two codes into mfacode1 and mfacode2. The "createVirDev"
 * action checks both codes against the secret and the current time value. On success it closes
 * with an MfaDevInfo holding the secret, the number calcTimePY returned and a timestamped key. The
 * "close" action cancels with no result.
 */
package com.zaldator.bean.view.dialog.mfa;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.MfaTotpLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "mfadev")
@ViewScoped
public class MfaDevBean extends ViewBean {
	private static final long serialVersionUID = 1L;

	private String secret = "";
	private String qrcode = "";
	private String mfacode1 = "";
	private String mfacode2 = "";

	@Override
	public void initialized() {
		String un = (String) getController().getParam("userName");
		// The secret is generated once per view, so the QR code shown and the later code check use
		// the same value while the view lives.
		secret = MfaTotpLib.genMySecret();
		qrcode = MfaTotpLib.getQrCode(un, CawLib.getCawId(), secret, false);
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		final String actionCommand = vae.getActionCommand();
		if ("close".equals(actionCommand)) {
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		} else if("createVirDev".equals(actionCommand)) {
			//mfadev checking
			int tpy = MfaTotpLib.calcTimePY(mfacode1, mfacode2, secret, MfaTotpLib.getTimeVal());
			// Results below -5000 count as failures. The three known error constants each pick a
			// specific message, and any other failure falls back to the generic creation-failed
			// text.
			if(tpy < -5000) {
				String info="";
				if(tpy == MfaTotpLib.ERR_CODE1) {
					info = CawGlobal.getMess("ccInput") +" "+ CawGlobal.getMess("core.mfavdinfo31");
				}else if(tpy == MfaTotpLib.ERR_CODE2) {
					info = CawGlobal.getMess("ccInput") +" "+ CawGlobal.getMess("core.mfavdinfo32");
				}else if(tpy==MfaTotpLib.ERR_NO_MATCH) {
					info = CawGlobal.getMess("mfacodeerror");
				}else {
					info = CawGlobal.getMess("import.createFailed");
				}
				MessageUtil.postMessage(WebUtil.getFacesId("mainForm"), WebMessage.MessageType.ERROR, info);
				
				// Returning here leaves the dialog open, so the user can enter new codes and try
				// again.
				return;
			}
			//create virtual device info
			MfaDevInfo mdi = new MfaDevInfo();
			// The key ends with the current epoch milliseconds, which sets keys from separate
			// creations apart.
			String mk = "m18:mfa:virdev:" + System.currentTimeMillis();
			mdi.setMfaKey(mk);
			mdi.setMfaTotpSecret(secret);
			mdi.setMfaTotpPy(tpy);
			
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, mdi);
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {

	}
	
	private DialogController getController() {
		return (DialogController) this.controller;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getMfacode1() {
		return mfacode1;
	}

	public void setMfacode1(String mfacode1) {
		this.mfacode1 = mfacode1;
	}

	public String getMfacode2() {
		return mfacode2;
	}

	public void setMfacode2(String mfacode2) {
		this.mfacode2 = mfacode2;
	}

}
