/*
 * Keeps the inherited number input rendering and only swaps the displayed value for
 * WebFaces.getNoRightText(), whatever the component holds.
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.component.form.inputnum.InputNumRenderer;
import com.zaldator.web.component.WebFaces;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.numWithNoRight")
public class NoRightNumber extends InputNumRenderer {

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        return WebFaces.getNoRightText();
    }
}
