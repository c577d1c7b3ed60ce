/*
 * Keeps the inherited locale text input rendering and shows WebFaces.getNoRightText() instead of
 * the component's stored or submitted value.
 */
package com.zaldator.web.renderer;

import com.zaldator.web.component.WebFaces;
import com.zaldator.web.component.localeInputText.LocaleInputTextRenderer;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.textWithNoRight")
public class NoRightText extends LocaleInputTextRenderer {

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        return WebFaces.getNoRightText();
    }
}
