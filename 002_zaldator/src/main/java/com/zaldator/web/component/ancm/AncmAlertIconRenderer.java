package com.zaldator.web.component.ancm;

import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.sysalert.SysAlertHelper;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "javax.faces.Output", rendererType = "com.zaldator.web.ancmAlertIcon")
public class AncmAlertIconRenderer extends CawCoreRenderer {

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        // The icon is rendered as a child of the AncmAlert structure, so its parent must be an
        // AncmAlert or this cast fails.
        final AncmAlert sysAlert = (AncmAlert) component.getParent();
        final SysAlertHelper helper = (SysAlertHelper) sysAlert.getValue();

        builder.startElement("a")
                .setAttribute("id", component.getClientId(context))
                .setAttribute("href", "javascript:;")
                .addClass("header-link warning ancm-icon")
                .setAttribute("aria-haspopup", true)
                .setAttribute("title", CawGlobal.getMess("ancm.announcement"));
        builder.startElement("span").addClass("icon-ancm").endElement("span");
        builder.startElement("span").addClass("badge unreadCount")
                .addClass(this.getStyleClass(sysAlert, "badge"))
                .addStyle(this.getStyle(sysAlert, "badge"));

        // A null helper counts as zero unread, which hides the badge.
        int unread = 0;
        if (helper != null) {
            unread = helper.getAlertCount();
        }
        if (unread > 0) {
            int maxCount = sysAlert.getMaxCount();
            // A max count of zero or less turns off capping. For example, with max 99 and 150
            // unread the badge shows "99+"; with 40 unread it shows "40".
            if (maxCount > 0 && unread > maxCount) {
                builder.append(maxCount).append('+');
            } else {
                builder.append(unread);
            }
        } else {
            // The badge span is still written when empty, so client script can fill it in later
            // without rebuilding the markup.
            builder.addClass("hide");
        }
        builder.endElement("span");

        builder.endElement("a");

        builder.flush();
    }
}
