/*
 * Checks that a user menu tree survives being saved as a JSON string and still finds menus by
 * module through the menu items cached under "menuCache".
 */
package com.zaldator.core.share.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;

public class UdfMenuTest {

    /**
     * The users' menu tree, saved as JSON and read back, finds the menus that open a module in
     * tree order, copies of a menu included.
     */
    @Test
    public void savedTreeFindsTheMenusOfAModuleInTreeOrder() {
        // The lookup by module needs these cache entries: menu "pur" opens module "purchase" and
        // menu "so" opens module "sales".
        CawCache.putObject("menuCache", "pur", menu("pur", "purchase"));
        CawCache.putObject("menuCache", "so", menu("so", "sales"));
        // The third constructor argument attaches each new node under that parent.
        UDFMenuTreeNode root = new UDFMenuTreeNode("root", "");
        UDFMenuTreeNode folder = new UDFMenuTreeNode("folder_1", "Trade", root);
        folder.setFolder(true);
        new UDFMenuTreeNode("so", "Sales", folder).setRelateModule("so");
        new UDFMenuTreeNode("pur", "Purchase", folder).setRelateModule("pur");
        // A second node relating to "pur", placed under root, so "purchase" matches two tree
        // nodes.
        new UDFMenuTreeNode("pur_2", "Purchase (2)", root).setRelateModule("pur");

        UdfMenu saved = new UdfMenu();
        // Only the JSON string is kept, so every getter below works on a tree rebuilt from it.
        saved.setTreeJson(UdfMenu.treeToJson(root).toJSONString());

        // Tree order: "pur" inside folder_1 comes before root's later child "pur_2".
        assertEquals(Arrays.asList("pur", "pur_2"), saved.getMenus("purchase"));
        assertEquals("so", saved.getMenu("sales"));
        // No node relates to a menu of module "stock", so the lookup gives null.
        assertNull(saved.getMenu("stock"));
        // The parent link survives the rebuild: "pur" is still found under folder_1.
        assertEquals("folder_1", saved.getUdfMenuRoot().getChildByKey("pur").getParentNodeKey());
    }

    private static MenuItemConfig menu(String code, String module) {
        MenuItemConfig menu = new MenuItemConfig();
        menu.setCode(code);
        menu.setModule(module);
        return menu;
    }
}
