/*
 * Builds the URL for an embedded pivot widget: prepareWidget reads an EbiPivotWidgetOption,
 * collects formatId, optional menuCode and right flag, and the refresh interval as query
 * parameters for the ebiPivotWidget view, and stores the URL as "url" data. Unlike the chart
 * helper it does no format lookup.
 */
package com.zaldator.web.widget;

import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.config.CawWidgetContent;
import com.zaldator.ui.config.WidgetHelper;
import com.zaldator.web.WebUtil;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

public class EbiPivotWidgetHelper implements WidgetHelper {
    private static final long serialVersionUID = -35469351510620647L;

    @Override
    public void widgetInit(FaceletContext ctx, CawWidgetContent content, UIComponent container) {
    }

    @Override
    public void prepareWidget(FacesContext context, CawWidgetContent content) {
        EbiPivotWidgetOption option = (EbiPivotWidgetOption) content.getOption();

        Map<String, String> parameters = new HashMap<>();
        parameters.put("formatId", String.valueOf(option.getFormatId()));
        if (!StringLib.isEmpty(option.getMenuCode())) {
            parameters.put("menuCode", option.getMenuCode());
            FrameRight right = WebUtil.getFrameRight(option.getMenuCode(), 0);
            // hasRight appears only when the menu allows a visit, and the right check runs only
            // when a menu code is set.
            if (right.isVisit()) {
                parameters.put("hasRight", "true");
            }
        }
        // Interval in milliseconds: "hour" gives the value times 3600000, anything else the value
        // times 60000, so 30 minutes becomes 1800000.
        parameters.put("interval",
                ConvertLib.toString(
                        "hour".equals(option.getIntervalType()) ?
                                (option.getAutoRefreshInterval() * 60 * 60 * 1000) :
                                (option.getAutoRefreshInterval() * 60 * 1000)));

        content.setData("url", WebUtil.getViewUrl(context, "/view/share/ebiPivotWidget.xhtml", parameters));
    }
}
