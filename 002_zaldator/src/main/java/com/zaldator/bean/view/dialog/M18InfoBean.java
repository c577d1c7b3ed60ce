/*
 * Backs a view-scoped dialog that shows a fixed prompt text followed by a message built at
 * initialization, and closes itself on a cancel command.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.fde.Ec;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "m18Info")
@ViewScoped
public class M18InfoBean extends ViewBean{
	private static final long serialVersionUID = 1L;
	private String infostr="Please go to menu 'M18 App Info'. \n\n";
	
	@Override
	protected void initialized() {
		super.initialized();
		// Runs once after the base initialization: the text that CawGlobal.getMess returns for the
		// generated info goes after the two blank lines of the starting prompt, so the page shows
		// the prompt first and the details second.
		this.infostr= this.infostr + CawGlobal.getMess(Ec.genLicenseInfo(CawLib.getJbossId_host(),"abc"));
	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		final String actionCommand = vae.getActionCommand();
		if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
	}

	public String getInfostr() {
		return infostr;
	}

	public void setInfostr(String infostr) {
		this.infostr = infostr;
	}
	
}
