/*
 * Renders a CheckGroup as one checkbox per item and reads the posted selection back. Decoding
 * stores every request value posted under the group's client id as a String array, or an empty
 * array when none arrive, and getConvertedValue passes that array to
 * RenderUtil.convertSelectManyValue. For each item, encodeSelect computes whether it is selected
 * and stores the result in the FacesContext attribute "checkValue"; the native or styled builder
 * methods and createCheckbox read it back, and encodeSelect removes it afterwards, so those
 * helpers only work within that call.
 */
package com.zaldator.ui.component.form.itemgroup.checkgroup;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.itemgroup.GroupItem;
import com.zaldator.ui.component.form.itemgroup.ItemGroupRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.RenderUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.checkGroup")
public class CheckGroupRenderer extends ItemGroupRenderer {

    @Override
    public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue) throws ConverterException {
        // The cast relies on decode having stored a String[]; any other submitted type throws
        // ClassCastException.
        return RenderUtil.convertSelectManyValue(context, component, (String[]) submittedValue);
    }

    @Override
    public void decode(FacesContext context, UIComponent component) {
        // When shouldDecode rejects the component, neither behaviors nor the submitted value are
        // read.
        if (!shouldDecode(component)) {
            return;
        }

        decodeBehaviors(context, component);

        // Every enabled checkbox, and the hidden input of a checked item-disabled box, is named
        // with this client id, so all checked values arrive as the multiple values of one
        // parameter.
        String submitParam = component.getClientId(context);
        // Browsers omit unchecked boxes, so a missing parameter means nothing was checked; storing
        // an empty array instead of null keeps an all-cleared selection going through conversion
        // and validation rather than being treated as not submitted.
        Map<String, String[]> params = context.getExternalContext().getRequestParameterValuesMap();

        //Select - only if something is selected
        if (params.containsKey(submitParam)) {
            ((CheckGroup) component).setSubmittedValue(params.get(submitParam));
        } else {
            ((CheckGroup) component).setSubmittedValue(new String[0]);
        }
    }

    @Override
    protected void encodeSelect(CawRenderBuilder builder, FacesContext context, UIComponent group, Object value, Object submittedValue, GroupItem item) {
        // When a submitted value is present, the item is compared by its string form against the
        // posted strings; otherwise the raw item value is compared against the model value.
        Converter converter = ((CheckGroup) group).getConverter();
        String valueString = getOptionAsString(context, group, converter, item.getValue());
        Object valuesArray;
        Object itemValue;
        if (submittedValue != null) {
            valuesArray = submittedValue;
            itemValue = valueString;       //submitted values are already strings
        } else {
            valuesArray = value;
            itemValue = item.getValue();
        }
        // The flag lives only for this item's rendering and is unboxed by the helpers below, which
        // throw NullPointerException if called when it is absent.
        context.getAttributes().put("checkValue", RenderUtil.isSelected(context, group, itemValue, valuesArray, converter));

        if (((CheckGroup) group).isNative()) {
            createNativeCheckbox(builder, context, group, valueString, item);
        } else {
            createNewCheckbox(builder, context, group, valueString, item);
        }
        context.getAttributes().remove("checkValue");

    }

    private void createNativeCheckbox(CawRenderBuilder builder, FacesContext context, UIComponent group, String value, GroupItem item) {
        // Item class and style are added to the element already open in the builder, not to the
        // label started next.
        builder.addClass(item.getStyleClass()).addStyle(item.getStyle());
        builder.startElement("label").markPart("label")
                .addClass("", item.getLabelClass()).addStyle(item.getLabelStyle());
        createHtmlData(builder, context, item.getData("label"));

        String textPos = item.getTextPos();
        // The item's text position overrides the group's; in native mode any value other than
        // "left" or "right" writes no label text.
        if (StringLib.isEmpty(textPos)) textPos = ((CheckGroup) group).getTextPos();
        if ("left".equals(textPos)) {
            builder.append(item.getLabel());
        }
        //start inner input
        createCheckbox(builder, context, group, value, item);
        //finish inner input
        if ("right".equals(textPos)) {
            builder.append(item.getLabel());
        }
        builder.endElement("label");
    }

    private void createNewCheckbox(CawRenderBuilder builder, FacesContext context, UIComponent group, String value, GroupItem item) {
        //start check div
        builder.startElement("div").addClass("check-item")
                .addClass(item.getStyleClass()).addStyle(item.getStyle());

        // An item counts as disabled if either it or the whole group is, which removes the icon
        // from tab order with tabindex -1 and adds the disabled class.
        boolean disabled = ((CheckGroup) group).isDisabled() || item.isDisabled();

        String textPos = item.getTextPos();
        if (StringLib.isEmpty(textPos)) textPos = ((CheckGroup) group).getTextPos();
        // A null text position still produces the class label-left.
        builder.addClass("label-" + (textPos == null ? "left" : textPos));
        boolean checkValue = (boolean) context.getAttributes().get("checkValue");

        if ("left".equals(textPos)) {
            createCheckboxLabel(builder, context, group, value, item);
        }
        //start icon
        builder.startElement("span").addClass("checkIcon")
                .setAttribute("tabindex", disabled ? -1 : 0)
                .addClass(disabled ? "disabled" : "", RenderUtil.getColorStyle(CawUI.BootstrapElement.inputCheck, item));
        // The checked state is shown on the icon span as well as on the hidden input element.
        if (checkValue) builder.addClass("checked", "cf-checkmark");
        builder.endElement("span");
        //finish icon
        //start Right Label
        if ("right".equals(textPos)) {
            createCheckboxLabel(builder, context, group, value, item);
        }
        //finish Right Label
        builder.endElement("div"); //finish class check
    }

    private void createCheckboxLabel(CawRenderBuilder builder, FacesContext context, UIComponent group, String value, GroupItem item) {
        //start inner label
        builder.startElement("label").markPart("label")
                .addClass("caw-fs-label", item.getLabelClass()).addStyle(item.getLabelStyle());
        createHtmlData(builder, context, item.getData("label"));
        builder.append(item.getLabel());
        //start inner input
        createCheckbox(builder, context, group, value, item);
        //finish inner input
        builder.endElement("label");
    }

    private void createCheckbox(CawRenderBuilder builder, FacesContext context, UIComponent group, String value, GroupItem item) {
        // True only when the item alone is disabled. A disabled input is not submitted, so a
        // hidden input carries the value under the group name and the visible checkbox gets no
        // name. The hidden input is written only when the item is checked. When the whole
        // group is disabled no hidden input is written and nothing is submitted.
        boolean itemDisabled = !((CheckGroup) group).isDisabled() && item.isDisabled();

        if (itemDisabled && (boolean) context.getAttributes().get("checkValue")) {
            builder.startElement("input")
                    .setAttribute("type", "hidden")
                    .setAttribute("name", group.getClientId(context))
                    .setAttribute("value", value)
                    .endElement("input");
        }

        // The visible checkbox carries the item's string form as its value, the same string decode
        // later receives.
        builder.startElement("input").markPart("input")
                .setAttribute("type", "checkbox")
                .addClass(item.getInputClass()).addStyle(item.getInputStyle())
                .setAttribute("value", value);
        if (!itemDisabled) {
            builder.setAttribute("name", group.getClientId(context));
        }

        // The disabled attribute is set when either the group or the item is disabled, even though
        // naming above only considers the item-alone case.
        if (((CheckGroup) group).isDisabled() || item.isDisabled()) {
            builder.setAttribute("disabled", "disabled");
        }
        if (!((CheckGroup) group).isNative()) {
            builder.addClass("fake-check");
        }

        // Checked state comes from the same context flag encodeSelect stored for this item.
        if((boolean)context.getAttributes().get("checkValue")) {
            builder.setAttribute("checked", true);
        }

        builder.endElement("input");
    }

    @Override
    protected Object getValue(UIComponent component) {
        // Normalizes the model value for rendering: null stays null, a Collection becomes an
        // Object[] (an empty Collection gives an empty array), an empty array becomes null, a
        // non-empty array is returned as is, and any other type throws FacesException.
        Object value = ((CheckGroup) component).getValue();
        if (value == null) {
            return null;
        } else if (value instanceof Collection) {
            return ((Collection) value).toArray();
        } else if (value.getClass().isArray()) {
            if (Array.getLength(value) == 0) return null;
            else return value;
        }
        else {
            throw new FacesException("Value of '" + component.getClientId() + "'must be an array or a collection");
        }
    }

}
