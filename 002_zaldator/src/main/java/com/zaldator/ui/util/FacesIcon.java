/*
 * Maps each icon choice to a CSS class by putting "cf-" before an explicit name or, failing that,
 * the constant name; getIcon and toString both return that class.
 */
package com.zaldator.ui.util;

/** different icon collection of CAWFACES */
public enum FacesIcon {
    info,

    cross,

    search,

    calendar,

    clock,

    circleDown("circle-down"),

    circleUp("circle-up"),

    next;

    private static final String prefix = "cf-";

    private String iconName;

    private FacesIcon(String name) {
        this.iconName = name;
    }

    private FacesIcon() {
    }

    /** @return icon style name */
    public String getIcon() {
        return getIconStyle();
    }

    private final String getIconStyle() {
        // An absent or empty name falls back to name(), so circleDown gives "cf-circle-down" and
        // clock gives "cf-clock".
        return iconName != null && !iconName.isEmpty() ? prefix + iconName : prefix + name();
    }

    @Override
    public String toString() {
        return getIcon();
    }
}
