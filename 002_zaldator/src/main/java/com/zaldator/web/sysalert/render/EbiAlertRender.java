/*
 * Renders e-BI alerts with a mail font icon and the alert's menu name, escaped, as the title, and
 * opens that menu's frame on click. Both the title and the click handling cast the alert object to
 * EbiAlert without a type check.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.sysalert.EbiAlert;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.web.WebUtil;
import com.zaldator.web.sysalert.SysAlertItem;

import javax.faces.context.FacesContext;

@SysAlertRenderer(rendererType = "com.zaldator.alert.ebi")
public class EbiAlertRender extends AbstractAlertRender{

    @Override
    protected ImageObject getIcon(SysAlertItem item) {
        ImageImpl icon = new ImageImpl("font/cawIcon", "cicon-mail");
        icon.setStyle("font-size: 3rem;margin-left: 10px;");
        icon.setStyleClass("text-info");
        return icon;
    }

    @Override
    protected String getViewUrl(SysAlertItem item) {
        return "/view/alert/ebiAlertView.faces";
    }

    @Override
    public void decodeAlert(FacesContext context, SysAlertItem alert, String action) {
        if("click".equals(action)) {
            EbiAlert ebiAlert = (EbiAlert) alert.getAlertObj();
            FrameRight right = WebUtil.getFrameRight(ebiAlert.getMenuCode(),0L);
            // The frame opens only outside the alert view and only if the user's frame right for
            // the menu code allows a visit; otherwise the click does nothing.
            if(!isAlertView() && right.isVisit()) {
                WebUtil.openFrame(ebiAlert.getMenuCode());
            }
        }
    }

    @Override
    public String encodeAlertTitle(FacesContext context, SysAlertItem alert) {
        EbiAlert ebiAlert = (EbiAlert) alert.getAlertObj();
        return WebUtil.encodeHtmlText(ebiAlert.getMenuName());
    }
}
