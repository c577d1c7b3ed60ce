/*
 * A captcha key whose description is translated on every read: the parent's description text is
 * used as a message code and looked up in the current render language.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.CaptchaImageKey;
import com.zaldator.ui.util.RenderUtil;

import java.io.Serializable;

public class CawCaptchaImageKey extends CaptchaImageKey {

	private static final long serialVersionUID = 6831470785332083319L;

	public CawCaptchaImageKey(Serializable key, String messCode) {
		super(key, messCode);
	}

	@Override
	public String getDescription() {
		return CawGlobal.getMess(RenderUtil.getLanguage(), super.getDescription());
	}
}
