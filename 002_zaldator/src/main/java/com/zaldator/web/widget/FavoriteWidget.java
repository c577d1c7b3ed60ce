/*
 * Widget helper whose only action is logging the JSF phase in which prepareWidget runs; widgetInit
 * does nothing and no widget data is set, so the page gets no url or id from it.
 */
package com.zaldator.web.widget;

import com.zaldator.logging.CawLog;
import com.zaldator.ui.config.CawWidgetContent;
import com.zaldator.ui.config.WidgetHelper;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

public class FavoriteWidget implements WidgetHelper {

    private static final long serialVersionUID = 8883508522870530218L;

    @Override
    public void prepareWidget(FacesContext context, CawWidgetContent content) {
        CawLog.info("DynamicContent: Favorite Action in Phase-" + context.getCurrentPhaseId());
    }

    @Override
    public void widgetInit(FaceletContext ctx, CawWidgetContent content, UIComponent container) {
    }
}
