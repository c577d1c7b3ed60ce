package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;
import java.util.List;

/**
 * Builds the parameters of menus whose parameters depend on their settings (see
 * CawAppConfig.getMenuHelper).
 */
public abstract class MenuHelper implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Called with the menu whose settings the parameters depend on.
     */
    public abstract List<MenuParam> createMenuParam(MenuItemConfig menuConfig);
}
