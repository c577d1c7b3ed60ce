/*
 * Renders the alert icon child of a SysAlert as a dropdown toggle link containing an icon and a
 * badge. The badge shows the unread count taken from the parent's value, a SysAlertHelper, capped
 * by the parent's maxCount.
 */
package com.zaldator.web.component.sysalert;

import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.sysalert.SysAlertHelper;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = UIOutput.COMPONENT_FAMILY,
			   rendererType =  "com.zaldator.web.sysAlertIcon")
public class SysAlertIconRenderer extends CawCoreRenderer {

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

		// The parent must be a SysAlert and its value a SysAlertHelper or null; any other type
		// throws ClassCastException.
		SysAlert sysAlert = (SysAlert) component.getParent();
		SysAlertHelper helper = (SysAlertHelper) sysAlert.getValue();

		builder.startElement("a").setData("toggle", "dropdown").setAttribute("id", component.getClientId(context))
				.setAttribute("href", "javascript:;").addClass("header-link warning")
				.setAttribute("aria-haspopup", true).setAttribute("title", CawGlobal.getMess("sysalert.sysalert"));
		builder.startElement("i").addClass("cicon-sysNotify").endElement("i");
		builder.startElement("span").addClass("badge unreadCount").addClass(getStyleClass(sysAlert, "badge"))
				.addStyle(getStyle(sysAlert, "badge"));

		int unread = 0;
		// Without a helper the count stays 0, so the badge is hidden.
		if(helper != null) {
			unread = helper.getAlertCount();
		}

		if (unread > 0) {
			int maxCount = sysAlert.getMaxCount();
			// With maxCount 99, an unread count of 150 shows "99+" and a count of 42 shows "42". A
			// maxCount of zero or less always shows the exact count.
			if (maxCount > 0 && unread > maxCount) {
				builder.append(Integer.valueOf(maxCount)).append('+');
			} else {
				builder.append(Integer.valueOf(unread));
			}
		} else {
			// With no unread alerts the span is still written, empty and with the "hide" class.
			builder.addClass("hide");
		}
		builder.endElement("span");

		builder.endElement("a");
		builder.flush();
	}

}
