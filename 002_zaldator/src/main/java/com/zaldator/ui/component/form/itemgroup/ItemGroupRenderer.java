/*
 * Renders an ItemGroup as a fieldset that holds a Bootstrap grid, with one cell per select item.
 * createFormControl opens the fieldset and optional legend through encodeGroup, writes the grid
 * rows through encodeItems, and then closes the fieldset. Subclasses supply encodeSelect to write
 * each item's own markup.
 */
package com.zaldator.ui.component.form.itemgroup;

import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

public abstract class ItemGroupRenderer extends CawFormInputRenderer {

    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    protected CawRenderBuilder createComponentDiv(
            CawRenderBuilder builder,
            FacesContext context,
            UIComponent component) {
        // The first flag passed on is false only when the info text is empty and the component is
        // read-only or disabled; the other two flags are false whenever it is read-only or
        // disabled.
        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean disabled = isReadonlyOrDisabled(component);
        createComponentDiv(builder, context, component, !emptyInfo || !disabled, !disabled, !disabled)
                .addClass("selectGroup flex-component");
        return builder;
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        // Adds the component's nativeCheck setting to the options the superclass wrote.
        builder.addOption("nativeCheck", ((ItemGroup) component).isNative());
    }

    @Override
    protected void createFormControl(
            FacesContext context,
            CawRenderBuilder builder,
            UIComponent component) throws IOException {
        // encodeGroup leaves the fieldset open so the item grid is written inside it; the
        // endElement below closes it, so these three calls must stay in this order.
        encodeGroup(builder, context, component);
        encodeItems(builder, context, component);
        builder.endElement("fieldset");
    }

    protected CawRenderBuilder encodeGroup(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        builder.startElement("fieldset")
                .setAttribute("id", getClientId(context, component, "fieldset"))
                .addClass("groupPanel flex-stretch");
        // The attribute map resolves "type" through getType, which falls back to "separator", so
        // the value is not null unless one is set explicitly.
        if (component.getAttributes().get("type").equals("border"))
            builder.addClass("group-border");
        builder.markPart("group")
                .addClass(getStyleClass(component, "group"))
                .addStyle(getStyle(component, "group"));
        // A disabled fieldset also disables every form control it contains.
        if (isDisabled(component)) {
            builder.setAttribute("disabled", "disabled");
        }
        String title = (String) component.getAttributes().get("groupTitle");
        // The legend is written only for a non-empty title.
        if (!RenderUtil.isEmpty(title)) {
            builder.startElement("legend")
                    .markPart("title")
                    .addClass(getStyleClass(component, "title"))
                    .addStyle(getStyle(component, "title"))
                    .append(title);
            createHtmlData(builder, context, component, "title");
            builder.endElement("legend");
        }
        return builder;
    }

    protected void encodeItems(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
        builder.startElement("div")
                .setAttribute("id", getClientId(context, component, "layout"))
                .addClass("container-fluid", "form-inline")
                .addClass(getStyleClass(component, "layout"))
                .addStyle(getStyle(component, "layout"));
        // Column must be positive, since it is used as a divisor below. The division is on
        // integers, so 3 columns give col-sm-4 and 5 columns give col-sm-2.
        int column = (Integer) component.getAttributes().get("column");
        String columnClass = "col-sm-" + (12 / column);
        int pointer = 0;
        // The value and submitted value are read once and passed to every encodeSelect call.
        Object value = getValue(component);
        Object submittedValue = getSubmittedValue(component);
        List<OptionItem> items = ((ItemGroup)component).getSelectItems();
        for (OptionItem it : items) {
            GroupItem item = (GroupItem)it;
            // A row opens at every multiple of column and closes after the item that fills it.
            // With column 2 and 5 items, rows open at 0, 2 and 4 and close after 1 and 3, and the
            // check after the loop closes the last row (5 % 2 = 1).
            if (pointer % column == 0) {
                builder.startElement("div")
                        .addClass("row caw-fluid-row");
            }
            builder.startElement("div")
                    .addClass(columnClass);
            // The cell div is written even for an item that is not rendered, so the following
            // items keep their grid positions.
            if (it.isRendered()) {
                encodeSelect(builder, context, component, value, submittedValue, item);
            }

            builder.endElement("div");
            if ((pointer + 1) % column == 0) {
                builder.endElement("div");
            }
            ++pointer;
        }
        if (pointer % column > 0) {
            builder.endElement("div");
        }
        builder.endElement("div");
    }

    protected Object getValue(UIComponent component) {
        return ((UIInput)component).getValue();
    }

    protected Object getSubmittedValue(UIComponent component) {
        return ((UIInput)component).getSubmittedValue();
    }

    /**
     * Writes the markup for one item inside its cell, using the component's current value and
     * submitted value.
     */
    protected abstract void encodeSelect(CawRenderBuilder builder, FacesContext context, UIComponent component,
                                         Object value, Object submittedValue, GroupItem item);
}
