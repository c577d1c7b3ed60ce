/*
 * Builds a user's navigation menu by fetching the menu keys they may visit from the FrameEJB bean
 * and copying the global user-defined menu tree into NavMenuItem nodes. Leaves are kept only when
 * their key is in that set, and folders only when something is left under them. Icon, source and
 * type come from each key's MenuItemConfig; the cache key does not shape the result.
 */
package com.zaldator.web.cache;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.FrameRestful;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.naming.NamingException;
import javax.ws.rs.core.Response;

import net.sf.ehcache.constructs.blocking.CacheEntryFactory;

public class NavmenuEntryFactory implements CacheEntryFactory {

    /* (non-Javadoc)
     * @see net.sf.ehcache.constructs.blocking.CacheEntryFactory#createEntry(java.lang.Object)
     */
    @Override
    public Object createEntry(Object key) throws Exception {
        Set<String> menuSet = getVisitMenu(key);
        return createMenu(menuSet);
    }


    private static NavMenu createMenu(Set<String> menuSet) {
        NavMenu menu = new NavMenu();
        ImenuInfo umNode = CawGlobal.getUdfMenu().getMenuRoot();
        NavMenuItem nmRoot = createItemFromConfig(null, umNode);
        if (nmRoot == null) {
            return menu;
        }
        menu.setRoot(nmRoot);
        generateMenuTree(umNode, nmRoot, menuSet);
        return menu;
    }

    private static void generateMenuTree(ImenuInfo umNode, NavMenuItem menuItem, Set<String> menuSet) {
        if (umNode == null) {
            return;
        }
        List<? extends ImenuInfo> children = umNode.getChilds();
        if (children == null || children.isEmpty()) {
            return;
        }

        for (ImenuInfo subNode : children) {
            if (isInclude(subNode, menuSet)) {
                NavMenuItem item = createItemFromConfig(menuItem, subNode);
                // The folder's subtree is built before the test, so pruning works bottom-up: a
                // folder whose leaves are all filtered out, at any depth, disappears along with
                // its empty sub-folders.
                if (subNode.isFolder()) {
                    generateMenuTree(subNode, item, menuSet);
                    if (item.getChildren() == null || item.getChildren().isEmpty()) {
                        continue;
                    }
                }
                menuItem.addChild(item);
            }
        }
    }

    private static boolean isInclude(ImenuInfo umNode, Set<String> menuSet) {
        if (umNode.isFolder()) {
            return true;
        }
        // A null set lets every leaf through, while an empty set, which getVisitMenu returns when
        // the bean is missing, hides every leaf and so every folder.
        if (menuSet == null) {
            return true;
        }
        if (menuSet.contains(umNode.getMenuKey())) {
            return true;
        } else {
            return false;
        }
    }


    private static NavMenuItem createItemFromConfig(NavMenuItem parentItem, ImenuInfo umNode) {
        NavMenuItem item = new NavMenuItem(umNode.getMenuKey());
        item.setMessCode(umNode.getMess());
        item.setFolder(umNode.isFolder());

        MenuItemConfig menu = CawGlobal.getNavMenu(umNode.getMenuKey());
        if (menu != null) {
            item.setIcon(menu.getIcon());
            item.setSrc(menu.getSrc());
            String mType = menu.getmType();
            // With no configured type, an item whose config has a non-empty module becomes
            // "transaction", and one without becomes "utility"; items without any config get no
            // type, icon or src from here.
            if (mType == null || mType.isEmpty()) {
                if (menu.getModule() != null && !menu.getModule().isEmpty()) {
                    item.setmType("transaction");
                } else {
                    item.setmType("utility");
                }
            } else {
                item.setmType(menu.getmType());
            }
        }

        // Folders get a path-like src that overrides any configured one: a root folder gets
        // "root", a folder "sales" under it "root/sales", and a folder "orders" below that
        // "root/sales/orders".
        if (item.isFolder()) {
            if (parentItem != null) {
                item.setSrc(parentItem.getSrc() + "/" + item.getCode());
            } else {
                item.setSrc("root");
            }
        }
        return item;
    }

    /**
     * Shared by all instances and looked up on first use; a NamingException leaves it null, so the
     * next call retries.
     */
    private static FrameRestful frf = null;

    private static void initEJB() {
        if (frf == null) {
            try {
                frf = JNDILocator.getInstance().lookupEJB("FrameEJB", FrameRestful.class);
            } catch (NamingException e) {
            }
        }
    }


    @SuppressWarnings("unchecked")
    private Set<String> getVisitMenu(Object key) {
        initEJB();
        Set<String> menuSet = new HashSet<String>();
        if (frf == null) {
            return menuSet;
        }
        Response resp = frf.getVisitMenu();
        String menuStr = RestFulLib.resolveResponse(resp);
        // Element types come from the JSON parser, since the cast to Set<String> is unchecked.
        menuSet = JSON.parseObject(menuStr, Set.class);
        return menuSet;
    }

}
