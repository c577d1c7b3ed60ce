/*
 * Renders the slider as a text input inside a Bootstrap input-group div and builds a JSON option
 * object for the slider script. It reads only the attributes explicitly set on the component,
 * converts each to the type the script expects, and stores the result as the "sdOption" option.
 * createOption runs the base options first, then this slider-specific object, and the component's
 * disabled state is folded into the same object.
 */
package com.zaldator.ui.component.form.inputslider;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * The default component renderer for a input slider (ranger slider) based on the Bootstrap 4 CSS framework
 * see: {@link com.zaldator.ui.component.form.inputslider.InputSlider}
 *
 */
@FacesRenderer(componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.inputSlider")
public class InputSliderRenderer extends CawFormInputRenderer {

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder rb,
                                     UIComponent component) throws IOException {
        // The div opened here is closed only after the input is created, so the input sits inside
        // the input-group wrapper.
        rb.createDiv(context, component, "slider")
                .addClass("input-group");
        rb.markPart("slider")
                .addClass(getStyleClass(component, "slider"))
                .addStyle(getStyle(component, "slider"));
        // The class added next goes on whatever element createInputContext leaves current, which
        // marks the text field for the slider script.
        createInputContext(context, rb, component, "text", true);
        rb.addClass("caw-input-slider");
        rb.endElement("div");
    }

    @Override
    protected void createOption(CawRenderBuilder rb, FacesContext context, UIComponent component) {
        // Base input options are written before the slider options, so both appear on the same
        // render builder.
        super.createOption(rb, context, component);
        createSDOption(rb, context, component);
    }

    protected void createSDOption(CawRenderBuilder rb, FacesContext context, UIComponent component) {
        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();
        // Only attributes present in this set are emitted; any other option is left out of the
        // JSON and keeps the slider script's own setting.
        List<String> attributesSet = FacesUtil.getAttributeSet(component);
        for (InputSlider.SliderPropertyKeys key : InputSlider.SliderPropertyKeys.values()) {
            // Lookup uses the Java enum name, but the JSON key comes from getKey. For example, the
            // ticksSnapBounds attribute is written as ticks_snap_bounds.
            if (attributesSet.contains(key.name())) {
                Object value = component.getAttributes().get(key.name());
                if (value != null) {
                    switch (key) {
                        case range:
                        case tooltipSplit:
                        case reversed:
                        case naturalArrowKeys:
                            optionBuilder.attr(key.getKey(), ConvertLib.toBoolean(value), false);
                            break;
                        case focus:
                            optionBuilder.attr(key.getKey(), ConvertLib.toBoolean(value), false);
                            break;
                        case precision:
                            optionBuilder.attr(key.getKey(), ConvertLib.toInteger(value), 0);
                            break;
                        case ticksSnapBounds:
                        case min:
                            optionBuilder.attr(key.getKey(), ConvertLib.toDouble(value), 0);
                            break;
                        case step:
                            optionBuilder.attr(key.getKey(), ConvertLib.toDouble(value), 1);
                            break;
                        case max:
                            optionBuilder.attr(key.getKey(), ConvertLib.toDouble(value), 10);
                            break;
                        case orientation:
                            optionBuilder.attr(key.getKey(), ConvertLib.toString(value), "horizontal");
                            break;
                        case selection:
                            optionBuilder.attr(key.getKey(), ConvertLib.toString(value), "before");
                            break;
                        case tooltip:
                            optionBuilder.attr(key.getKey(), ConvertLib.toString(value), "show");
                            break;
                        case handle:
                            optionBuilder.attr(key.getKey(), ConvertLib.toString(value), "round");
                            break;
                        case scale:
                            optionBuilder.attr(key.getKey(), ConvertLib.toString(value), "linear");
                            break;
                        case tooltipPosition:
                            optionBuilder.attr(key.getKey(), ConvertLib.toString(value), "null");
                            break;
                        case ticks:
                        case ticksPositions:
                            // Arrays.toString turns {1.0, 5.0} into "[1.0, 5.0]", which is already
                            // a JavaScript array literal, so it goes in through nativeAttr
                            // unquoted. The value must be a Double[] for the cast to succeed.
                            optionBuilder.nativeAttr(key.getKey(), Arrays.toString((Double[]) value), "[]");
                            break;
                        case ticksLabels:
                            // Labels are strings, so they go through toJsArray rather than
                            // Arrays.toString, which would leave them unquoted.
                            optionBuilder.nativeAttr(key.getKey(), StringLib.toJsArray((String[]) value), "[]");
                            break;
                    }
                }
            }
        }

        // Disabled state is taken from the component, not from the attribute set, and becomes
        // enabled:false. The cast requires the component to be an InputSlider.
        if (((InputSlider) component).isDisabled()) {
            optionBuilder.attr("enabled", false);
        }
        optionBuilder.endOption();
        // The finished JSON object is attached under the name "sdOption".
        rb.addOption("sdOption", optionBuilder.build(), true);
    }

}
