/*
 * Bean for one option. It implements the UI's OptionItem interface as well as Serializable, and
 * that interface is written out in full because it shares this class's simple name. It starts
 * visible, enabled and with an empty description.
 */
package com.zaldator.core.share.meta.pattern;

import java.io.Serializable;

import com.zaldator.core.share.meta.IconInfo;

/**
 * One value of an options pattern. The label is a message code.
 */
public class OptionItem implements com.zaldator.ui.component.OptionItem, Serializable {

    private static final long serialVersionUID = 1L;

    /** The value as text; the pattern's valueClass tells its type. */
    private String value;
    private String label;
    /**
     * Starts as "" rather than null, so code reading it can skip a null check unless
     * setDescription(null) is called.
     */
    private String description = "";
    private IconInfo icon;
    /**
     * false by default, so an option is selectable unless marked.
     */
    private boolean disabled;
    /**
     * true by default, so an option is shown unless setRendered(false) is called.
     */
    private boolean rendered = true;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public IconInfo getIcon() {
        return icon;
    }

    public void setIcon(IconInfo icon) {
        this.icon = icon;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }
}
