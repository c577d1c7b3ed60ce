/*
 * Renders a numeric spinner as a Bootstrap input group, with the spinner buttons around a text
 * input. When the component is readonly or disabled, createInputContext takes its own path:
 * encodeDisabledSpinner writes static markup with disabled buttons and a read-only input, and
 * getValueToRender formats the number for it. Otherwise rendering goes to the parent renderer, and
 * createOption adds a "spinnerOption" JSON object built from the spinner attributes that were set
 * explicitly.
 */
package com.zaldator.ui.component.form.inputspinner;

import com.zaldator.core.share.lib.NumberFormatLib;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.touchSpinner"
)
public class InputSpinnerRenderer extends CawFormInputRenderer {

    @Override
    protected boolean isInputGroup(FacesContext context, UIComponent component) {
        return true;
    }

    @Override
    protected String getInputGroupClass() {
        return "touchspin";
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {

        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean disabled = isReadonlyOrDisabled(component);
        // The first flag is false only when there is no info text and the component is readonly or
        // disabled; the other two flags are true only when it is editable. For example, a disabled
        // spinner with info text gives (true, false, false).
        createComponentDiv(builder, context, component, !emptyInfo || !disabled, !disabled, !disabled);
        return builder;
    }

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        // Formatting applies only on the readonly or disabled path, where the value goes into
        // static markup; editable spinners keep the parent's value handling.
        if(isReadonlyOrDisabled(component)) {
            InputSpinner spinner = (InputSpinner)component;
            Object value = spinner.getValue();
            // A null value renders as 0, and a String is converted to Double through EL coercion
            // so DecimalFormat gets a number; other values are passed to the format as they are.
            if(value == null) {
                value = 0;
            } else if(value instanceof String) {
                value = context.getELContext().convertToType(value, Double.class);
            }

            // The component's decimal count sets the digits after the point, so a decimal of 2 and
            // a value of "3.5" render as "3.50" if the format pads fraction digits.
            int decimal = spinner.getDecimal();
            DecimalFormat format = NumberFormatLib.getFormat(
                    21, decimal, '.'
            );
            return format.format(value);
        } else {
            return super.getValueToRender(context, component);
        }
    }

    /**
     * Writes the non-interactive spinner in visual order: the down button (horizontal layout
     * only), the prefix, the input, the postfix, then either the vertical button pair or the up
     * button. Each button is disabled and has tabindex -1, so keyboard focus skips it.
     */
    protected void encodeDisabledSpinner(FacesContext context, CawRenderBuilder builder, UIComponent component) {
        InputSpinner spinner = (InputSpinner)component;

        boolean verticalBtn = spinner.isVerticalButton();
        if(!verticalBtn) {
            builder.startElement("span").addClass("input-group-btn");
            builder.startElement("button")
                    .setAttribute("tabindex", -1)
                    .addClass("btn btn-secondary touchspin-down")
                    .setAttribute("type", "button")
                    .appendAttribute("disabled");
            builder.append("-")
                    .endElement("button");
            builder.endElement("span");
        }

        String prefix = spinner.getPrefix();
        if(!FacesUtil.isEmpty(prefix)) {
            builder.startElement("span")
                    .addClass("input-group-addon", "touchspin-prefix")
                    .addClass(spinner.getPrefixClass());
            builder.append(prefix);
            builder.endElement("span");
        }

        builder.startElement("input")
                .setAttribute("type", "text")
                .setAttribute("title", spinner.getTitle());
        builder.addClass("form-control")
                .markPart("input")
                .addClass(getStyleClass(component, "input"))
                .addStyle(getStyle(component, "input"));
        // The input is always readonly; the disabled attribute is added only for a truly disabled
        // component. Under HTML rules a readonly field is still submitted with the form and a
        // disabled one is not.
        builder.setAttribute("value", getValueToRender(context, component))
                .appendAttribute("readonly");
        builder.setAttribute("placeholder", spinner.getPlaceholder());
        if(isDisabled(component)) {
            builder.setAttribute("disabled", "disabled");
        }

        String postfix = spinner.getPostfix();
        if(!FacesUtil.isEmpty(postfix)) {
            builder.startElement("span")
                    .addClass("input-group-addon", "touchspin-postfix")
                    .addClass(spinner.getPostfixClass());
            builder.append(postfix);
            builder.endElement("span");
        }

        // In the vertical layout both buttons sit together after the input, each with an icon and
        // an extra class from the component. The horizontal layout splits them: "-" before the
        // input and "+" after it.
        if(verticalBtn) {
            builder.startElement("span")
                    .addClass("btn-vertical");
            builder.startElement("button")
                    .setAttribute("tabindex", -1)
                    .appendAttribute("disabled")
                    .setAttribute("type", "button")
                    .addClass("btn", "btn-secondary", "touchspin-up")
                    .addClass(spinner.getVerticalUpClass());
            builder.startElement("i")
                    .addClass("cf-up")
                    .endElement("i");
            builder.endElement("button");
            builder.startElement("button")
                    .setAttribute("tabindex", -1)
                    .appendAttribute("disabled")
                    .setAttribute("type", "button")
                    .addClass("btn", "btn-secondary", "touchspin-down")
                    .addClass(spinner.getVerticalDownClass());
            builder.startElement("i")
                    .addClass("cf-down")
                    .endElement("i");
            builder.endElement("button");

            builder.endElement("span");
        } else {
            builder.startElement("span").addClass("input-group-btn");
            builder.startElement("button")
                    .setAttribute("tabindex", -1)
                    .addClass("btn btn-secondary touchspin-up")
                    .setAttribute("type", "button")
                    .appendAttribute("disabled");
            builder.append("+")
                    .endElement("button");
            builder.endElement("span");
        }
    }

    @Override
    protected void createInputContext(FacesContext context, CawRenderBuilder builder, UIComponent component, String type, boolean submit) throws IOException {
        // Readonly and disabled spinners get the static markup instead of the parent's input.
        if(isReadonlyOrDisabled(component)) {
            encodeDisabledSpinner(context, builder, component);
        } else {
            super.createInputContext(context, builder, component, type, submit);
        }
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // The parent's options are written first, then the spinner-specific ones.
        super.createOption(builder, context, component);
        createSpinnerOption(builder, context, component);
    }

    /**
     * Builds one JSON option object from the SpinnerPropertyKeys whose names appear in the
     * component's set-attribute list. Booleans and numbers go through nativeAttr and all other
     * values through attr, each as toString. The up and down button colors are then added as
     * Bootstrap button style classes.
     */
    protected void createSpinnerOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();
        List<String> attributesSet = FacesUtil.getAttributeSet(component);
        for(InputSpinner.SpinnerPropertyKeys key: InputSpinner.SpinnerPropertyKeys.values()) {
            // Keys that were never set are skipped, so the client script's own defaults apply to
            // them.
            if(!attributesSet.contains(key.name()))continue;
            Object value = component.getAttributes().get(key.name());
            if(value != null) {
                switch(key) {
                default:
                	if(Boolean.class.isAssignableFrom(value.getClass()) || Number.class.isAssignableFrom(value.getClass())) {
                		optionBuilder.nativeAttr(key.getKey(), value.toString());
                	} else {
                		optionBuilder.attr(key.getKey(), value.toString());
                	}
                }
            }
        }
        String buttonClass = ((InputSpinner)component).getUpColorStyle();
        // The color name must match a BootstrapColor constant exactly, because Enum.valueOf throws
        // IllegalArgumentException for any other name.
        if (!RenderUtil.isEmpty(buttonClass)) {
            optionBuilder.attr("buttonup_class",
                    RenderUtil.getColorStyle(CawUI.BootstrapElement.button, CawUI.BootstrapColor.valueOf(buttonClass)));
        }
        buttonClass = ((InputSpinner)component).getDownColorStyle();
        if (!RenderUtil.isEmpty(buttonClass)) {
            optionBuilder.attr("buttondown_class",
                    RenderUtil.getColorStyle(CawUI.BootstrapElement.button, CawUI.BootstrapColor.valueOf(buttonClass)));
        }
        optionBuilder.endOption();
        builder.addOption("spinnerOption", optionBuilder.build(), true);
    }
}
