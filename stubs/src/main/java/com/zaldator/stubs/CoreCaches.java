/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Tells the web
 * layer's caches (CawCache, in the same JVM) when something that they hold changed in the stand-in.
 */
package com.zaldator.stubs;

import com.zaldator.UserDto;
import com.zaldator.core.server.CawCache;

/**
 * CawGlobal and MessLib keep what they fetched from the core server in CawCache ("userCache" by
 * user key, "messCache" by language, "messInfoCache", "ddTableCache" by table). A login is put there
 * at once; a logout, changed messages or a changed table drop the entry, so the next read fetches it
 * again.
 */
public final class CoreCaches {

    private CoreCaches() {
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
    }
}
