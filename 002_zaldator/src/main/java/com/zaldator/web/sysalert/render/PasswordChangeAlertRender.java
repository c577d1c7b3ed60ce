/*
 * Renders password change alerts and, on click, opens the change-password dialog at the
 * application level. Item content is the base class rendering with nothing added.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.bean.session.UserController;
import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.sysalert.SysAlertItem;

import javax.faces.context.FacesContext;

@SysAlertRenderer(rendererType = "com.zaldator.alert.password")
public class PasswordChangeAlertRender extends AbstractAlertRender {
    @Override
    protected void encodeItemContent(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
        super.encodeItemContent(context, builder, item);

    }

    @Override
    public void decodeAlert(FacesContext context, SysAlertItem alert, String action) {
        // action must be non-null, since equals is called on it.
        if(action.equals("click")) {
            CawDialog dialog = CawDialog.createDialog("/view/dialog/changePassword.faces", "changePassword");
            dialog.setTarget(CawDialog.DialogTarget.app);
            UserController userController = WebUtil.getUserController();
            // "pwdExpired" is passed only when a user controller is available; without one, the
            // dialog opens without that parameter.
            if(userController != null) {
                dialog.addParam("pwdExpired", userController.isPwdExpired());
            }
            WebUtil.showDialog(dialog);
        }
    }

    @Override
    protected String getViewUrl(SysAlertItem item) {
        return "/view/alert/passwordChangeAlert.faces?xxx=yy";
    }
}
