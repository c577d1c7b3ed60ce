/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Tells the web
 * layer's caches (CawCache, in the same JVM) when something that they hold changed in the stand-in.
 */
package com.zaldator.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.web.cache.JsfCache;

import net.sf.ehcache.Ehcache;

/**
 * CawGlobal and MessLib keep what they fetched from the core server in CawCache ("userCache" by
 * user key, "messCache" by language, "messInfoCache", "ddTableCache" by table). A login is put there
 * at once; a logout or changed messages drop the entry, so the next read fetches it again; a changed
 * table is read again (screens list "ddTableCache" by its keys); changed role rights drop the users'
 * rights ("userRightCache"), navigation menus and frame infos, as the core server's jsfCache/cleanAll
 * call does.
 */
public final class CoreCaches {

    private CoreCaches() {
    }

    private static void put(CoreRoutes routes, String cache, String key, String path, Class<?> type) {
        CoreAnswer answer = routes.handle(new CoreRequest("GET", path));
        if (answer.isOk()) {
            CawCache.putObject(cache, key, JSON.parseObject(answer.text(), type));
        }
    }

    /** The menus, as the core server puts them at its start: "menuCache" by code (pages read it directly). */
    public static void menusLoaded(CoreStore store) {
        for (Object o : store.getMenus()) {
            JSONObject menu = (JSONObject) o;
            CawCache.putObject("menuCache", menu.getString("code"), menu.toJavaObject(MenuItemConfig.class));
        }
    }

    public static void userLoggedIn(UserDto user) {
        CawCache.putObject("userCache", user.getKey(), user);
    }

    public static void userLoggedOut(UserDto user) {
        CawCache.remove("userCache", user.getKey());
    }

    /** The messages of every language, and the language list, changed. */
    public static void messChanged(Iterable<String> langs) {
        for (String lang : langs) {
            CawCache.remove("messCache", lang);
        }
        CawCache.remove("messInfoCache", "messInfo");
    }

    public static void tableChanged(String table) {
        CawCache.remove("ddTableCache", table);
        put(CoreRoutes.get(), "ddTableCache", table, "cawGlobal/ddTable/" + table, DdTable.class);
    }

    /** The rights of roles changed: every user's rights, navigation menu and frame infos. */
    public static void rightsChanged() {
        for (String cache : new String[] {"userRightCache", JsfCache.navMenu, JsfCache.frameRole}) {
            Ehcache c = CawCache.getCache(cache);
            if (c != null) {
                c.removeAll();
            }
        }
    }
}
