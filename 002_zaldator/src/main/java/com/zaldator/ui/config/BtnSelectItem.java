/*
 * Holds one choice of a button select as plain mutable properties: each getter returns what its
 * setter last stored, and nothing is checked or derived. Until the setters run, the object fields
 * are null and disabled is false, so a new item is enabled and has no value, text, icon or style.
 */
package com.zaldator.ui.config;

import com.zaldator.ui.component.buttonselect.BtnSelectOption;

/**
 * One choice of a button select: the value it selects, the text shown, an optional icon and
 * how the choice looks.
 */
public class BtnSelectItem implements BtnSelectOption {

    /**
     * Fixing the id means the serialized form does not change only because the class was edited.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Declared as Object so a choice may select a value of any type; the getter returns it as
     * stored, with no conversion.
     */
    private Object value;
    private String description;
    private ImageObject icon;
    private String style;
    private String styleClass;
    private boolean disabled;

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public ImageObject getIcon() {
        return icon;
    }

    public void setIcon(ImageObject icon) {
        this.icon = icon;
    }

    @Override
    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
