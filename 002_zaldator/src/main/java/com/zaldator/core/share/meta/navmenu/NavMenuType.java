package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A kind of menu (transaction, utility, report ...) with the icon and the larger image that
 * menus of this kind show when they have none of their own.
 */
@Getter
@Setter
public class NavMenuType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mess;
    private MenuIcon icon;
    private MenuIcon image;
}
