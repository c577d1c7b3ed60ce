/*
 * Renders announcement alerts, which are looked up by the rendererType in the annotation. Their
 * title is one of two fixed messages, depending on whether the alert is a subscription alert, and
 * is drawn in the alert's own title colour. The content is the subtitle or the title,
 * HTML-encoded. A click runs the alert's action string through FacesAssistant, and the detail view
 * uses a fixed navigation outcome.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sysalert.AncmAlert;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.WebUtil;
import com.zaldator.web.sysalert.SysAlertItem;

import javax.faces.context.FacesContext;

@SysAlertRenderer(rendererType = "com.zaldator.alert.ancmalert")
public class AncmAlertRender extends AbstractAlertRender {

	@Override
	protected ImageObject getIcon(SysAlertItem item) {
		// Its library starts with "font/", so encodeIcon draws this as an i element styled as
		// large info-coloured text.
		ImageImpl img = new ImageImpl("font/cawIcon", "cicon-fm");
		img.setStyle("font-size: 3rem;margin-left: 10px;");
		img.setStyleClass("text-info");
		return img;
	}

	@Override
	protected void encodeItemContent(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
		builder.write(encodeAlertContent(context, item));
	}

	@Override
	protected void encodeTitle(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
		String title = encodeAlertTitle(context, item);
		// This cast and those in encodeAlertTitle and encodeAlertContent need the alert object to
		// be an AncmAlert; only decodeAlert checks the type first.
		AncmAlert alert = (AncmAlert) item.getAlertObj();
		builder.startElement("span").addClass("alert-title").addStyle("color", alert.getTitleColor())
			.write(title).endElement("span");
	}

	@Override
	public void decodeAlert(FacesContext context, SysAlertItem alert, String action) {
		// Any action other than "click", or any other alert type, does nothing.
		if (action.equals("click") && alert.getAlertObj() instanceof AncmAlert) {
			String js = ((AncmAlert) alert.getAlertObj()).getAction();
			FacesAssistant.getCurrentInstance().execute(js);
		}
	}

	@Override
	public String encodeAlertTitle(FacesContext context, SysAlertItem alert) {
		AncmAlert alertObj = (AncmAlert) alert.getAlertObj();
		// A subscription alert uses the ancm.subscribe message; every other announcement uses
		// core.newAnnouncement. Neither message is HTML-encoded here.
		if (alertObj.isSubAlert()) {
			return CawGlobal.getMess("ancm.subscribe");
		}
		return CawGlobal.getMess("core.newAnnouncement");
	}

	@Override
	public String encodeAlertContent(FacesContext context, SysAlertItem alert) {
		AncmAlert alertObj = (AncmAlert) alert.getAlertObj();
		if (alertObj.isSubAlert()) {
			return WebUtil.encodeHtmlText(alertObj.getSubTitle());
		}
		return WebUtil.encodeHtmlText(alertObj.getTitle());
	}

	@Override
	protected String getViewUrl(SysAlertItem item) {
		return "/view/alert/ancmAlertView.faces?xxx=yy";
	}
}
