package com.zaldator.core.share.app;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A desktop widget of an app: the page that shows it (src), its default size, the class of its
 * helper (a WidgetHelper) and the class of its options.
 */
public class WidgetPlugin extends UIPlugin {

    private static final long serialVersionUID = 1L;

    private String src;
    /**
     * 0 when not set.
     */
    private int defaultWidth;
    private int defaultHeight;
    /** Class name of the helper. */
    private String helperClass;
    /** Class name of the options. */
    private String optionClass;

    /**
     * Kept out of JSON, which carries helperClass. The class is loaded again on each call, and
     * null is returned when it does not load.
     */
    @JSONField(serialize = false)
    public Class<?> getHelper() {
        return PluginClasses.load(helperClass);
    }

    /**
     * Loads the class named by optionClass; null when that name is empty or does not load.
     */
    @JSONField(serialize = false)
    public Class<?> getOption() {
        return PluginClasses.load(optionClass);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public String getHelperClass() {
        return helperClass;
    }

    public void setHelperClass(String helperClass) {
        this.helperClass = helperClass;
    }

    public String getOptionClass() {
        return optionClass;
    }

    public void setOptionClass(String optionClass) {
        this.optionClass = optionClass;
    }
}
