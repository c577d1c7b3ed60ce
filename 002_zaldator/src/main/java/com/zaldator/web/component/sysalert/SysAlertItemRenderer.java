package com.zaldator.web.component.sysalert;

import com.zaldator.core.share.sysalert.SysAlertObj;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.sysalert.SysAlertItem;
import com.zaldator.web.sysalert.SysAlertRender;

import javax.faces.context.FacesContext;

/**
 * Base of the renderers that draw alert items: finds the alert render (SysAlertRender) that
 * draws an item.
 */
public abstract class SysAlertItemRenderer extends CawCoreRenderer {

  /**
   * The render registered for the item: the item's own render type, else the renderer configured
   * for its alert type; null when none is registered.
   */
  protected SysAlertRender getAlertRender(FacesContext context, SysAlertItem item) {
    // A null item and an item without an alert object both give null.
    SysAlertObj alertObj = item == null ? null : item.getAlertObj();
    if (alertObj == null) {
      return null;
    }
    WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(context);
    String renderType = alertObj.getRenderType();
    // The item's own render type wins; the renderer for the alert type is only used when that is
    // null or empty.
    if (StringLib.isEmpty(renderType)) {
      renderType = facesConfig.getAlertRenderer(alertObj.getAlertType());
    }
    // With neither set there is no render, and the caller skips the alert's own decode.
    if (StringLib.isEmpty(renderType)) {
      return null;
    }
    return facesConfig.getSysAlertRender(renderType);
  }
}
