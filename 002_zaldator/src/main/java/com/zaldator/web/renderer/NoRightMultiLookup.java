/*
 * Replaces the disabled input of a MultiLookup with a single div styled as a tags input and form
 * control. Its only content is WebFaces.getNoRightText().
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.component.WebFaces;
import com.zaldator.web.component.mlookup.MultiLookup;
import com.zaldator.web.component.mlookup.MultiLookupRenderer;

import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.multiLookupWithNoRight")
public class NoRightMultiLookup extends MultiLookupRenderer {

    @Override
    protected void createDisableInput(FacesContext context, CawRenderBuilder builder, MultiLookup lookup) {
        builder.startElement("div").addClass("bootstrap-tagsinput", "form-control");
        // The inline minimum height of 24px is set on this div only.
        builder.addStyle("min-height", "24px");

        // tabindex 0 makes the div keyboard-focusable only while the lookup is enabled. The
        // lookup's title is copied onto the div.
        if (!lookup.isDisabled()) {
            builder.setAttribute("tabindex", 0);
        }
        builder.setAttribute("title", lookup.getTitle());
        builder.append(WebFaces.getNoRightText());

        builder.endElement("div");
    }
}
