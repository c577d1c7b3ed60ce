/*
 * Holds one selectable option, or a group of nested options, for select components. Each getter
 * except getItems first checks for a ValueExpression registered under its property name. If one is
 * there, the getter evaluates it through the current faces context's ELContext on every call;
 * otherwise it returns the plain field set by the setter or constructor.
 */
package com.zaldator.ui.component;

import com.zaldator.ui.util.FacesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;

public class SelectItem implements OptionItem {

    private String description;
    private String label;
    private boolean disabled = false;
    private boolean rendered = true;
    private Object value;
    private boolean group = false;
    private List<OptionItem> items;
    /**
     * Created lazily by setValueExpression; null means no property is bound to an expression.
     */
    private Map<String, ValueExpression> valueExpression;

    public SelectItem(){}

    public SelectItem(String label, Object value, String description, boolean disabled, boolean rendered){
        setLabel(label);
        setValue(value);
        setDescription(description);
        setDisabled(disabled);
        setRendered(rendered);
    }

    /**
     * Builds a group entry; the group flag is left false, so isGroup reports false until setGroup
     * or a "group" expression changes it.
     */
    public SelectItem(String label, List<OptionItem> items){
        setLabel(label);
        setItems(items);
    }

    public void setValueExpression(String name, ValueExpression expression){
        if (valueExpression == null) {
            valueExpression = new HashMap<>();
        }
        // A later call with the same name replaces the earlier expression.
        valueExpression.put(name, expression);
    }

    public ValueExpression getValueExpression(String name) {
        if (valueExpression == null){
            return null;
        }
        return valueExpression.get(name);
    }

    public Object getExpressionValue(String name){
        ValueExpression expression = getValueExpression(name);
        if (expression == null) {
            return null;
        }
        return expression.getValue(FacesUtil.getContext().getELContext());
    }

    /**
     * Checks the key, not the expression, so a name bound once overrides the field from then on;
     * e.g. after setValueExpression("label", e), setLabel has no visible effect on getLabel.
     */
    protected boolean isValueExpression(String name){
        return valueExpression != null && valueExpression.containsKey(name);
    }


    @Override
    public String getDescription() {
        if (isValueExpression("description"))
            return (String) getExpressionValue("description");
        return this.description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    @Override
    public String getLabel() {
        if (isValueExpression("label"))
            return (String) getExpressionValue("label");
        return this.label;
    }

    public void setLabel(String label){
        this.label = label;
    }

    @Override
    public boolean isDisabled() {
        // The expression result is unboxed to a primitive, so it must evaluate to a Boolean.
        if (isValueExpression("disabled"))
            return (boolean) getExpressionValue("disabled");
        return this.disabled;
    }

    public void setDisabled(boolean disabled){
        this.disabled = disabled;
    }

    @Override
    public boolean isRendered() {
        if (isValueExpression("rendered"))
            return (boolean) getExpressionValue("rendered");
        return this.rendered;
    }

    public void setRendered(boolean rendered){
        this.rendered = rendered;
    }

    @Override
    public Object getValue() {
        if (isValueExpression("value"))
            return getExpressionValue("value");
        return this.value;
    }

    public void setValue(Object value){
        this.value = value;
    }

    @Override
    public boolean isGroup() {
        if (isValueExpression("group"))
            return (boolean) getExpressionValue("group");
        return this.group;
    }

    public void setGroup(boolean group){
        this.group = group;
    }

    @Override
    public List<OptionItem> getItems(){ return items; }

    public void setItems(List<OptionItem> selectItems){
        items = selectItems;
    }

    public void addItem(OptionItem item){
        // Initial capacity of one; if setItems supplied a list, items are added straight into that
        // list.
        if (items == null)
            items = new ArrayList<>(1);
        items.add(item);
    }
}
