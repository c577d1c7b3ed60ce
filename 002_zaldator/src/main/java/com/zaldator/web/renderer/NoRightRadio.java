/*
 * Replaces a radio's input and icon with a span holding WebFaces.getNoRightText(). createRadio
 * wraps the inherited createRadio and writes the span after or before it, depending on the text
 * position. createInputRadio and createRadioIcon are overridden to write nothing.
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.component.form.inputradio.InputRadio;
import com.zaldator.ui.component.form.inputradio.InputRadioRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.component.WebFaces;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.radioWithNoRight")
public class NoRightRadio extends InputRadioRenderer {

    /**
     * Writes the span. It is focusable with tabindex 0 only while the radio is enabled, and it
     * carries the radio's title.
     */
    private void encodeNoRight(FacesContext context, CawRenderBuilder builder, InputRadio radio) {
        builder.startElement("span").addClass("noRight");
        if(!radio.isDisabled()) {
            builder.setAttribute("tabindex", 0);
        }
        builder.setAttribute("title", radio.getTitle());
        builder.append(WebFaces.getNoRightText()).endElement("span");
    }

    @Override
    protected void createRadio(FacesContext context, CawRenderBuilder builder, InputRadio radio) throws IOException {

        // With textPos "left", the inherited output precedes the span. Any other value, null
        // included, puts the span first.
        if("left".equals(radio.getTextPos())) {
            super.createRadio(context, builder, radio);
            encodeNoRight(context, builder, radio);
        } else {
            encodeNoRight(context, builder, radio);
            super.createRadio(context, builder, radio);
        }
    }

    /**
     * Left empty so that no radio input element is written.
     */
    @Override
    protected void createInputRadio(FacesContext context, CawRenderBuilder builder, InputRadio radio)
        throws IOException {
        // do nothing
    }

    /**
     * Left empty so that no radio icon is written.
     */
    @Override
    protected void createRadioIcon(FacesContext context, CawRenderBuilder builder, InputRadio check) {
        // do nothing
    }
}
