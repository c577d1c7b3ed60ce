/*
 * Widget helper that sets the widget's "id" data to its content id unchanged at init, unlike the
 * calendar widget's suffixed id, and during prepareWidget only logs that content id between
 * dashes.
 */
package com.zaldator.web.widget;

import com.zaldator.logging.CawLog;
import com.zaldator.ui.config.CawWidgetContent;
import com.zaldator.ui.config.WidgetHelper;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

public class LinkWidget implements WidgetHelper {
	private static final long serialVersionUID = -3675261649580330548L;

	@Override
	public void prepareWidget(FacesContext context, CawWidgetContent content) {
		CawLog.info("---------------" + content.getId() + "--------------");
	}

	@Override
	public void widgetInit(FaceletContext ctx, CawWidgetContent content, UIComponent container) {
		content.setData("id", content.getId());
	}

}
