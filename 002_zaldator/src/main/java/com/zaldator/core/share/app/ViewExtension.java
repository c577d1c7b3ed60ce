package com.zaldator.core.share.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Controllers and listeners that an app adds to the views with an extension code
 * ("type_code", see ViewDefiner). The web layer keeps them in "extensionCache" by code.
 */
public class ViewExtension implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    /** Class names of the controllers that wrap the view's controller. */
    private List<String> controllers = new ArrayList<>();
    /** Class names of the view listeners. */
    private List<String> listeners = new ArrayList<>();

    /**
     * Loaded again on each call and kept out of JSON. Names that do not load are skipped, so the
     * list can be shorter than controllers.
     */
    @JSONField(serialize = false)
    public List<Class<?>> getControllerClass() {
        return PluginClasses.loadAll(controllers);
    }

    @JSONField(serialize = false)
    public List<Class<?>> getListenerClass() {
        return PluginClasses.loadAll(listeners);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getControllers() {
        return controllers;
    }

    /**
     * A null list is allowed; the class getters then return an empty list.
     */
    public void setControllers(List<String> controllers) {
        this.controllers = controllers;
    }

    public List<String> getListeners() {
        return listeners;
    }

    public void setListeners(List<String> listeners) {
        this.listeners = listeners;
    }
}
