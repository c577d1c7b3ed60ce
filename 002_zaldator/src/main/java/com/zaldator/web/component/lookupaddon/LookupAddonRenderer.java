/*
 * Renders a LookupAddon as a span that carries its client id, role, CSS classes, inline style and
 * client options, with a search icon inside, then registers the client script for it.
 */
package com.zaldator.web.component.lookupaddon;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesIcon;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.lookupAddon")
public class LookupAddonRenderer extends CawCoreRenderer {

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    rendererParamsNotNull(context, component);
    // Writes no output when the inherited shouldEncode check rejects the component.
    if (!shouldEncode(component)) {
      return;
    }
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    LookupAddon lookupAddon = (LookupAddon) component;
    // The span always gets the classes caw-fs-component and lookup-addon, plus any style class the
    // user set.
    builder.startElement("span")
        .setAttribute("id", lookupAddon.getClientId(context))
        .setAttribute("crole", lookupAddon.getRole())
        .addClass("caw-fs-component", "lookup-addon", lookupAddon.getStyleClass())
        .addStyle(lookupAddon.getStyle());
    if (!lookupAddon.isVisible()) {
      builder.addStyle("visibility: hidden;");
    }
    if (lookupAddon.isDisabled()) {
      builder.addClass("disabled");
    }
    // Options are added after the span's attributes are set and before its icon child is written.
    createOption(builder, context, component);
    builder.startElement("i").addClass(FacesIcon.search.getIcon(), "lookup-search").endElement("i");
    builder.endElement("span");

    builder.flush();
    encodeRegisterScript(context, component);
  }

  @Override
  protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
    super.createOption(builder, context, component);
    LookupAddon lookupAddon = (LookupAddon) component;
    String lookupType = lookupAddon.getLookupType();
    String lookupName = lookupAddon.getLookupName();
    boolean isMultiSelect = lookupAddon.isMultiSelect();
    // Type and name are sent only when non-empty, and multiSelect only when true, so unset values
    // add no option keys.
    if ((lookupType != null) && (!lookupType.isEmpty())) {
      builder.addOption("lookupType", lookupType);
    }
    if ((lookupName != null) && (!lookupName.isEmpty())) {
      builder.addOption("lookupName", lookupName);
    }
    if (isMultiSelect) {
      builder.addOption("multiSelect", true);
    }
  }
}
