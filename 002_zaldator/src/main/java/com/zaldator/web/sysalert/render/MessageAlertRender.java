/*
 * Registers the message alert renderer: item content is the base class rendering with nothing
 * added, clicks are ignored, and messageAlert.faces is the view page.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.sysalert.SysAlertItem;

import javax.faces.context.FacesContext;

@SysAlertRenderer(rendererType = "com.zaldator.alert.message")
public class MessageAlertRender extends AbstractAlertRender {
    @Override
    protected void encodeItemContent(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
        super.encodeItemContent(context, builder, item);

    }

    @Override
    public void decodeAlert(FacesContext context, SysAlertItem alert, String action) {

    }

    @Override
    protected String getViewUrl(SysAlertItem item) {
        return "/view/alert/messageAlert.faces?xxx=yy";
    }
}
