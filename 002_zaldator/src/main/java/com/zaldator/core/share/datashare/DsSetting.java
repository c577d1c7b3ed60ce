package com.zaldator.core.share.datashare;

import java.io.Serializable;

/**
 * A kind of record that can be shared: its module, the menu it is shown under (none: grouped by
 * module) and its caption.
 */
public class DsSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    private String module;
    /**
     * When not set, the kind is grouped under its module instead of a menu.
     */
    private String menuCode;
    /**
     * The caption shown for this kind of record.
     */
    private String mess;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }
}
