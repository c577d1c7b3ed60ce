package com.zaldator.core.share.app;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A spotlight (a search panel of the main page) of an app: the page that shows it and the class
 * of its helper (a SpotlightHelper).
 */
public class SpotlightPlugin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String src;
    /** Class name of the helper. */
    private String helperClass;

    /**
     * Kept out of JSON, which carries helperClass instead. The class is loaded again on each call
     * and is null when it cannot be loaded.
     */
    @JSONField(serialize = false)
    public Class<?> getHelper() {
        return PluginClasses.load(helperClass);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getHelperClass() {
        return helperClass;
    }

    public void setHelperClass(String helperClass) {
        this.helperClass = helperClass;
    }
}
