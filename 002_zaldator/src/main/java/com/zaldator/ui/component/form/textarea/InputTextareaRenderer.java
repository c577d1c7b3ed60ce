/*
 * Renders InputTextarea as a Bootstrap form-control textarea. createFormControl writes the
 * element, and createComponentDiv sets the wrapper flags from the info text and whether the field
 * is editable. createOption adds maxlength, upperCase and trim to the options the base renderer
 * writes.
 */
package com.zaldator.ui.component.form.textarea;

import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.textarea"
)
public class InputTextareaRenderer extends CawFormInputRenderer {

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        InputTextarea textarea = (InputTextarea) component;
        builder.startElement("textarea")
                .setAttribute("id", getClientId(context, component, "bhTarget"))
                .addClass("form-control")
                .markPart("input")
                .addClass(getStyleClass(component, "input"))
                .addStyle(getStyle(component, "input"))
                .renderPassThruAttributes(textarea, CawUI.TEXTAREA_ATTRS);
        // A readonly or disabled textarea gets no name attribute, so the browser leaves it out of
        // the submitted form.
        if (!textarea.isDisabled() && !textarea.isReadonly()) {
            builder.setAttribute("name", textarea.getClientId(context));
        }
        createHtmlData(builder, context, component, "input");
        // The value is written between the tags, because a textarea has no value attribute.
        builder.append(getValueToRender(context, component));
        builder.endElement("textarea");
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        final boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        final boolean disabled = isReadonlyOrDisabled(component);
        // For example, empty info on a readonly field gives false, false, false, and an editable
        // field gives true for all three. Non-empty info turns on only the first flag.
        createComponentDiv(
                builder,
                context,
                component,
                !emptyInfo || !disabled,
                !disabled,
                !disabled
        );
        return builder;
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        InputTextarea text = (InputTextarea) component;
        super.createOption(builder, context, component);
        // Skips maxlength while it still holds the unset marker; upperCase and trim are always
        // sent.
        if(Integer.MIN_VALUE != text.getMaxlength()) {
            builder.addOption("maxlength", text.getMaxlength());
        }
        builder.addOption("upperCase", text.isUpperCase());
        builder.addOption("trim", text.isTrim());
    }


}
