/*
 * Builds the URL for an embedded table widget from an EbiTableWidgetOption and stores it as the
 * widget's "url" data; besides menu, format, right and refresh interval it passes the row count
 * and auto-load flag to the ebiTableWidget view.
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

public class EbiTableWidgetHelper implements WidgetHelper {
    private static final long serialVersionUID = 99284268438405513L;

    @Override
    public void widgetInit(FaceletContext ctx, CawWidgetContent content, UIComponent container) {
    }

    @Override
    public void prepareWidget(FacesContext context, CawWidgetContent content) {
        EbiTableWidgetOption option = (EbiTableWidgetOption) content.getOption();
        Map<String, String> parameters = new HashMap<>();
        if (StringLib.isNotEmpty(option.getMenuCode())) {
            parameters.put("menuCode", option.getMenuCode());
        }
        // Unlike the chart and pivot helpers, formatId is sent only when positive.
        if (option.getFormatId() > 0) {
            parameters.put("formatId", ConvertLib.toString(option.getFormatId()));
        }
        // The right lookup runs even when no menu code is set, passing whatever getMenuCode
        // returns.
        FrameRight right = WebUtil.getFrameRight(option.getMenuCode(), 0);
        if (right.isVisit()) {
            parameters.put("hasRight", "true");
        }

        // Row count and auto-load flag are always sent, defaulting to 100 and false.
        parameters.put("ebiRowNum", ConvertLib.toString(option.getRowNum()));
        parameters.put("autoLoad", ConvertLib.toString(option.isAutoLoad()));
        // Milliseconds: "hour" multiplies by 3600000, anything else by 60000; the default 15 gives
        // 900000.
        parameters.put("interval",
                ConvertLib.toString(
                        "hour".equals(option.getIntervalType()) ?
                                (option.getAutoRefreshInterval() * 60 * 60 * 1000) :
                                (option.getAutoRefreshInterval() * 60 * 1000)));

        content.setData("url", WebUtil.getViewUrl(context, "/view/share/ebiTableWidget.xhtml", parameters));
    }

}
