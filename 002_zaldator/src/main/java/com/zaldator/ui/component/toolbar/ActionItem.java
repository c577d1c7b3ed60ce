/*
 * Wraps one Option describing a toolbar entry and exposes its attributes as typed getters, with
 * defaults for missing values. No attribute is copied into fields, so each getter reads the Option
 * when called, and setIcon writes back into it. The item's kind comes from the Option's name, and
 * nested entries are collected through addChild. getActionListener turns the stored method
 * expressions into an ActionItemListener tied to this item's action command. ActionItemEvent later
 * compares that command to pick which listener runs.
 */
package com.zaldator.ui.component.toolbar;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.config.AjaxSource;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;

public class ActionItem implements AjaxSource, BootstrapColorable, Serializable {
    private static final long serialVersionUID = -5311640793268329182L;

    /**
     * Constant names must match Option names exactly, since getType resolves them with valueOf.
     */
    protected enum ItemType {
        actionItem,
        actionGroup,
        actionStack,
        actionMenu,
        actionFacet,
    }

    private Option option;
    private List<ActionItem> childrenList;

    public ActionItem(Option option) {
        this.option = option;
    }

    public Option getOption() {
        return option;
    }

    public ActionItemListener getActionListener() {
        // The attribute holds an array with the zero-argument expression at index 0 and the
        // one-argument expression at index 1. The constructor takes them in the opposite order.
        MethodExpression[] methodExpression = (MethodExpression[]) option.getAttributeValue("actionListener");
        if(methodExpression != null) {
            // Binding the listener to this item's action command means ActionItemEvent only
            // delivers events carrying the same command to it.
            return new ActionItemListener(getActionCommand(), methodExpression[1], methodExpression[0]);
        }

        // Items without an actionListener attribute yield no listener.
        return null;
    }

    public String getLabel() {
        return (String) option.getAttributeValue("label", "");
    }

    public ItemType getType() {
        // valueOf throws IllegalArgumentException when the Option name is not one of the ItemType
        // constants.
        return ItemType.valueOf(option.getName());
    }

    public ImageObject getIcon() {
        return (ImageObject) option.getAttributeValue("icon");
    }

    public String getTitle() {
        return (String) option.getAttributeValue("title");
    }

    public void setIcon(ImageObject icon) {
        option.put("icon", icon);
    }

    public String getMarkText() {
        return (String) option.getAttributeValue("markText", "");
    }

    public String getId() {
        String id = (String) option.getAttributeValue("id");
        // With no id set, the action is used with dots replaced by underscores, e.g. "order.save"
        // becomes "order_save". If neither attribute is set, the result is null.
        if((id == null || id.isEmpty())) {
            id = (String) option.getAttributeValue("action");
            if(id != null) {
                // replaceAll takes a regular expression, so the dot is escaped to match only
                // literal dots.
                id = id.replaceAll("\\.", "_");
            }
        }
        return id;
    }

    @Override
    public String getActionCommand() {
        return (String) option.getAttributeValue("action");
    }

    @Override
    public String getOnstart() {
        return (String) option.getAttributeValue("onstart");
    }

    @Override
    public String getOncomplete() {
        return (String) option.getAttributeValue("oncomplete");
    }

    @Override
    public String getOnsuccess() {
        return (String) option.getAttributeValue("onsuccess");
    }

    @Override
    public String getOnerror() {
        return (String) option.getAttributeValue("onerror");
    }

    @Override
    public String getUpdate() {
        return (String) option.getAttributeValue("update");
    }

    @Override
    public String getProcess() {
        return (String) option.getAttributeValue("process");
    }

    /**
     * The boolean getters cast the stored value to Boolean and unbox it. A missing attribute falls
     * back to the given default: global and rendered default to true; async, partialSubmit and
     * disabled default to false.
     */
    @Override
    public boolean isGlobal() {
        return (Boolean) option.getAttributeValue("global", Boolean.TRUE);
    }

    @Override
    public boolean isAsync() {
        return (Boolean) option.getAttributeValue("async", Boolean.FALSE);
    }

    @Override
    public boolean isPartialSubmit() {
        return (Boolean) option.getAttributeValue("partialSubmit", Boolean.FALSE);
    }

    @Override
    public boolean isPartialSubmitSet() {
        // Tells an explicit partialSubmit=false apart from an absent attribute, which
        // isPartialSubmit cannot do, since both return false there.
        return option.getAttributeValue("partialSubmit") != null;
    }

    public boolean isRendered() {
        return (Boolean) option.getAttributeValue("rendered", Boolean.TRUE);
    }

    public boolean isDisabled() {
        return (Boolean) option.getAttributeValue("disabled", Boolean.FALSE);
    }

    public void addChild(ActionItem item) {
        if(childrenList == null) {
            childrenList = new ArrayList<>();
        }
        childrenList.add(item);
    }

    /**
     * Returns null until a child is added. After that it returns the list field itself, so changes
     * made through it affect this item.
     */
    public List<ActionItem> getChild() {
        return childrenList;
    }

    public String getDefaultAction() {
        return (String) option.getAttributeValue("defaultAction");
    }

    @Override
    public String getColorStyle() {
        // Falls back to the name of the secondary Bootstrap colour when no colorStyle is set.
        return (String) option.getAttributeValue("colorStyle", CawUI.BootstrapColor.secondary.name());
    }

    public String getStyle() {
        return (String) option.getAttributeValue("style");
    }

    public String getStyleClass() {
        return (String) option.getAttributeValue("styleClass");
    }

    public Map<String, Object> getData(String key) {
        // Resolves the data for the given key from this item's Option through FacesUtil, using the
        // current FacesContext.
        return FacesUtil.getOptionData(FacesUtil.getContext(), option, key);
    }
}
