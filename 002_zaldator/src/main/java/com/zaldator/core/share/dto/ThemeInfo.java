package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * A theme as the server keeps it: the token of its content and when it last changed.
 */
public class ThemeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unset fields stay at zero and null; nothing here checks that the token and lastModified
     * belong together.
     */
    private long id;
    private String themeToken;
    private long lastModified;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getThemeToken() {
        return themeToken;
    }

    public void setThemeToken(String themeToken) {
        this.themeToken = themeToken;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
