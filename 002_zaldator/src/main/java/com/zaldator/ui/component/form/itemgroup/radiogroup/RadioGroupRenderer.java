/*
 * Renders a RadioGroup as one radio input per item, in native or styled form, following the same
 * layout as CheckGroupRenderer but using the context attribute "radioValue". encodeSelect stores
 * each item's selected state there, the builder methods and createRadio read it, and it is removed
 * once the item is written, so those helpers only work during encodeSelect. This class overrides
 * only encoding.
 */
package com.zaldator.ui.component.form.itemgroup.radiogroup;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.itemgroup.GroupItem;
import com.zaldator.ui.component.form.itemgroup.ItemGroup;
import com.zaldator.ui.component.form.itemgroup.ItemGroupRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.RenderUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.radioGroup")
public class RadioGroupRenderer extends ItemGroupRenderer {

    @Override
    protected void encodeSelect(CawRenderBuilder builder, FacesContext context, UIComponent group, Object value, Object submittedValue, GroupItem item) {
        Converter converter = ((RadioGroup) group).getConverter();
        String valueString = getOptionAsString(context, group, converter, item.getValue());
        Object valuesArray;
        Object itemValue;
        // With a submitted value present, selection is tested on the item's string form against
        // the posted strings; otherwise on the raw item value against the model value.
        if (submittedValue != null) {
            valuesArray = submittedValue;
            itemValue = valueString;       //submitted values are already strings
        } else {
            valuesArray = value;
            itemValue = item.getValue();
        }
        context.getAttributes().put("radioValue", RenderUtil.isSelected(context, group, itemValue, valuesArray, converter));

        if (((RadioGroup) group).isNative()) {
            createNativeRadio(builder, context, group, valueString, item);
        } else {
            createNewRadio(builder, context, group, valueString, item);
        }

        context.getAttributes().remove("radioValue");

    }

    private void createNativeRadio(CawRenderBuilder builder, FacesContext context, UIComponent group, String value, GroupItem item) {
        builder.addClass(item.getStyleClass()).addStyle(item.getStyle());
        // The native radio label gets the caw-fs-label class, which the native checkbox label does
        // not.
        builder.startElement("label").markPart("label")
                .addClass("caw-fs-label", item.getLabelClass()).addStyle(item.getLabelStyle());
        createHtmlData(builder, context, item.getData("label"));

        String textPos = item.getTextPos();
        // The item's text position overrides the group's; any other value than "left" or "right"
        // writes no label text.
        if (StringLib.isEmpty(textPos)) textPos = ((RadioGroup) group).getTextPos();
        if ("left".equals(textPos)) {
            builder.append(item.getLabel());
        }
        //start inner input
        createRadio(builder, context, group, value, item);
        //finish inner input
        if ("right".equals(textPos)) {
            builder.append(item.getLabel());
        }
        builder.endElement("label");
    }

    private void createNewRadio(CawRenderBuilder builder, FacesContext context, UIComponent group, String value, GroupItem item) {
        //start radio div
        builder.startElement("div").addClass("radio-item")
                .addClass(item.getStyleClass()).addStyle(item.getStyle());

        String textPos = item.getTextPos();
        // Either the group or the item being disabled removes the icon from tab order and skips
        // the id assignment below.
        boolean disabled = ((ItemGroup) group).isDisabled() || item.isDisabled();
        boolean radioValue = (boolean) context.getAttributes().get("radioValue");
        if (StringLib.isEmpty(textPos)) textPos = ((RadioGroup) group).getTextPos();
        // A null text position still yields the class label-left.
        builder.addClass("label-" + (textPos == null ? "left" : textPos));

        if ("left".equals(textPos)) {
            createRadioLabel(builder, context, group, value, item);
        }
        //start icon
        builder.startElement("span").addClass("radioIcon")
                .setAttribute("title", group.getAttributes().get("title"))
                .setAttribute("tabindex", disabled ? -1 : 0)
                .addClass(disabled ? "disabled" : "", RenderUtil.getColorStyle(CawUI.BootstrapElement.inputRadio, item));
        if (!disabled) {
            // A counter in the group's transient state, starting at 0, numbers only enabled items;
            // with items enabled, disabled, enabled the icons get ids built from item0 and item1,
            // and the disabled one gets none.
            int index = (int) group.getTransientStateHelper().getTransient("itemIndex", 0);
            builder.setAttribute("id", getClientId(context, group, "item" + index));
            group.getTransientStateHelper().putTransient("itemIndex", index + 1);
        }
        builder.setAttribute("title", group.getAttributes().get("title"));
        // Marks the icon as selected with the checked class.
        if (radioValue) builder.addClass("checked");
        builder.endElement("span");
        //finish icon
        //start Right Label
        if ("right".equals(textPos)) {
            createRadioLabel(builder, context, group, value, item);
        }
        //finish Right Label
        builder.endElement("div"); //finish class radio
    }

    private void createRadioLabel(CawRenderBuilder builder, FacesContext context, UIComponent group, String value, GroupItem item) {
        //start inner label
        builder.startElement("label").markPart("label")
                .addClass("caw-fs-label", item.getLabelClass()).addStyle(item.getLabelStyle());
        createHtmlData(builder, context, item.getData("label"));
        builder.append(item.getLabel());
        //start inner input
        createRadio(builder, context, group, value, item);
        //finish inner input
        builder.endElement("label");
    }

    private void createRadio(CawRenderBuilder builder, FacesContext context, UIComponent group, String value, GroupItem item) {
        builder.startElement("input").markPart("input")
                .setAttribute("type", "radio")
                .addClass(item.getInputClass()).addStyle(item.getInputStyle())
                .setAttribute("value", value);
        // All radios share the group's client id as name, so the browser keeps at most one of them
        // checked and posts a single value; a disabled radio is not posted, and no hidden input is
        // written for it.
        builder.setAttribute("name", group.getClientId(context));

        if (((ItemGroup) group).isDisabled() || item.isDisabled()) {
            builder.setAttribute("disabled", "disabled");
        }
        if (!((RadioGroup) group).isNative()) {
            builder.addClass("fake-radio");
        }

        // The checked attribute mirrors the flag encodeSelect stored for this item.
        if ((boolean) context.getAttributes().get("radioValue")) {
            builder.setAttribute("checked", true);
        }

        builder.endElement("input");
    }

}
