/*
 * Serializable callbacks for a CawSpotlight: spotlightInit receives the FaceletContext and target
 * component, and doSearch runs with the current FacesContext.
 */
package com.zaldator.ui.config;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

public interface SpotlightHelper extends Serializable {
    void spotlightInit(FaceletContext ctx, CawSpotlight spotlight, UIComponent component);

    void doSearch(FacesContext context, CawSpotlight spotlight);
}
