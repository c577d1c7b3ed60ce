/*
 * Registers four self-populating caches, each with the entry factory that builds its values, and
 * gives static ways to read, remove, preload and fall back. Reads go to CawCache by cache name.
 */
package com.zaldator.web.cache;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.lib.CawLib;

import java.io.Serializable;

public class JsfCache {

    public static final String layout = "com.zaldator.jsf.cache.layout";
    public static final String navMenu = "com.zaldator.jsf.cache.navMenu";
    public static final String frameRole = "com.zaldator.jsf.cache.frameInfo";
    public static final String theme = "com.zaldator.jsf.cache.theme";

    public static void initialized() {
        // Sizes are multiples of CawLib.getBaseCacheSize(): twice the base for menus, 64 times for
        // layouts and frame info, and the base itself for themes.
        CawCache.addSelfPopulatingCache(navMenu, CawLib.getBaseCacheSize() * 2,
                86400L, false, new NavmenuEntryFactory());
        CawCache.addSelfPopulatingCache(layout, CawLib.getBaseCacheSize() * 64,
                86400L, false, new LayoutEntryFactory());
        CawCache.addSelfPopulatingCache(frameRole,
                CawLib.getBaseCacheSize() * 64, 86400L, false,
                new FrameRoleEntryFactory());
        CawCache.addSelfPopulatingCache(theme, CawLib.getBaseCacheSize(),
                86400L, false, new ThemeEntryFactory());
    }

    public static Object getCacheObject(String cacheName, Serializable key) {
        return CawCache.getObject(cacheName, key);
    }

    public static boolean removeCacheObject(String cacheName, Serializable key) {
        return CawCache.remove(cacheName, key);
    }

    public static void preLoadCache(String cacheName, Serializable key) {
        // Each call starts its own thread and returns at once; the value read there is discarded,
        // so only the lookup's side effect counts.
        new Thread(new CacheReading(cacheName, key)).start();
    }

    static class CacheReading implements Runnable {

        private String cacheName;
        private Serializable key;
        // The entry factories ask the core server for the current user's data (e.g. the menus
        // the user may visit), so the reading thread runs as the user who asked for the preload.
        private UserDto user = CawContext.getUser();

        public CacheReading(String cacheName, Serializable key) {
            this.cacheName = cacheName;
            this.key = key;
        }

        @Override
        public void run() {
            CawContext.setUser(user);
            CawCache.getObject(cacheName, key);
        }
    }

    public static Object tryCacheObject(String cacheName, Serializable key,
            CacheHelper helper) {
        Object obj = CawCache.getObject(cacheName, key);
        if (obj == null) {
            // The helper's result is returned but not stored here, so a later call for the same
            // key asks the cache again and may call the helper again.
            obj = helper.createObject(cacheName, key);
        }
        return obj;
    }

}
