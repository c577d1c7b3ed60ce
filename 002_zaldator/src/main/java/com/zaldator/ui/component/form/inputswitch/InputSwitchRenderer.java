/*
 * Turns a submitted checkbox into the "true" or "false" submitted value of an InputSwitch, and
 * renders the switch for its client script. createFormControl writes a checkbox named by the
 * client id, which decode later reads back under that id. createOption adds a "switchOption" JSON
 * object built from the switch attributes that were set explicitly, plus a size and an
 * onSwitchChange handler. createDisableSwitch writes static on/off markup styled like the plugin.
 */
package com.zaldator.ui.component.form.inputswitch;

import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.switchButton"
)
public class InputSwitchRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {

        InputSwitch switchBtn =  (InputSwitch)component;
        // Nothing is decoded for a disabled switch: no behaviors fire and no submitted value is
        // set, so the model value stays as it was.
        if(switchBtn.isDisabled()) return;

        decodeBehaviors(context, switchBtn);

        String clientId = switchBtn.getClientId(context);
        String submittedValue = context.getExternalContext().getRequestParameterMap()
                .get(clientId);

        // A checked checkbox without a value attribute is submitted as "on", and an unchecked one
        // is not submitted at all. A missing parameter or any other value therefore decodes to
        // "false".
        if(submittedValue != null && submittedValue.equalsIgnoreCase("on")) {
            switchBtn.setSubmittedValue("true");
        } else {
            switchBtn.setSubmittedValue("false");
        }
    }

    protected void createDisableSwitch(FacesContext context, CawRenderBuilder builder, InputSwitch switcher) throws IOException {
        // The on state is a match on the exact string "true"; any other rendered value, including
        // null, shows the switch as off.
        boolean on = "true".equals(getValueToRender(context, switcher));

        builder.startElement("div")
                .addClass("bootstrap-switch", "switch-wrapper", "switch-readonly");
        builder.addClass("switch-" + (on ? "on" : "off"));
        builder.addClass(RenderUtil.getSizeCode(switcher));

        builder.startElement("div")
                .addClass("switch-container");
        builder.startElement("span")
                .addClass("switch-handle-on", "switch-" +switcher.getOnColor()
                );
        builder.append(switcher.getOnText());
        builder.endElement("span");

        builder.startElement("span").addClass("switch-label");
        builder.append(switcher.getLabelText());
        builder.endElement("span");

        builder.startElement("span").addClass("switch-handle-off", "switch-" +switcher.getOffColor());
        builder.append(switcher.getOffText());
        builder.endElement("span");

        builder.endElement("div");

        builder.endElement("div");
    }

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        InputSwitch switcher = (InputSwitch)component;

        builder.startElement("input")
                .setAttribute("type", "checkbox")
                .renderPassThruAttributes(component, CawUI.INPUT_TEXT_ATTRS, CawUI.CHANGE_EVENTS);

        // The checked attribute is written only when the rendered value is exactly "true"; HTML
        // checks the box whenever the attribute is present, whatever its value.
        if("true".equals(getValueToRender(context, component))) {
            builder.setAttribute("checked", "");
        }

        // The name must equal the client id, because decode looks the value up under that id.
        builder.setAttribute("name", component.getClientId(context));

        if(isDisabled(switcher)) {
            builder.setAttribute("disabled", "disabled");
        }
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {

        super.createOption(builder, context, component);

        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();
        List<String> attributesSet = FacesUtil.getAttributeSet(component);
        for(InputSwitch.SwitchPropertyKeys key: InputSwitch.SwitchPropertyKeys.values()) {
            // Only attributes set on the component are written, so the plugin keeps its own
            // defaults for all others.
            if(!attributesSet.contains(key.name()))continue;
            Object value = component.getAttributes().get(key.name());
            if(value != null) {
                switch(key) {
                    default:
                        if(Boolean.class.isAssignableFrom(value.getClass()) ||
                                Number.class.isAssignableFrom(value.getClass())) {
                            optionBuilder.nativeAttr(key.getKey(), value.toString());
                        } else {
                            optionBuilder.attr(key.getKey(), value.toString());
                        }
                        break;
                }
            }
        }

        // The component must implement BootstrapSizable for this cast to succeed; the size option
        // is added only when the size code is not null.
        String sizeStyle = RenderUtil.getSizeCode((BootstrapSizable)component);
        if(sizeStyle != null) {
            optionBuilder.attr("size", sizeStyle);
        }

        // The handler body joins the onchange attribute and the behavior scripts, in that order,
        // each followed by ";". For example, onchange "a()" and behavior "b()" give
        // "function(event, state){a();b();}". If both are empty, no handler is added.
        String onchangeBehavior = getBehaviors(context, (ClientBehaviorHolder)component, "change");
        String attrChange = ((InputSwitch)component).getOnchange();
        StringBuilder onchange = new StringBuilder("");
        if(attrChange != null && !attrChange.isEmpty()) {
            onchange.append(attrChange).append(";");
        }
        if(onchangeBehavior != null) {
            onchange.append(onchangeBehavior).append(";");
        }
        if(onchange.length() > 0) {
            optionBuilder.nativeAttr("onSwitchChange", "function(event, state){" + onchange.toString() +"}");
        }

        optionBuilder.endOption();
        builder.addOption("switchOption", optionBuilder.build(), true);
    }
}
