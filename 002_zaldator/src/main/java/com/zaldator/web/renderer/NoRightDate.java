/*
 * Keeps the inherited date input rendering and only replaces the value it shows with
 * WebFaces.getNoRightText(), ignoring the component's stored or submitted value.
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.component.form.inputdate.InputDateRenderer;
import com.zaldator.web.component.WebFaces;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.dateWithNoRight")
public class NoRightDate extends InputDateRenderer {

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        return WebFaces.getNoRightText();
    }
}
