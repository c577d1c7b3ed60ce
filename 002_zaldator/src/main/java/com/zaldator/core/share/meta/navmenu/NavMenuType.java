package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;

/**
 * A kind of menu (transaction, utility, report ...) with the icon and the larger image that
 * menus of this kind show when they have none of their own.
 */
public class NavMenuType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mess;
    /**
     * Null when the kind has none. The kind that MenuFuncUtil.getMenuType makes for an unknown
     * name has neither an icon nor an image.
     */
    private MenuIcon icon;
    private MenuIcon image;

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

    public MenuIcon getIcon() {
        return icon;
    }

    public void setIcon(MenuIcon icon) {
        this.icon = icon;
    }

    public MenuIcon getImage() {
        return image;
    }

    public void setImage(MenuIcon image) {
        this.image = image;
    }
}
