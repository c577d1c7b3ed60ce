/*
 * Renderer bound by family and type to SchEventView; decode and encodeEnd are empty, so this class
 * reads nothing from the request and adds no output at encodeEnd.
 */
package com.zaldator.web.component.schEventView;

import com.zaldator.ui.render.CawCoreRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.schEventView")
public class SchEventViewRenderer extends CawCoreRenderer {
    @Override
    public void decode(FacesContext context, UIComponent component) {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {

    }
}
