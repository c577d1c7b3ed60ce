package com.zaldator.core.share.menu;

import java.util.List;

import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.MetaReader;

/**
 * The menus that menu creators (reports, kanbans ... that users build) add to the program.
 */
public class MenuCreaterLib {

    /** GET cawGlobal/createdMenu: every menu that a menu creator made, read each time. */
    public static List<MenuItemConfig> getAllMenu() {
        // Nothing is cached here, so a caller that loops over menus should read the list once and
        // keep it.
        return MetaReader.readList(MenuItemConfig.class, "cawGlobal/createdMenu");
    }
}
