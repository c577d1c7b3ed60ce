/*
 * Adapts an Option to ImageObject by reading the attributes name, library, url, style and
 * styleClass through Option.getAttributeValue, which evaluates a binding when no literal is
 * stored. Each getter casts to String, so an attribute holding another type throws
 * ClassCastException.
 */
package com.zaldator.ui.config;

import java.io.Serializable;

public class ImageOption implements ImageObject, Serializable {

    private static final long serialVersionUID = 1804997608336864369L;

    private Option option;

    public ImageOption(Option op) {
        option = op;
    }

    @Override
    public String getName() {
        return (String) option.getAttributeValue("name");
    }

    @Override
    public String getLibrary() {
        return (String) option.getAttributeValue("library");
    }

    @Override
    public String getUrl() {
        return (String) option.getAttributeValue("url");
    }

    /**
     * Returns any attribute uncast, evaluated the same way.
     */
    public Object getAttributeValue(String attribute) {
        return option.getAttributeValue(attribute);
    }

    @Override
    public String getStyle() {
        return (String) option.getAttributeValue("style");
    }

    @Override
    public String getStyleClass() {
        return (String) option.getAttributeValue("styleClass");
    }
}
