/*
 * Widget helper for a graph menu: widgetInit copies the content id into "id" data, and
 * prepareWidget reads a GmWidgetOption and stores as "url" the graphmenu view address with
 * diagramId and autofit parameters.
 */
package com.zaldator.web.widget;

import com.zaldator.ui.config.CawWidgetContent;
import com.zaldator.ui.config.WidgetHelper;
import com.zaldator.web.WebUtil;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

public class GraphMenuWidget implements WidgetHelper {
  private static final long serialVersionUID = 3277724842046144992L;

  @Override
  public void widgetInit(FaceletContext ctx, CawWidgetContent content, UIComponent container) {
    content.setData("id", content.getId());
  }

  @Override
  public void prepareWidget(FacesContext context, CawWidgetContent content) {
    // Requires a GmWidgetOption; another option type throws ClassCastException.
    GmWidgetOption option = (GmWidgetOption) content.getOption();
    Map<String, String> parameters = new HashMap<>();
    parameters.put("diagramId", String.valueOf(option.getId()));
    // The boolean is sent as the text true or false.
    parameters.put("autofit", String.valueOf(option.isAutoFit()));
    content.setData("url", WebUtil.getViewUrl(context, "/view/widget/graphmenu.xhtml", parameters));
  }
}
