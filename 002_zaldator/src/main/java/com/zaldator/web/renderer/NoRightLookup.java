/*
 * Renders a LookupField through the inherited lookup renderer with WebFaces.getNoRightText() as
 * its value. Its data step is emptied.
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.component.WebFaces;
import com.zaldator.web.component.lookup.LookupField;
import com.zaldator.web.component.lookup.LookupRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.lookupWithNoRight")
public class NoRightLookup extends LookupRenderer {

    /**
     * Writes nothing, so no lookup data goes into the markup.
     */
    @Override
    protected void encodeData(FacesContext context, CawRenderBuilder builder, LookupField lookup) {
        // do nothing
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {

        super.encodeBegin(context, component);
    }

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        return WebFaces.getNoRightText();
    }
}
