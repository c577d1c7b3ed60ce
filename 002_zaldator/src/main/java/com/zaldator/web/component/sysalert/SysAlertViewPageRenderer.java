/*
 * Renders the detail pane of an alert view: a div with the component's client id and the
 * alert-page class, filled by the alert render for the view's active item.
 */
package com.zaldator.web.component.sysalert;

import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.sysalert.SysAlertHelper;
import com.zaldator.web.sysalert.SysAlertItem;
import com.zaldator.web.sysalert.SysAlertRender;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = UIOutput.COMPONENT_FAMILY,
    rendererType = "com.zaldator.web.alertViewPage")
public class SysAlertViewPageRenderer extends SysAlertItemRenderer {

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

    builder.startElement("div").setAttribute("id", component.getClientId(context));
    builder.addClass("alert-page");
    SysAlertView alertView = (SysAlertView) component.getParent();
    SysAlertHelper helper = (SysAlertHelper) alertView.getValue();
    // The active item is the id the list renderer stored, or 0 for an empty page; when no alert is
    // found, only the empty div is written.
    SysAlertItem alertItem = helper.getSysAlert(alertView.getActiveItem());
    
    if (alertItem != null) {
      builder.setData("alertid", alertItem.getId());
      SysAlertRender render = getAlertRender(context, alertItem);
      if (render != null) {
        // The render writes the alert's own markup inside the open div, which gets data-alertid
        // only when an alert was found.
        render.encodeAlertView(context, alertItem);
      }
    }

    builder.endElement("div");
    builder.flush();
  }

}
