/*
 * Renders the number-input component as a masked text field and converts the masked text the
 * browser posts back into a plain number string. Readonly or disabled inputs show the value run
 * through a NumberFormat. Editable inputs get a "maskOption" JSON object built from the
 * component's attributes: group size and separator, integer and fraction digits, radix point, and
 * bounds. On submit, getUnmaskValue removes the grouping separator and turns the decimal separator
 * into '.' before the value reaches the superclass.
 */
package com.zaldator.ui.component.form.inputnum;

import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.converter.NumberFormatConverter;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.text.NumberFormat;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * @Description inputNum renderer: rendering behavior of inputNum component
 */
@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.inputNum")
public class InputNumRenderer extends CawFormInputRenderer {

    /**
     * Readonly or disabled inputs render the formatted number.
     */
    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        InputNum numInput = (InputNum) component;
        if (isReadonlyOrDisabled(component)) {
            // A null value is shown as 0. A String value is converted to Double through EL before
            // formatting, so format.format receives a number.
            Object value = numInput.getValue();
            if (value == null)
                value = 0;
            else if (value instanceof String)
                value = context.getELContext().convertToType(value, Double.class);
            // Passing null as the first argument makes the format come from this component's own
            // settings inside NumberFormatConverter.
            NumberFormat format = NumberFormatConverter.getNumberFormat(null, context, component);
            return format.format(value);
        }
        return super.getValueToRender(context, component);
    }

    @Override
    protected void createInputContext(FacesContext context, CawRenderBuilder builder, UIComponent component, String type, boolean autoRender) throws IOException {
        // The type argument is ignored, so the input is always rendered with type "tel". The
        // "caw-input-num" class is added to whatever element the builder is on at that point.
        super.createInputContext(context, builder, component, "tel", autoRender);
        builder.addClass("caw-input-num");
    }

    @Override
    public void setSubmittedValue(UIComponent component, Object submittedValue) {
        //submittedValue will be masked string, so need to unmask it
        super.setSubmittedValue(component, getUnmaskValue(component, submittedValue));
    }

    private String getUnmaskValue(UIComponent component, Object submittedValue) {
        if (submittedValue == null)
            return null;
        // The attribute map resolves these names through the component getters, so unset
        // separators come back as ',' and '.'.
        String strVal = (String) submittedValue;
        char decimalSeparator = (char) component.getAttributes().getOrDefault("decimalSeparator", '.');
        char thousandSeparator = (char) component.getAttributes().getOrDefault("thousandSeparator", ',');

        // Worked example with thousandSeparator '.' and decimalSeparator ',': "1.234,56" first
        // loses its dots, giving "1234,56", and then becomes "1234.56". The separator passes
        // through RenderUtil.genRegexString because replaceAll treats its first argument as a
        // regex.
        if (thousandSeparator != '\0')
            strVal = strVal.replaceAll(RenderUtil.genRegexString(String.valueOf(thousandSeparator)), "");
        if (decimalSeparator != '.')
            strVal = strVal.replaceAll(RenderUtil.genRegexString(String.valueOf(decimalSeparator)), ".");
        return strVal;
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // Both booleans come from the same readonly/disabled check as markError, so their values
        // change together.
        boolean markError = !FacesUtil.isEmpty(getInfo(component)) || !isReadonlyOrDisabled(component);
        createComponentDiv(builder, context, component, markError, !isReadonlyOrDisabled(component), !isReadonlyOrDisabled(component));
        return builder;
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        // The mask options are added after the superclass options.
        createANOption(builder, context, component);
    }

    protected void createANOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        JsonOptionBuilder jsonOptionBuilder = new JsonOptionBuilder();

        // Starts the JSON object that is later stored on the builder as "maskOption".
        jsonOptionBuilder.option();

        //group section
        jsonOptionBuilder.attr("groupSize", (Integer) component.getAttributes().get("group"), 3);

        // When grouping is turned off, an empty groupSeparator is written, so the mask inserts no
        // grouping characters.
        if ((Boolean) component.getAttributes().get("groupUsed")) //groupUsed = true
            jsonOptionBuilder.attr("groupSeparator", (String.valueOf(component.getAttributes().get("thousandSeparator"))), ",");
        else
            jsonOptionBuilder.attr("groupSeparator", "", ",");

        //length & digits section & radixPoint
        int length = (int) component.getAttributes().getOrDefault("length", 0);
        int decimal = (int) component.getAttributes().getOrDefault("decimal", 0);
        // integerDigits is written only when both a length is set and it exceeds the decimal
        // count. For example, length 8 and decimal 2 give integerDigits 6, while length 2 and
        // decimal 2 omit it.
        if (length > 0) {
            if (length > decimal)
                jsonOptionBuilder.attr("integerDigits", length-decimal);
        }
        jsonOptionBuilder.attr("digits", decimal);
        // With no decimal digits, the radix point is written as empty, so no decimal separator is
        // offered.
        if (decimal > 0)
            jsonOptionBuilder.attr("radixPoint", (String.valueOf(component.getAttributes().get("decimalSeparator"))), ".");
        else
            jsonOptionBuilder.attr("radixPoint", "", ".");

        //max & min section
        double max = (double) component.getAttributes().get("max");
        double min = (double) component.getAttributes().get("min");

        // NaN comes from InputNum's getMax and getMin defaults and means no bound.
        if (!Double.isNaN(max)) {
            jsonOptionBuilder.attr("max", max);
        }
        if (!Double.isNaN(min)) {
            // A non-negative minimum also sets allowMinus to false, so the mask rejects a leading
            // minus sign.
            if (min >= 0)
                jsonOptionBuilder.attr("allowMinus", false);
            jsonOptionBuilder.attr("min", min);
        }

        jsonOptionBuilder.endOption();
        // The built JSON is added as the "maskOption" option. The meaning of the third argument is
        // set by CawRenderBuilder.
        builder.addOption("maskOption", jsonOptionBuilder.build(), true);
    }
}
