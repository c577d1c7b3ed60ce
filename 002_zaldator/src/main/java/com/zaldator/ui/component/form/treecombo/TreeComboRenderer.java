/*
 * Renders the tree combo as a hidden input plus a dropdown button labelled with the selected
 * node's name. The tree reaches the client script either inline as JSON or on demand. getComboData
 * normalises the items into a TreeComboData, and getSelectedNode walks its nodes to match the
 * current or submitted value. Both getValueToRender and createInputContext rely on that match. On
 * a postback, decode answers a getTreeData command with the tree JSON and ends the response; any
 * other request falls through to normal input decoding.
 */
package com.zaldator.ui.component.form.treecombo;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.config.ArrayIterator;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.treeCombo"
)
public class TreeComboRenderer extends CawFormInputRenderer {
    @Override
    public void decode(FacesContext context, UIComponent component) {
        // The hidden input is named with the client id, so this parameter is present whenever an
        // editable combo is posted with its form.
        String clientId = component.getClientId(context);
        Map<String, String> requestParameterMap = context.getExternalContext().getRequestParameterMap();
        if (requestParameterMap.get(clientId) != null) {
            //ajax drop down
            String actionCommand = requestParameterMap.get("cawfaces.actionCommand");
            // A tree-data request writes the JSON straight to the partial response and calls
            // responseComplete, so super.decode is skipped and no value is submitted. If the combo
            // has no items, the request falls through to normal decoding instead.
            if ("getTreeData".equals(actionCommand)) {
                TreeCombo treeCombo = (TreeCombo) component;
                TreeComboData comboData = getComboData(treeCombo);
                if (comboData != null) {
                    ResponseWriter writer = context.getPartialViewContext().getPartialResponseWriter();
                    try {
                        writer.write(comboData.toTreeJson());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    context.responseComplete();
                    return;
                }
            }
        }

        super.decode(context, component);
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // The first flag is set when info text exists or the combo is editable; the other two are
        // set only when it is editable. For example, a read-only combo with no info passes false,
        // false, false, and an editable one passes true, true, true.
        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean readonly = isReadonlyOrDisabled(component);
        createComponentDiv(builder, context, component, !emptyInfo || !readonly, !readonly, !readonly);

        return builder;
    }

    @Override
    protected void createInputContext(FacesContext context, CawRenderBuilder builder, UIComponent component, String inputName, boolean addAttr) throws IOException{
        boolean readonly = isReadonlyOrDisabled(component);
        // The hidden input and its selectedkey attribute are written only for editable combos, so
        // a disabled or read-only combo posts no value.
        if(addAttr && !readonly) {
            TreeCombo combo = (TreeCombo) component;
            builder
                    .startElement("input")
                    .setAttribute("type", "hidden")
                    .setAttribute("value", combo.getValue())
                    .setAttribute("name", component.getClientId(context));
            // selectedkey carries the matched node's key so the client tree can mark the current
            // selection. It is omitted when no node matches.
            TreeComboNode node = getSelectedNode(context, combo);
            if (node != null) {
                builder.setAttribute("selectedkey", node.getKey());
            }
        }

        builder
                .startElement("div").addClass("dropdown").addClass("treecombo-select").markPart("combo")
                .addClass(getStyleClass(component, "combo")).addStyle(getStyle(component, "combo"));

        // The toggle button gets an id built from the component and the bhTarget part, and it is
        // disabled when the combo is read-only.
        builder.startElement("button")
                .setAttribute("type", "button")
                .setAttribute("aria-haspopup", true)
                .setAttribute("aria-expanded", false)
                .addClass("btn btn-secondary dropdown-toggle")
                .setData("toggle", "tether-dropdown")
                .appendAttribute("bhTarget")
                .setAttribute("id", getClientId(context, component, "bhTarget"))
                .addClass(RenderUtil.getSizeStyle(CawUI.BootstrapElement.button, (BootstrapSizable) component));
        if(readonly){
            builder.setAttribute("disabled", true);
        }

        builder
                .startElement("span")
                .addClass("filter-option");
        String valueToRender = getValueToRender(context,component);
        // getValueToRender can still return an empty string, for an empty placeholder or a value
        // whose toString is empty, so the label falls back to --.
        if(StringLib.isEmpty(valueToRender)){
            valueToRender = "--";
        }
        builder.append(valueToRender);
        builder.endElement("span");
        builder.endElement("button");

        builder.endElement("div");
    }


    /**
     * Returns components string representation to write on page
     *
     * @param context
     * @param component to render
     * @return
     */
    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        TreeCombo combo = (TreeCombo) component;
        Object value = combo.getValue();

        // Resolution order: an empty value gives the placeholder or --; otherwise the matched
        // node's name; otherwise the raw submitted text; otherwise the value's own toString.
        if (isEmptyValue(context, combo, value)) {
            String placeholder = combo.getPlaceholder();
            if (placeholder == null) {
                placeholder = "--";
            }
            return placeholder;
        }

        TreeComboNode node = getSelectedNode(context, combo);
        if (node != null) {
            return node.getName();
        }
        Object submittedValue = combo.getSubmittedValue();
        if (submittedValue != null) {
            return submittedValue.toString();
        }

        if (value != null) {
            return value.toString();
        }
        return "";
    }

    /**
     * search items and find selected item
     *
     * @param combo
     */
    private TreeComboNode getSelectedNode(FacesContext context, TreeCombo combo) {
        Object value = combo.getValue();
        // An empty model value ends the search here even when a submitted value exists.
        if (isEmptyValue(context, combo, value)) {
            return null;
        }

        Object submittedValue = combo.getSubmittedValue();
        Converter converter = combo.getConverter();
        TreeComboData itemModel = getComboData(combo);

        if (itemModel != null) {
            List<ZTreeSimpleNode> nodes = itemModel.getNode();
            if (nodes != null && nodes.size() > 0) {
                // Only the top-level list from getNode is scanned, and only TreeComboNode entries
                // are compared; the first match wins.
                for (ZTreeSimpleNode node : nodes) {
                    if (node instanceof TreeComboNode) {
                        String valueString = getOptionAsString(context, combo, converter, ((TreeComboNode) node).getValue());
                        // With a submitted value, the node value's converted string form is
                        // compared against the submitted string. Otherwise the raw node value is
                        // compared with the model value.
                        boolean isSelected = RenderUtil.isSelected(
                                context,
                                combo,
                                submittedValue != null ? valueString : ((TreeComboNode) node).getValue(),
                                submittedValue != null ? submittedValue : value,
                                converter);
                        if(isSelected){
                            return (TreeComboNode) node;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * returns model of items. for performance usage, try to cast items to TreeComboData. if it is not casted, try to get element by iterator
     *
     * @param combo
     */
    private TreeComboData getComboData(TreeCombo combo) {
        TreeComboData itemModel = null;
        Object items = combo.getItems();
        if (items != null) {
            Class<?> itemsType = items.getClass();
            // Arrays and collections are copied into a new TreeComboData on every call, keeping
            // only non-null TreeComboNode elements. A TreeComboData is used as is, and any other
            // type gives null.
            if (itemsType.isArray() || Collection.class.isAssignableFrom(itemsType)) {
                Iterator<Object> childData = null;
                if (itemsType.isArray()) {
                    childData = new ArrayIterator((Object[]) items);
                } else {
                    childData = ((Collection) items).iterator();
                }
                itemModel = new TreeComboData();
                // TreeCombo only support simple menu
                while (childData.hasNext()) {
                    Object child = childData.next();
                    if (child != null && child instanceof TreeComboNode) {
                        itemModel.addNode((TreeComboNode)child);
                    }
                }
            } else if(TreeComboData.class.isAssignableFrom(itemsType))
            {
                itemModel = (TreeComboData) items;
            }
        }
        return itemModel;
    }

    /**
     * check whether the value is empty
     *
     * @param context
     * @param combo
     * @param value
     */
    private boolean isEmptyValue(FacesContext context, TreeCombo combo, Object value) {
        if (value == null) {
            return true;
        }
        Object emptyValue = combo.getEmptyValue();
        if (emptyValue == null) {
            return false;
        }
        // If value is bound to an expression, the empty marker is first coerced to the binding's
        // expected type. For example, emptyValue "0" against an Integer-typed binding becomes
        // Integer 0 and then equals a value of 0. Without a binding, the marker is compared
        // unconverted.
        ValueExpression expression = combo.getValueExpression("value");

        if (expression != null) {
            emptyValue = context.getELContext().convertToType(emptyValue, expression.getExpectedType());
        }
        return emptyValue.equals(value);
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        TreeCombo combo = (TreeCombo)component;
        // With ajaxLoad, the page carries only the flag, and the client later fetches the tree
        // through the getTreeData branch of decode. Otherwise the whole tree is embedded as JSON.
        if(combo.isAjaxLoad()){
            builder.addOption("ajaxLoad", true);
        }else{
            TreeComboData comboData = getComboData(combo);
            if(comboData != null){
                builder.addOption("items", comboData.toTreeJson(), true);
            }
        }
        // liveSearch and the page language are sent in both modes.
        builder.addOption("liveSearch", combo.isLiveSearch());
        builder.addOption("lang", RenderUtil.getLanguage());
    }
}
