/*
 * Base bean for message dialogs. Its constructor reads the "message" lambda argument from the
 * current EL context and keeps it as a CheckMsg. Subclasses read that message in their constructor
 * or in initialized() and expose summary text through showInfo.
 */
package com.zaldator.bean.view.message;

import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;

public abstract class CawMessageBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	protected CheckMsg msg = null;
	private String showInfo = "";

	public CawMessageBean() {
		// Any value that is not a CheckMsg, null included, becomes an empty CheckMsg, so
		// subclasses can use msg without a null check.
		Object message = FacesUtil.getContext().getELContext().getLambdaArgument("message");

		if(message instanceof CheckMsg) {
			this.msg = (CheckMsg) message;
		}else {
			this.msg = new CheckMsg();
		}
	}

	protected void showAaalyzeError() {
		this.showInfo = CawGlobal.getMess("msg.analyzeError");
	}

	public String getShowInfo() {
		return showInfo;
	}

	public void setShowInfo(String showInfo) {
		this.showInfo = showInfo;
	}



}
