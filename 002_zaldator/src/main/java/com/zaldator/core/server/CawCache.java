package com.zaldator.core.server;

import java.io.Serializable;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.constructs.blocking.BlockingCache;
import net.sf.ehcache.constructs.blocking.CacheEntryFactory;
import net.sf.ehcache.constructs.blocking.SelfPopulatingCache;

/**
 * The shared in-memory caches (ehcache 2), found by name. The core server fills some of them
 * ("moduleCache", "menuCache" ...), the web layer others. A cache that nobody declared is made,
 * unlimited and eternal, on its first putObject.
 */
public class CawCache {

    /**
     * Caches that addCacheIfAbsent creates copy this default configuration. In it, 0 entries is
     * ehcache's value for no limit.
     */
    private static final CacheManager MANAGER = CacheManager.newInstance(new Configuration().name("zaldator")
            .defaultCache(new CacheConfiguration().maxEntriesLocalHeap(0).eternal(true)));

    /** The cache of that name, or null. */
    public static Ehcache getCache(String cacheName) {
        return MANAGER.getEhcache(cacheName);
    }

    public static boolean isCacheExist(String cacheName) {
        return MANAGER.cacheExists(cacheName);
    }

    /** The value under the key; null when the cache or the key is unknown. */
    public static Object getObject(String cacheName, Serializable key) {
        Ehcache cache = getCache(cacheName);
        // A null key is answered with null and never passed to ehcache.
        if (cache == null || key == null) {
            return null;
        }
        // An expired entry also reads as null. On a blocking cache, a miss leaves this thread
        // holding the key's lock until a value is put for that key.
        Element element = cache.get(key);
        return element == null ? null : element.getObjectValue();
    }

    /** Puts the value under the key (a null value removes the key). */
    public static void putObject(String cacheName, Serializable key, Object value) {
        if (value == null) {
            // A null value is never stored, so readers cannot tell a removed key from one that was
            // never set.
            remove(cacheName, key);
            return;
        }
        // The cache is made on the first put, so a getObject before any put just returns null.
        Ehcache cache = MANAGER.addCacheIfAbsent(cacheName);
        cache.put(new Element(key, value));
    }

    public static boolean remove(String cacheName, Serializable key) {
        Ehcache cache = getCache(cacheName);
        // Returns false when the cache does not exist or did not hold the key.
        return cache != null && cache.remove(key);
    }

    /**
     * A cache whose readers of a missing key wait while one of them fills it. 0 entries means no
     * limit; entries live timeToLiveSeconds.
     */
    public static void addBlockingCache(String cacheName, int maxEntries, int maxEntriesOnDisk, int timeToLiveSeconds) {
        // Built before the lock is taken. If the name already exists, this instance is dropped,
        // and the existing cache keeps its old settings.
        Cache cache = new Cache(new CacheConfiguration(cacheName, maxEntries)
                .maxEntriesLocalDisk(maxEntriesOnDisk).eternal(false).timeToLiveSeconds(timeToLiveSeconds));
        // Locking the manager makes the existence check and the add one step, so two callers with
        // the same name cannot both add.
        synchronized (MANAGER) {
            if (!MANAGER.cacheExists(cacheName)) {
                MANAGER.addCache(cache);
                // The decorated cache takes the plain one's place under the same name, so getCache
                // then returns the blocking one.
                MANAGER.replaceCacheWithDecoratedCache(cache, new BlockingCache(cache));
            }
        }
    }

    /**
     * A cache that makes a missing entry with the factory when it is read. 0 entries means no
     * limit; entries live timeToLiveSeconds unless eternal.
     */
    public static void addSelfPopulatingCache(String cacheName, int maxEntries, long timeToLiveSeconds,
            boolean eternal, CacheEntryFactory factory) {
        // In ehcache, eternal overrides timeToLiveSeconds; when not eternal, 0 seconds means
        // entries never expire.
        Cache cache = new Cache(new CacheConfiguration(cacheName, maxEntries)
                .eternal(eternal).timeToLiveSeconds(timeToLiveSeconds));
        synchronized (MANAGER) {
            if (!MANAGER.cacheExists(cacheName)) {
                MANAGER.addCache(cache);
                // Reads of a missing key call the factory.
                MANAGER.replaceCacheWithDecoratedCache(cache, new SelfPopulatingCache(cache, factory));
            }
        }
    }
}
