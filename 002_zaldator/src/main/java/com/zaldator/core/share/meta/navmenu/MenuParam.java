package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A parameter that a menu accepts when it is opened from a link. Parameters are grouped under
 * folders (the name of another parameter); the description is a message code.
 */
@Getter
@Setter
public class MenuParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String pattern;
    private String folder;
    private Object defaultValue;
    private String defaultOperator;
    private boolean enableOperator;

    public MenuParam() {
    }

    /** A folder of parameters. */
    public MenuParam(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public MenuParam(String name, String description, String pattern, String folder) {
        this(name, description);
        this.pattern = pattern;
        this.folder = folder;
    }

    public MenuParam(String name, String description, String pattern, String folder, Object defaultValue) {
        this(name, description, pattern, folder);
        this.defaultValue = defaultValue;
    }
}
