/*
 * Renders a Tab inside a TabView as a div carrying the tab's client id, style class and style. For
 * a tab with ajaxLoad set, the content is left out and the div is marked with ajax data, unless
 * the tab is active, already loaded, or named in the partial render ids. Once content is rendered,
 * the tab is marked loaded, so it stays rendered on later requests.
 */
package com.zaldator.ui.component.tabpanel;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
    componentFamily = "com.macfaces.component",
    rendererType = "com.zaldator.faces.tabContent")
public class TabContentRenderer extends CawCoreRenderer {

  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    this.rendererParamsNotNull(context, component);
    // The same shouldEncode test guards encodeEnd, so the opening and closing div stay paired.
    if (shouldEncode(component)) {
      CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
      builder
          .startElement("div")
          .setAttribute("id", component.getClientId(context))
          .addClass(this.getStyleClass(component, null))
          .addStyle(this.getStyle(component, null));
    }
  }

  @Override
  public boolean getRendersChildren() {
    return true;
  }

  @Override
  public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    // Requires the Tab's parent to be a TabView; any other parent makes this cast fail.
    TabView tabView = (TabView) component.getParent();
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    if (((Tab) component).isAjaxLoad()) {
      // an inactive, not yet loaded tab is only marked for loading via ajax
      if (!context.getPartialViewContext().getRenderIds().contains(component.getClientId())) {
        boolean active = tabView.getActiveID(context).equals(component.getClientId(context));
        if (!active && !((Tab) component).isTabLoaded()) {
          // The mark goes on the div opened in encodeBegin. Returning leaves the div empty, and
          // encodeEnd still closes it.
          builder.setData("ajax", true);
          return;
        }
      }
      ((Tab) component).setTabLoaded(true);
    }
    // Writes out the pending div start before the children render themselves.
    builder.flush();
    super.encodeChildren(context, component);
    ((Tab) component).setTabLoaded(true);
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {

    this.rendererParamsNotNull(context, component);
    if (shouldEncode(component)) {
      CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
      builder.endElement("div");
      builder.flush();
    }
  }
}
