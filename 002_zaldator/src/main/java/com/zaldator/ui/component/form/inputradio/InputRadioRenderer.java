/*
 * Renders a single radio and decodes its posted state into the submitted value "true" or "false".
 * createFormControl reads the current value and places it in the FacesContext attribute
 * "radioValue" for the duration of rendering. The icon and input helpers read it from there, and
 * the attribute is removed afterwards. For a native radio, only the label and input are written.
 * Otherwise a styled span icon is placed left or right of the label according to textPos. Only
 * editable radios receive a name attribute, which fits with decode skipping readonly and disabled
 * ones.
 */
package com.zaldator.ui.component.form.inputradio;

import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * @Description inputRadio renderer: rendering behavior of inputRadio component
 */
@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.radio")
public class InputRadioRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        InputRadio radio = (InputRadio) component;
        // A disabled or readonly radio keeps its value; it posts nothing, so decoding would otherwise reset it
        // to "false".
        if (radio.isDisabled() || radio.isReadonly())
            return;

        // Behaviours are decoded before the value is read, and only for editable radios because of
        // the early return above.
        decodeBehaviors(context, radio);

        String clientId = radio.getClientId(context);

        String value = context.getExternalContext()
                .getRequestParameterMap().get(clientId);
        //a checked radio submits "on", which is stored as "true"
        if (value != null && value.equalsIgnoreCase("on"))
            radio.setSubmittedValue("true");
        else
            radio.setSubmittedValue("false");

    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // Both booleans come from the same readonly/disabled check as markError.
        boolean markError = !FacesUtil.isEmpty(getInfo(component)) || !isReadonlyOrDisabled(component);
        createComponentDiv(builder, context, component, markError, !isReadonlyOrDisabled(component), !isReadonlyOrDisabled(component));
        return builder;
    }

    @Override
    protected CawRenderBuilder createInputLabel(CawRenderBuilder builder, FacesContext context, CawFormComponent component, String inputId) {
        // Left as a no-op because createRadio writes its own label around the input.
        return builder;
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        InputRadio radio = (InputRadio) component;
        builder.addOption("nativeCheck", radio.isNative());
    }

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        InputRadio radio = (InputRadio) component;
        String value = getValueToRender(context, component);
        boolean val = "true".equals(value);

        // Must be set before createRadio or createNewRadio run. createRadioIcon and
        // createInputRadio unbox this attribute directly and would fail on a null value.
        context.getAttributes().put("radioValue", val);
        if (radio.isNative())
            createRadio(context, builder, radio);
        else
            createNewRadio(context, builder, radio);
        context.getAttributes().remove("radioValue");
    }

    /**
     * With textPos "left", the label and input come before the icon. With any other position, they
     * come after it.
     */
    protected void createNewRadio(FacesContext context, CawRenderBuilder builder, InputRadio radio) throws IOException {
        String textPos = radio.getTextPos();

        builder.addClass("label-" + textPos);

        if ("left".equals(textPos))
            createRadio(context, builder, radio);

        createRadioIcon(context, builder, radio);

        if (!"left".equals(textPos))
            createRadio(context, builder, radio);

    }

    protected void createRadioIcon(FacesContext context, CawRenderBuilder builder, InputRadio radio) {
        builder.startElement("span")
                .addClass("radioIcon")
                .setAttribute("tabindex", radio.isDisabled() ? -1 : 0)
                .addClass((!radio.isDisabled() && !radio.isReadonly()) ? "" : "disabled",
                        RenderUtil.getColorStyle(CawUI.BootstrapElement.inputRadio, radio));

        if ((Boolean) context.getAttributes().get("radioValue"))
            builder.addClass("checked");

        builder.endElement("span");

    }

    protected void createRadio(FacesContext context, CawRenderBuilder builder, InputRadio radio) throws IOException {
        // With the label hidden, only the bare input is written and the label markup is skipped.
        if (!radio.isLabelVisible()) {
            createInputRadio(context, builder, radio);
            return;
        }
        builder.startElement("label");

        if (radio.isRequired())
            builder.addClass("fs-requiredMark");
        builder.markPart("label")
                .addClass("caw-fs-label", getStyleClass(radio, "label")).addStyle(getStyle(radio, "label"));

        String label = null;
        label = radio.getLabel();
        if (label != null) {
            // The label is kept in transient state under this key so it does not enter saved
            // component state.
            radio.getTransientStateHelper().putTransient("com.zaldator.faces.component.label", label);
            // The label text goes before the input unless the radio is native with text on the
            // right. In that one case it is appended after the input, as done below.
            if (!radio.isNative() || "left".equals(radio.getTextPos())) {
                builder.append(label);
            }
        }

        createInputRadio(context, builder, radio);
        if (label != null && radio.isNative() && !"left".equals(radio.getTextPos())) {
            builder.append(label);
        }

        builder.endElement("label");
    }

    protected void createInputRadio(FacesContext context, CawRenderBuilder builder, InputRadio radio) throws IOException {
        builder.startElement("input")
                .setAttribute("type", "radio")
                .setAttribute("bhTarget", "")
                .renderPassThruAttributes(radio, CawUI.INPUT_TEXT_ATTRS, CawUI.CHANGE_EVENTS);

        if (radio.isNative())
            builder.markPart("input")
                    .addClass(getStyleClass(radio, "input"))
                    .addStyle(getStyle(radio, "input"));
        else
            builder.addClass("fake-radio");

        // Readonly and disabled radios get no name, so they post nothing. decode's early return
        // keeps their value instead of reading "false".
        if (!radio.isReadonly() && !radio.isDisabled())
            builder.setAttribute("name", radio.getClientId(context));

        // A readonly radio that is not disabled gets the disabled attribute, which blocks clicks
        // while its value still renders.
        if (!radio.isDisabled() && radio.isReadonly())
            builder.setAttribute("disabled", "disabled");

        if ((Boolean) context.getAttributes().get("radioValue"))
            builder.setAttribute("checked", true);
    }

}
