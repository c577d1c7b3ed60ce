/*
 * Opens the change-password dialog page, targeted at the app, when the changePassword command
 * arrives; other commands do nothing.
 */
package com.zaldator.bean.view.alert;

import com.zaldator.bean.session.UserController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="passwordChangeAlert")
@ViewScoped
public class PasswordChangeAlertBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if("changePassword".equals(vae.getActionCommand())){
			CawDialog dialog = CawDialog.createDialog("/view/dialog/changePassword.faces", "changePassword");
			dialog.setTarget(CawDialog.DialogTarget.app);
			UserController userController = WebUtil.getUserController();
			// Without a user controller the dialog still opens, but without the pwdExpired
			// parameter.
			if(userController != null){
				dialog.addParam("pwdExpired", userController.isPwdExpired());
			}
			WebUtil.showDialog(dialog);
		}
	}
	
}
