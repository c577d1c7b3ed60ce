/*
 * Renders InputCheck either as a plain HTML checkbox or as a styled span icon paired with a
 * checkbox input, and decodes the posted value into the strings true or false. createFormControl
 * works out once whether the value to render is true and stores it in the FacesContext attributes
 * as checkValue. createCheckIcon and createInputCheckbox read that entry, so they must only run
 * inside that call. The text position and the native flag decide the order of the icon, the label
 * text and the input.
 */
package com.zaldator.ui.component.form.inputcheck;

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

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.checkBox")
public class InputCheckRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        InputCheck checkbox = (InputCheck) component;

        // Disabled and readonly inputs post nothing and are not decoded, so their value stays
        // unchanged.
        if (checkbox.isDisabled() || checkbox.isReadonly()) {
            return;
        }

        this.decodeBehaviors(context, checkbox);

        String clientId = checkbox.getClientId(context);
        String submittedValue = context.getExternalContext().getRequestParameterMap().get(clientId);
        // A checked box without a value attribute posts on, and an unchecked box posts nothing. So
        // on, in any letter case, decodes to true, and a missing or different value decodes to
        // false.
        if (submittedValue != null && submittedValue.equalsIgnoreCase("on")) {
            checkbox.setSubmittedValue("true");
        } else {
            checkbox.setSubmittedValue("false");
        }

    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean notEditable = isReadonlyOrDisabled(component);
        // The first flag is false only when the info text is empty and the component is readonly
        // or disabled. E.g. empty info on an editable box gives true, true, true; empty info on a
        // disabled box gives false, false, false.
        createComponentDiv(builder, context, component, !emptyInfo || emptyInfo && !notEditable, !notEditable, !notEditable);
        return builder;
    }

    @Override
    protected CawRenderBuilder createInputLabel(CawRenderBuilder builder, FacesContext context, CawFormComponent component,
                                                String target) {
        // Writes nothing here; the label element is produced by createCheckbox around the input
        // instead.
        return builder;
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        builder.addOption("nativeCheck", ((InputCheck) component).isNative());
    }

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {

        InputCheck check = (InputCheck) component;
        // Only the exact string true counts as checked; null or any other rendered value leaves
        // the box unchecked.
        context.getAttributes().put("checkValue", "true".equals(getValueToRender(context, component)) ? true : false);
        if (check.isNative()) {
            createCheckbox(context, builder, check);
        } else {
            createNewCheckbox(context, builder, check);
        }
        // Removed so the flag does not carry over to components rendered later in the same
        // request.
        context.getAttributes().remove("checkValue");
    }

    protected void createNewCheckbox(FacesContext context, CawRenderBuilder builder, InputCheck check) throws IOException {

        String textPos = check.getTextPos();
        // With text on the left, the label and input come before the icon. Any other position,
        // which getTextPos limits to right, puts them after it.
        if ("left".equals(textPos)) {
            this.createCheckbox(context, builder, check);
        }
        createCheckIcon(context, builder, check);

        // checkbox
        if (!"left".equals(textPos)) {
            this.createCheckbox(context, builder, check);
        }
    }

    protected void createCheckIcon(FacesContext context, CawRenderBuilder builder, InputCheck check) {
        // A disabled icon gets tabindex -1 so keyboard focus skips it, while a readonly one stays
        // focusable with 0.
        builder.startElement("span").addClass("checkIcon")
            .setAttribute("tabindex", check.isDisabled() ? -1 : 0)
            .setAttribute("id", getClientId(context, check, "nc"))
            .addClass(isReadonlyOrDisabled(check) ? "disabled" : "",
                RenderUtil.getColorStyle(CawUI.BootstrapElement.inputCheck, check))
            .setAttribute("title", check.getAttributes().get("title"));
        // A checked box shows a checkmark, an unchecked box that cannot be edited shows a cross,
        // and an unchecked editable box gets neither class.
        if ((boolean) context.getAttributes().get("checkValue")) {
            builder.addClass("checked", "cf-checkmark");
        } else if (isReadonlyOrDisabled(check)){
            builder.addClass("cf-cross2");
        }
        builder.endElement("span");
    }

    protected void createCheckbox(FacesContext context, CawRenderBuilder builder, InputCheck check) throws IOException {
        if (!check.isLabelVisible()) {
            createInputCheckbox(context, builder, check);
            return;
        }

        builder.startElement("label");
        if (isMarkedAsRequired(check)) {
            builder.addClass("fs-requiredMark");
        }
        builder.markPart("label");
        createHtmlData(builder, context, check, "label");
        builder.addClass("caw-fs-label", getStyleClass(check, "label")).addStyle(getStyle(check, "label"));

        // render label
        String labelText = null;
        labelText = check.getLabel();
        if (labelText != null) {
            // The label text is also kept in transient state under a fixed key, so it is not saved
            // with the view state.
            check.getTransientStateHelper().putTransient("com.zaldator.faces.component.label", labelText);
            // For the styled checkbox, the text always comes before the input. For the native one,
            // it comes first only with text on the left; otherwise it is appended after the input
            // below.
            if (!check.isNative() || "left".equals(check.getTextPos())) {
                builder.append(labelText);
            }
        }

        createInputCheckbox(context, builder, check);
        if (labelText != null && check.isNative() && !"left".equals(check.getTextPos())) {
            builder.append(labelText);
        }
        builder.endElement("label");
    }

    protected void createInputCheckbox(FacesContext context, CawRenderBuilder builder, InputCheck component) throws IOException {
        builder.startElement("input")
            .setAttribute("type", "checkbox")
            .setAttribute("bhTarget", "")
            .renderPassThruAttributes(component, CawUI.INPUT_TEXT_ATTRS, CawUI.CHANGE_EVENTS);


        builder.markPart("input").addClass(getStyleClass(component, "input"))
            .addStyle(getStyle(component, "input"));
        if (!component.isNative()) {
            builder.addClass("fake-check");
        }
        // Disabled or readonly inputs get no name, so the browser posts nothing for them, matching
        // the early return in decode.
        if (!component.isDisabled() && !component.isReadonly()) {
            builder.setAttribute("name", component.getClientId(context));
        }
        // A readonly but enabled box is given the disabled attribute, as the HTML readonly
        // attribute has no effect on checkboxes.
        if (!((CawFormComponent) component).isDisabled() && component.isReadonly()) {
            builder.setAttribute("disabled", "disabled");
        }
        createHtmlData(builder, context, component, "input");

        if ((boolean) context.getAttributes().get("checkValue")) {
            builder.setAttribute("checked", true);
        }
    }
}
