package com.zaldator.core.share.checker.cache;

import com.zaldator.core.server.CawCache;

import net.sf.ehcache.Ehcache;

/**
 * The cache that record checks (lookups, duplicate codes) keep while a batch, such as a data
 * import, runs ("checkerCache").
 */
public class CcLib {

    public static final String CACHE_NAME = "checkerCache";

    /** Forgets what earlier checks cached. */
    public static void removeCache() {
        Ehcache cache = CawCache.getCache(CACHE_NAME);
        // The guard lets this run where no such cache exists. removeAll empties the cache but
        // keeps it.
        if (cache != null) {
            cache.removeAll();
        }
    }
}
