/*
 * Replaces the image form control with a disabled drop-zone div that holds only
 * WebFaces.getNoRightText(). The div keeps the style class and style of the component's image
 * part.
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.component.WebFaces;
import com.zaldator.web.component.inputImage.InputImageRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.imageWithNoRight")
public class NoRightInputImage extends InputImageRenderer {

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component)
        throws IOException {
        // The outer div takes the drop-zone, disabled and form-control classes plus the image
        // part's class and style. The inner noright-text div is closed before the outer div.
        builder.startElement("div").addClass("drop-zone", "disabled", "form-control")
            .addClass(getStyleClass(component, "image")).addStyle(getStyle(component, "image"));

        builder.startElement("div").addClass("noright-text").append(WebFaces.getNoRightText()).endElement("div");

        builder.endElement("div");
    }
}
