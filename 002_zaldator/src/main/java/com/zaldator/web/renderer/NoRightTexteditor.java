/*
 * Keeps the inherited text editor rendering and shows WebFaces.getNoRightText() instead of the
 * component's stored or submitted value.
 */
package com.zaldator.web.renderer;

import com.zaldator.web.component.WebFaces;
import com.zaldator.web.component.texteditor.InputTexteditorRenderer;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.texteditorWithNoRight")
public class NoRightTexteditor extends InputTexteditorRenderer {

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        return WebFaces.getNoRightText();
    }
}
