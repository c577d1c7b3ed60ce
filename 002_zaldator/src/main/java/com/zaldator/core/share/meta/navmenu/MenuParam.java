/*
 * Serializable bean describing one link parameter of a menu. The chained constructors each add
 * fields to the one before: a folder has only a name and description, then a pattern and folder,
 * then a default value. defaultOperator and enableOperator can only be set through their setters.
 */
package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;

/**
 * A parameter that a menu accepts when it is opened from a link. Parameters are grouped under
 * folders (the name of another parameter); the description is a message code.
 */
public class MenuParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String pattern;
    private String folder;
    private Object defaultValue;
    /**
     * No constructor sets this, so it stays null unless setDefaultOperator is called.
     */
    private String defaultOperator;
    /**
     * false unless set, as no constructor touches it.
     */
    private boolean enableOperator;

    public MenuParam() {
    }

    /** A folder of parameters. */
    public MenuParam(String name, String description) {
        // This constructor leaves pattern, folder and defaultValue null, which is what marks the
        // result as a folder rather than a value parameter.
        this.name = name;
        this.description = description;
    }

    public MenuParam(String name, String description, String pattern, String folder) {
        // Chains to the two-argument constructor so name and description are set in one place.
        this(name, description);
        this.pattern = pattern;
        this.folder = folder;
    }

    public MenuParam(String name, String description, String pattern, String folder, Object defaultValue) {
        this(name, description, pattern, folder);
        // An Object, so the default can be of any type; nothing here checks it against the
        // pattern.
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultOperator() {
        return defaultOperator;
    }

    public void setDefaultOperator(String defaultOperator) {
        this.defaultOperator = defaultOperator;
    }

    public boolean isEnableOperator() {
        return enableOperator;
    }

    public void setEnableOperator(boolean enableOperator) {
        this.enableOperator = enableOperator;
    }
}
