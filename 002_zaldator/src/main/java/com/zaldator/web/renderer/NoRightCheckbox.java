/*
 * Replaces a checkbox's input and icon with a span holding WebFaces.getNoRightText().
 * createCheckbox wraps the inherited createCheckbox and writes the span after or before it,
 * depending on the text position. createInputCheckbox and createCheckIcon are overridden to write
 * nothing.
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.component.form.inputcheck.InputCheck;
import com.zaldator.ui.component.form.inputcheck.InputCheckRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.component.WebFaces;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.checkboxWithNoRight")
public class NoRightCheckbox extends InputCheckRenderer {

    /**
     * Writes the span. It is focusable with tabindex 0 only while the check is enabled, and it
     * takes the check's title.
     */
    private void encodeNoRight(FacesContext context, CawRenderBuilder builder, InputCheck check) {
        builder.startElement("span").addClass("noRight");
        if (!check.isDisabled()) {
            builder.setAttribute("tabindex", 0);
        }
        builder.setAttribute("title", check.getTitle());
        builder.append(WebFaces.getNoRightText()).endElement("span");
    }

    @Override
    protected void createCheckbox(FacesContext context, CawRenderBuilder builder, InputCheck check) throws IOException {

        // With textPos "left", the inherited output comes first and the span follows. Any other
        // value, including null, puts the span first, because equals is called on the literal.
        if ("left".equals(check.getTextPos())) {
            super.createCheckbox(context, builder, check);
            encodeNoRight(context, builder, check);
        } else {
            encodeNoRight(context, builder, check);
            super.createCheckbox(context, builder, check);
        }
    }

    /**
     * Left empty so that no input element is written for the checkbox.
     */
    @Override
    protected void createInputCheckbox(FacesContext context, CawRenderBuilder builder, InputCheck component)
        throws IOException {
        // do nothing
    }

    /**
     * Left empty so that no check icon is written.
     */
    @Override
    protected void createCheckIcon(FacesContext context, CawRenderBuilder builder, InputCheck check) {
        // do nothing
    }
}
