/*
 * Serializable callbacks for a CawWidgetContent: widgetInit receives the FaceletContext and target
 * component, and prepareWidget runs with the current FacesContext.
 */
package com.zaldator.ui.config;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

public interface WidgetHelper extends Serializable {
    void widgetInit(FaceletContext ctx, CawWidgetContent widgetContent, UIComponent component);

    void prepareWidget(FacesContext context, CawWidgetContent widgetContent);
}
