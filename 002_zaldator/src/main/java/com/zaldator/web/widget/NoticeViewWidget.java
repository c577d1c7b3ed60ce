/*
 * Widget helper that, when the widget's option is a NoticeViewOption, builds the noticeViewWidget
 * view URL from its view mode and optional title and stores it as "url" data; widgetInit does
 * nothing.
 */
package com.zaldator.web.widget;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.config.CawWidgetContent;
import com.zaldator.ui.config.WidgetHelper;
import com.zaldator.web.WebUtil;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

public class NoticeViewWidget implements WidgetHelper {

	private static final long serialVersionUID = 1L;

	@Override
	public void widgetInit(FaceletContext ctx, CawWidgetContent content, UIComponent container) {
	}

	@Override
	public void prepareWidget(FacesContext context, CawWidgetContent content) {
		Object obj = content.getOption();
		// A null or differently typed option skips the whole block, so no url is set.
		if (obj != null && (obj == null || (obj instanceof NoticeViewOption))) {
			NoticeViewOption option = (NoticeViewOption) obj;
			Map<String, String> parameters = new HashMap<>();
			parameters.put("viewMode", String.valueOf(option.getViewMode()));
			// An empty or missing title is left out of the parameters.
			if (StringLib.isNotEmpty(option.getTitle())) {
				parameters.put("title", option.getTitle());
			}
			content.setData("url", WebUtil.getViewUrl(context, "/widget/noticeViewWidget.xhtml", parameters));
		}
	}
}
