/*
 * Keeps the inherited locale textarea rendering and replaces its displayed value with
 * WebFaces.getNoRightText(), whatever the component holds.
 */
package com.zaldator.web.renderer;

import com.zaldator.web.component.WebFaces;
import com.zaldator.web.component.localeInputTextarea.LocaleInputTextareaRenderer;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.textareaWithNoRight")
public class NoRightTextarea extends LocaleInputTextareaRenderer {

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        return WebFaces.getNoRightText();
    }
}
