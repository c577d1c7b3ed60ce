/*
 * Decodes alert actions posted for an alert view and renders the view's outer layout: the toolbar
 * and list facets, a separator, the page facet and a startup script. In decode, a request that
 * carries alertAction becomes an AlertEvent with the posted alert id. The matching alert is cached
 * on the view, and the posted index is stored for a later partial row update. Actions from the
 * page pane go straight to the alert's render, while all other actions are queued on the
 * component.
 */
package com.zaldator.web.component.sysalert;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.sysalert.SysAlertHelper;
import com.zaldator.web.sysalert.SysAlertItem;
import com.zaldator.web.sysalert.SysAlertRender;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component",
    rendererType = "com.zaldator.web.alertView")
public class SysAlertViewRenderer extends SysAlertItemRenderer {

  @Override
  public void decode(FacesContext context, UIComponent component) {
    Map<String, String> params = context.getExternalContext().getRequestParameterMap();

    String action = params.get("alertAction");
    // A request without alertAction decodes to nothing.
    if (action != null) {
      AlertEvent event = new AlertEvent(component);
      event.setAction(action);
      event.setAlertId(ConvertLib.toLong(params.get("alertId")));
      ((SysAlertView) component).setItemIndex(ConvertLib.toInteger(params.get("index")));
      // The event is delivered in the apply request values phase, before validation and model
      // updates.
      event.setPhaseId(PhaseId.APPLY_REQUEST_VALUES);

      queueAlertEvent(context, (SysAlertView) component, event);
    }
  }

  private void queueAlertEvent(FacesContext context, SysAlertView alertComponent,
      AlertEvent event) {
    boolean pageAction = ConvertLib
        .toBoolean(FacesUtil.getRequestParamMap(context).get("pageView"));

    // The alert lookup runs only for positive ids. When the id is not positive or the alert is not
    // found, list actions are still queued and page actions do nothing.
    if (event.getAlertId() > 0) {
      SysAlertHelper helper = (SysAlertHelper) alertComponent.getValue();
      if (helper != null) {
        SysAlertItem item = helper.getSysAlert(event.getAlertId());
        if (item != null) {
          alertComponent.setAlertItem(item);

          if (pageAction) {
            SysAlertRender render = getAlertRender(context, item);
            render.decodeAlert(context, item, event.getAction());
          }
        }
      }
    }

    // actions from the alert page are handled by the alert render, not queued as events
    if (!pageAction) {
      alertComponent.queueEvent(event);
    }
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    // Nothing is written when shouldEncode refuses or when the component is not a SysAlertView.
    if (!shouldEncode(component)) {
      return;
    }
    if (!(component instanceof SysAlertView)) {
      return;
    }
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

    builder.startElement("div").setAttribute("id", component.getClientId(context))
        .addClass("alert-view");

    builder.startElement("div").addClass("alert-list-view");
    encodeViewToolbar(context, builder, component);
    encodeAlertList(context, builder, component);
    builder.endElement("div");

    builder.startElement("div").addClass("alert-separator").endElement("div");

    // The list facet is encoded before the page facet, so state set on the view while the list
    // renders, such as the active item, is in place when the page facet renders.
    builder.startElement("div").addClass("alert-page-view");
    encodeAlertPage(context, builder, component);
    builder.endElement("div");

    encodeScript(context, component);

    builder.endElement("div");
    builder.flush();
  }

  private void encodeViewToolbar(FacesContext context, CawRenderBuilder builder,
      UIComponent component) throws IOException {
    builder.startElement("div").addClass("alert-list-toolbar");
    // Flushing first puts the toolbar's opening tag out ahead of whatever the facet writes itself.
    builder.flush();
    component.getFacet("toolbar").encodeAll(context);
    builder.endElement("div");
  }

  private void encodeAlertList(FacesContext context, CawRenderBuilder builder,
      UIComponent component) throws IOException {
    component.getFacet("list").encodeAll(context);
  }

  private void encodeAlertPage(FacesContext context, CawRenderBuilder builder,
      UIComponent component) throws IOException {
    component.getFacet("page").encodeAll(context);
  }

  protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    String clientId = component.getClientId(context);
    this.startScript(builder, clientId);
    // On DOM ready, the client-side alertView object is bound to this element, which is found
    // through the escaped client id, and the inherited remove script is added in the same block.
    builder.append("$(function() {");
    builder.append(
        "window.alertView.setView($($.CawFaces.escapeClientId('" + clientId + "')));");
    encodeRemoveScript(builder, context, component);
    builder.append("});");
    endScript(builder);
    builder.flush();
  }
}
