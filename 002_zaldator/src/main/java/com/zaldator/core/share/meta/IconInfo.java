/*
 * Serializable holder of five independent icon strings, each read and written through a plain
 * getter and setter with no checks or defaults, so every field stays null until it is set.
 */
package com.zaldator.core.share.meta;

import java.io.Serializable;

/**
 * An icon: an image resource (name in a library), an image URL, or a style class of an icon font.
 */
public class IconInfo implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable only while this value and the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String library;
    private String url;
    private String style;
    private String styleClass;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }
}
