package com.zaldator.web.component.sysalert;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.sysalert.SysAlertHelper;
import com.zaldator.web.sysalert.SysAlertItem;
import com.zaldator.web.sysalert.SysAlertRender;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.render.FacesRenderer;

/**
 * Renders the system alert controller: its icon, list and popup facets and the script that
 * registers the client controller. A request with "alertAction" becomes an AlertEvent; the alert
 * named by "alertId" and the unread status the client shows ("status") are kept on the component
 * for the AlertListener, after the alert's own render has decoded the action (e.g. a click opens
 * the alert's record).
 */
@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.sysAlert")
public class SysAlertRenderer extends SysAlertItemRenderer {

  @Override
  public void decode(FacesContext context, UIComponent component) {
    Map<String, String> params = context.getExternalContext().getRequestParameterMap();
    String action = params.get("alertAction");
    // Without alertAction the request is not for this component, and no event is queued.
    if (action == null) {
      return;
    }
    SysAlert sysAlert = (SysAlert) component;
    AlertEvent event = new AlertEvent(component);
    event.setAction(action);
    event.setAlertId(ConvertLib.toLong(params.get("alertId")));
    event.setPhaseId(PhaseId.APPLY_REQUEST_VALUES);

    // Only ids above 0 are looked up; for 0 or less no item is set on the component.
    if (event.getAlertId() > 0) {
      SysAlertHelper helper = (SysAlertHelper) sysAlert.getValue();
      if (helper != null) {
        SysAlertItem item = helper.getSysAlert(event.getAlertId());
        if (item != null) {
          // Set before the alert render decodes, so the item is on the component for that decode
          // and for the listener.
          sysAlert.setAlertItem(item);
          SysAlertRender render = getAlertRender(context, item);
          if (render != null) {
            render.decodeAlert(context, item, action);
          }
        }
      }
    }
    // Status changes only when the parameter is sent; without it the earlier status is kept.
    if (params.containsKey("status")) {
      sysAlert.setAlertStatus(ConvertLib.toBoolean(params.get("status")));
    }
    // Queued even when no alert was found, with the phase set above, so the listener runs during
    // APPLY_REQUEST_VALUES.
    component.queueEvent(event);
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    if (!shouldEncode(component)) {
      return;
    }
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    builder.startElement("div").setAttribute("id", component.getClientId(context))
        .addClass("sys-alert dropdown");
    // Flushed before the facets encode themselves, so the opening div goes out ahead of what they
    // write.
    builder.flush();
    // Facets are drawn in this fixed order; a missing facet is skipped.
    for (String facet : new String[]{"icon", "list", "popup"}) {
      UIComponent child = component.getFacet(facet);
      if (child != null) {
        child.encodeAll(context);
      }
    }
    // The script is written inside the div, before its end tag.
    encodeScript(context, component);
    builder.endElement("div");
    builder.flush();
  }

  protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    String clientId = component.getClientId(context);
    this.startScript(builder, clientId);
    // The controller is registered on document ready, when the div with this client id is in the
    // page.
    builder.append("$(function() {");
    builder.append("$($.CawFaces.escapeClientId('" + clientId + "')).registerSysAlertController();");
    this.encodeRemoveScript(builder, context, component);
    builder.append("});");
    this.endScript(builder);
    builder.flush();
  }
}
