/*
 * Serializable bean for a menu function; MenuFuncUtil keys the functions by getName and shows
 * CawGlobal.getMess(getMess()) as their text.
 */
package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;

/**
 * A function that rights are granted for on menus (save, delete, print ...).
 */
public class MenuFunction implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Used as the map key there, so of two functions with the same name only the later one stays.
     */
    private String name;
    private String mess;
    private String tooltip;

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

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }
}
