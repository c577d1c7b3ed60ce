/*
 * Widget helper that only logs the widget id to standard output when preparing, and on init stores
 * a suffixed id under the "id" data key.
 */
package com.zaldator.web.widget;

import com.zaldator.core.share.lib.CawLib;
import com.zaldator.ui.config.CawWidgetContent;
import com.zaldator.ui.config.WidgetHelper;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

public class SchWidget implements WidgetHelper {

	private static final long serialVersionUID = -3675261649580330548L;

	@Override
	public void prepareWidget(FacesContext context, CawWidgetContent content) {
		System.out.println("---------------" + content.getId() + "--------------");
	}

	/**
	 * Builds the value as content.getId(), an underscore, then CawLib.getUqKey(); the content's
	 * own id is left as it was.
	 */
	@Override
	public void widgetInit(FaceletContext ctx, CawWidgetContent content,
			UIComponent container) {
		// widget id made unique per instance
		content.setData("id", content.getId() + "_" + CawLib.getUqKey());
		
	}

}
