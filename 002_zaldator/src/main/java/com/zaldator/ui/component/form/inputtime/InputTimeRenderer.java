/*
 * Renders the time input as a Bootstrap input group that holds a text input and a clock addon, and
 * serializes the timepicker settings into a tpOption JSON object next to the base options. Only
 * attributes the page set explicitly are emitted, each passed with the same default the
 * component's getters use. Behavior event names are translated into the namespaced events the
 * timepicker fires.
 */
package com.zaldator.ui.component.form.inputtime;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesIcon;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.inputTime")
public class InputTimeRenderer extends CawFormInputRenderer {
    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        // The wrapper div is the "ig" part, so the component's per-part style class and style are
        // applied to it.
        builder.createDiv(context, component,"time")
        .addClass("input-group", "bootstrap-timepicker")
        .markPart("ig")
        .addClass(getStyleClass(component, "ig"))
        .addStyle(getStyle(component, "ig"));



        // Both disabled and readonly set readonly on the element open at this point. Only the
        // readonly-but-enabled case also gets tabindex 0, which keeps it reachable by keyboard.
        // For example, readonly=true with disabled=false yields readonly plus tabindex 0, while
        // disabled=true yields readonly alone.
        if (((InputTime) component).isReadonly() || ((InputTime) component).isDisabled()) {
            builder.setAttribute("readonly", true);

            if (!((InputTime) component).isDisabled()) {
                builder.setAttribute("tabindex", 0);
            }
        }

        // The caw-input-time class is added right after the base class builds the text input.
        createInputContext(context, builder, component, "text", true);
        builder.addClass("caw-input-time");

        // The clock addon follows the input inside the group; the last endElement closes the
        // wrapper div opened at the top.
        builder
                .startElement("span").addClass("input-group-addon fs-action")
                .startElement("i").addClass(FacesIcon.clock.getIcon()).endElement("i")
        .endElement("span");
        builder.endElement("div");
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // The base options are written first, then the timepicker settings as a separate option.
        super.createOption(builder, context, component);

        createTPOption(builder, context, component);
    }

    protected void createTPOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {

        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();

        // Only attributes explicitly present on the component are considered, so unset options are
        // left out of the JSON. A set attribute whose value is null is skipped as well.
        List<String> attributesSet = FacesUtil.getAttributeSet(component);

        for (InputTime.TimepickerPropertyKeys key : InputTime.TimepickerPropertyKeys.values()) {

            if (attributesSet.contains(key.name())) {
                Object value = component.getAttributes().get(key.name());
                if (value == null) {
                    continue;
                }

                switch (key) {
                    case maxHours:
                        // The third argument equals the getter's default: 24 here and 10 for both
                        // step options.
                        optionBuilder.attr(key.getKey(), (Integer) value, (Integer) 24);
                        break;
                    case secondStep:
                    case minuteStep:
                        optionBuilder.attr(key.getKey(), (Integer) value, (Integer) 10);
                        break;
                    case showInputs:
                        // Boolean values go through ConvertLib.toBoolean. showInputs has a default
                        // of true; the group below has a default of false.
                        optionBuilder.attr(key.getKey(), (Boolean) ConvertLib.toBoolean(value), Boolean.TRUE);
                        break;
                    case showSeconds:
                    case snapToStep:
                    case disableFocus:
                    case disableMousewheel:
                    case explicitMode:
                        optionBuilder.attr(key.getKey(), (Boolean) ConvertLib.toBoolean(value), Boolean.FALSE);
                        break;
                    case defaultTime:
                        // The literal string "false" becomes the JSON boolean false, and any other
                        // string is emitted as text with "current" as its default. For example,
                        // defaultTime="false" gives false, while "08:30" gives "08:30".
                        String strValue = (String) value;
                        if (!strValue.equals("false")) {
                            optionBuilder.attr(key.getKey(), strValue, "current");
                        } else {
                            optionBuilder.attr(key.getKey(), Boolean.FALSE);
                        }
                        break;
                    default:
                        // ignore
                        break;
                }
            }
        }

        optionBuilder.endOption();
        // The built JSON is registered under the name tpOption.
        builder.addOption("tpOption", optionBuilder.build(), true);
    }

    @Override
    protected String convertToDomEvent(String behaviorEvent) {

        // Matching is case-insensitive, and the result comes back already wrapped in single
        // quotes, so "changeTime" becomes 'changeTime.timepicker'. Any other event name is
        // returned unchanged.
        if (behaviorEvent.equalsIgnoreCase("hide")) {
            behaviorEvent = "'hide.timepicker'";
        } else if (behaviorEvent.equalsIgnoreCase("show")) {
            behaviorEvent = "'show.timepicker'";
        } else if (behaviorEvent.equalsIgnoreCase("changeTime")) {
            behaviorEvent = "'changeTime.timepicker'";
        }

        return behaviorEvent;
    }
}
