package com.zaldator.web.config;

import java.io.Serializable;

/**
 * A menu that opens by itself when the user enters the application (kept as a JSON list per user).
 */
public class AutoOpenMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menuCode;

    /**
     * menuCode stays null until setMenuCode is called.
     */
    public AutoOpenMenu() {
    }

    public AutoOpenMenu(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }
}
