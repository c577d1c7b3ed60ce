/*
 * Holds a sender password for a small dialog. initialized fills it from the "pwd" dialog
 * parameter, the view edits it through the getter and setter, and "confirm" returns the current
 * value as the dialog result. "cancel" returns null.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="emailSenderPwd")
@ViewScoped
public class EmailSenderPwdBean extends ViewBean{
	private static final long serialVersionUID = -8824416685168379898L;
	/**
	 * The empty default is replaced by the caller's parameter in initialized, which can leave it
	 * null if none was passed.
	 */
	private String pwd="";
	@Override
	protected void initialized() {
		pwd = (String) getDlgController().getParam("pwd");
	}
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String action=vae.getActionCommand();
		if("confirm".equals(action)){
			getDlgController().closeDialog(DialogObject.DialogStatus.OK, pwd);
		}else if("cancel".equals(action)){
			getDlgController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}
	private DialogController getDlgController(){
		return (DialogController)controller;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
}
