package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The icon or image of a menu: a resource (name in a library; libraries starting with "font/"
 * are icon fonts) or a URL, with its placement style and size.
 */
@Getter
@Setter
public class MenuIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String library;
    private String url;
    private String style;
    private int width;
    private int height;

    public MenuIcon() {
    }

    public MenuIcon(String name, String library) {
        this.name = name;
        this.library = library;
    }
}
