/*
 * Describes one watermark of one status in one language, as a serializable bean. It holds the
 * status key, language key, message, int priority, expired flag, a chosen image code, and a system
 * image code and path. Strings stay null, the priority 0 and the flag false until set.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;

/**
 * The watermark of one record status in one language: its message, priority and picture (the
 * system picture, or one chosen in the global setting).
 */
public class WatermarkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * key and langKey together pick out this entry among the watermarks of a setting.
     */
    private String key;
    private String langKey;
    private String mess;
    /**
     * Int priority, 0 until set.
     */
    private int priority;
    private boolean expired;
    /**
     * Kept apart from the system image fields, so both a chosen image and a system image can be
     * stored at once.
     */
    private String imgCode;
    private String sysImgCode;
    /**
     * Path string that goes with sysImgCode.
     */
    private String sysImgPath;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLangKey() {
        return langKey;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public String getSysImgCode() {
        return sysImgCode;
    }

    public void setSysImgCode(String sysImgCode) {
        this.sysImgCode = sysImgCode;
    }

    public String getSysImgPath() {
        return sysImgPath;
    }

    public void setSysImgPath(String sysImgPath) {
        this.sysImgPath = sysImgPath;
    }
}
