/*
 * Serializable holder for one virtual MFA device, returned as the OK result of the MfaDevBean
 * dialog with its key, TOTP secret and the value from the code check. mfaVirDev stays false unless
 * a caller sets it, and MfaDevBean does not set it.
 */
package com.zaldator.bean.view.dialog.mfa;

import java.io.Serializable;

public class MfaDevInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean mfaVirDev = false;
	private String mfaTotpSecret = "";
	private int mfaTotpPy = 0;
	private String mfaKey = "";

	public boolean isMfaVirDev() {
		return mfaVirDev;
	}

	public void setMfaVirDev(boolean mfaVirDev) {
		this.mfaVirDev = mfaVirDev;
	}

	public String getMfaTotpSecret() {
		return mfaTotpSecret;
	}

	public void setMfaTotpSecret(String mfaTotpSecret) {
		this.mfaTotpSecret = mfaTotpSecret;
	}

	public int getMfaTotpPy() {
		return mfaTotpPy;
	}

	public void setMfaTotpPy(int mfaTotpPy) {
		this.mfaTotpPy = mfaTotpPy;
	}

	public String getMfaKey() {
		return mfaKey;
	}

	public void setMfaKey(String mfaKey) {
		this.mfaKey = mfaKey;
	}

}
