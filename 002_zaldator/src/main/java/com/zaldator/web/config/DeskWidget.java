/*
 * A mutable, serializable bean for one desktop widget. The two-argument constructor sets only app
 * and name, which leaves id at 0 and code, description and option null, while layout starts as a
 * new LayoutConstraints under either constructor.
 */
package com.zaldator.web.config;

import java.io.Serializable;

/**
 * One widget placed on a user's desktop: the plugin (app and widget name) it shows, its code on
 * the desktop, description, layout and option object.
 */
public class DeskWidget implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String app;
    private String name;
    private String code;
    private String description;
    /**
     * Non-null after construction, so a new widget's layout can be read without a null check,
     * though setLayout can still store null.
     */
    private LayoutConstraints layout = new LayoutConstraints();
    /**
     * Typed Object, so it can hold any value; serializing the widget only succeeds if that value
     * is Serializable at runtime.
     */
    private Object option;

    public DeskWidget() {
    }

    public DeskWidget(String app, String name) {
        this.app = app;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LayoutConstraints getLayout() {
        return layout;
    }

    public void setLayout(LayoutConstraints layout) {
        this.layout = layout;
    }

    public Object getOption() {
        return option;
    }

    public void setOption(Object option) {
        this.option = option;
    }
}
