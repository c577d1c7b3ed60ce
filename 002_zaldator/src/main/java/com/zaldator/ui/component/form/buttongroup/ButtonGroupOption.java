/*
 * Wraps one option and answers the button-group renderer's questions about it, mostly by handing
 * the option to ButtonItemOption's static readers on each call. Only the icon is read once, at
 * construction, and it can later be replaced. Child items are added one at a time, and their
 * presence alone decides whether the button renders as a dropdown group.
 */
package com.zaldator.ui.component.form.buttongroup;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.Option;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One button of a button group, read from its buttonItem option. A button that holds other
 * buttons is a group and is shown as a dropdown of them.
 */
public class ButtonGroupOption implements OptionItem, BootstrapColorable, Serializable {

    private static final long serialVersionUID = 1L;

    private final Option option;
    /**
     * Not final, so setIcon can replace the icon read from the option.
     */
    private ImageObject icon;
    /**
     * Kept in the order addItem was called; getItems returns this same list, so items added
     * through it also make isGroup true.
     */
    private final List<OptionItem> items = new ArrayList<>();

    public ButtonGroupOption(Option option) {
        this.option = option;
        this.icon = ButtonItemOption.getIcon(option);
    }

    public String getName() {
        return ButtonItemOption.getName(option);
    }

    /**
     * The text of the button.
     */
    @Override
    public Object getValue() {
        return ButtonItemOption.getValue(option);
    }

    @Override
    public String getLabel() {
        // Label and value come from the same reader, so the button's label is its value text.
        return ButtonItemOption.getValue(option);
    }

    @Override
    public boolean isDisabled() {
        return ButtonItemOption.isDisabled(option);
    }

    @Override
    public boolean isRendered() {
        return ButtonItemOption.isRendered(option);
    }

    @Override
    public boolean isGroup() {
        // A group is decided by having children, not by any attribute of the option.
        return !items.isEmpty();
    }

    @Override
    public List<OptionItem> getItems() {
        return items;
    }

    public void addItem(OptionItem item) {
        items.add(item);
    }

    public ImageObject getIcon() {
        return icon;
    }

    public void setIcon(ImageObject icon) {
        this.icon = icon;
    }

    /**
     * "left" (the default) or "right" of the text.
     */
    public String getIconPos() {
        return (String) option.getAttributeValue("iconPos", "left");
    }

    /**
     * The link of a dropdown entry; "#" by default.
     */
    public String getHref() {
        return (String) option.getAttributeValue("href", "#");
    }

    @Override
    public String getColorStyle() {
        // Unlike iconPos and href there is no default, so the color style is null when the
        // attribute is absent.
        return (String) option.getAttributeValue("colorStyle");
    }

    public String getStyle() {
        return ButtonItemOption.getStyle(option);
    }

    public String getStyleClass() {
        return ButtonItemOption.getStyleClass(option);
    }

    public String getProcess() {
        return ButtonItemOption.getProcess(option);
    }

    public String getUpdate() {
        return ButtonItemOption.getUpdate(option);
    }

    public boolean isAsync() {
        return ButtonItemOption.isAsync(option);
    }

    public boolean isGlobal() {
        return ButtonItemOption.isGlobal(option);
    }

    public int getTimeout() {
        return ButtonItemOption.getTimeout(option);
    }

    public boolean isPartialSubmit() {
        return ButtonItemOption.isPartialSubmit(option);
    }

    public String getOnstart() {
        return ButtonItemOption.getOnstart(option);
    }

    public String getOnerror() {
        return ButtonItemOption.getOnerror(option);
    }

    public String getOnsuccess() {
        return ButtonItemOption.getOnsuccess(option);
    }

    public String getOncomplete() {
        return ButtonItemOption.getOncomplete(option);
    }
}
