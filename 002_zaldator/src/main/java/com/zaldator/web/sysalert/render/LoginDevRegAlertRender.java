/*
 * Handles clicks on login device registration alerts by opening the "user" frame for the alert's
 * uid, going straight to its "security_tab" data tab.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.core.share.sysalert.LoginDevRegAlert;
import com.zaldator.web.WebUtil;
import com.zaldator.web.sysalert.SysAlertItem;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

@SysAlertRenderer(rendererType = "com.zaldator.alert.logindevreg")
public class LoginDevRegAlertRender extends AbstractAlertRender {
    @Override
    public void decodeAlert(FacesContext context, SysAlertItem alert, String action) {
        // action must be non-null, since equals is called on it.
        if(action.equals("click")){
            LoginDevRegAlert cfg = (LoginDevRegAlert) alert.getAlertObj();
            Map<String, Object> paras = new HashMap<>();
            paras.put("id", cfg.getUid());
            paras.put("gotoDataTab", "security_tab");
            WebUtil.openFrame("user", paras);
        }
    }

    @Override
    protected String getViewUrl(SysAlertItem item) {
        return "/view/alert/loginDevRegAlert.faces?xxx=yy";
    }
}
