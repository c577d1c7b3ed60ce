package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;

/**
 * The icon or image of a menu: a resource (name in a library; libraries starting with "font/"
 * are icon fonts) or a URL, with its placement style and size.
 */
public class MenuIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String library;
    private String url;
    private String style;
    /**
     * Both sizes are 0 unless they are set.
     */
    private int width;
    private int height;

    /**
     * Needed beside the other constructor so readers can build an empty icon and fill it through
     * setters.
     */
    public MenuIcon() {
    }

    /**
     * Leaves url and style null and both sizes 0.
     */
    public MenuIcon(String name, String library) {
        this.name = name;
        this.library = library;
    }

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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
