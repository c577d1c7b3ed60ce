package com.zaldator.core.share.app;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A template that a view can be shown with: the page that shows it, the page that edits its
 * settings and the class of those settings.
 */
public class ViewTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * Null on a plain ViewTemplate until it is set; NamecardTemplate sets namecard in its
     * constructor.
     */
    private ViewType type;
    /** Message code of the template's name. */
    private String description;
    private String pageUrl;
    private String settingUrl;
    /** Class name of the template's settings. */
    private String option;
    /**
     * Defaults to true, so a template read without this property is visible.
     */
    private boolean visible = true;

    /**
     * Kept out of JSON, which carries option instead. Null when option is null, empty or names no
     * loadable class.
     */
    @JSONField(serialize = false)
    public Class<?> getOptionClass() {
        return PluginClasses.load(option);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ViewType getType() {
        return type;
    }

    public void setType(ViewType type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getSettingUrl() {
        return settingUrl;
    }

    public void setSettingUrl(String settingUrl) {
        this.settingUrl = settingUrl;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
