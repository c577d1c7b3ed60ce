/*
 * Registers a mobile app by code, with its setting module, source text and a debug flag, all
 * stored and returned unchanged.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * A mobile app as registered in the system.
 */
public class MobileAppDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String settingModule;
    private String src;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean apDebug;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSettingModule() {
        return settingModule;
    }

    public void setSettingModule(String settingModule) {
        this.settingModule = settingModule;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public boolean isApDebug() {
        return apDebug;
    }

    public void setApDebug(boolean apDebug) {
        this.apDebug = apDebug;
    }
}
