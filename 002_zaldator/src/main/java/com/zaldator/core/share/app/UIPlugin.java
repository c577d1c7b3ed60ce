package com.zaldator.core.share.app;

import java.io.Serializable;

import com.zaldator.core.share.meta.IconInfo;

/**
 * A part of an app that users can pick in the UI (a desktop widget ...): its name within the app,
 * its label and description (message codes, or a plain description) and its icon.
 */
public class UIPlugin implements Serializable {

    /**
     * Changing this breaks reading instances that were serialized before.
     */
    private static final long serialVersionUID = 1L;

    private String app;
    private String name;
    private String mess;
    private String descMess;
    private String description;
    /**
     * Java serialization writes the icon too, so IconInfo must be Serializable when an icon is
     * set.
     */
    private IconInfo icon;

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

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getDescMess() {
        return descMess;
    }

    public void setDescMess(String descMess) {
        this.descMess = descMess;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public IconInfo getIcon() {
        return icon;
    }

    public void setIcon(IconInfo icon) {
        this.icon = icon;
    }
}
