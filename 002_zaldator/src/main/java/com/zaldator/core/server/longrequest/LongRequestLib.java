package com.zaldator.core.server.longrequest;

import com.zaldator.core.share.lib.StringLib;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Work that runs longer than one page request: a thread puts its result under a key, and a later
 * request of the page, which got the key, reads it. Entries are dropped an hour after they were
 * made.
 */
public class LongRequestLib {

    /**
     * One hour, counted from creation.
     */
    private static final long KEEP_MILLIS = 3600000L;
    private static final Map<String, LongRequestCache> CACHES = new ConcurrentHashMap<>();

    /** A new, unfinished entry; returns its key. */
    public static String addLrCache() {
        String key = "lr" + StringLib.genUqKey();
        getOrCreate(key);
        return key;
    }

    /** The entry of the key, or null. */
    public static LongRequestCache get(String key) {
        return key == null ? null : CACHES.get(key);
    }

    public static boolean isFinished(String key) {
        LongRequestCache cache = get(key);
        return cache != null && cache.isFinished();
    }

    /** Stores the result and marks the entry finished. */
    public static void putResult(String key, Object result) {
        // A key that was never added, or has already expired, gets a fresh entry here.
        LongRequestCache cache = getOrCreate(key);
        cache.setResult(result);
        cache.setFinished(true);
    }

    /** Stores the exception that ended the work and marks the entry finished. */
    public static void setException(String key, Exception e) {
        LongRequestCache cache = getOrCreate(key);
        cache.setException(e);
        cache.setFinished(true);
    }

    /** Marks the entry finished, with the result it has so far. */
    public static void markFinished(String key) {
        // The result stays as it is, null when none was put.
        getOrCreate(key).setFinished(true);
    }

    private static LongRequestCache getOrCreate(String key) {
        // Old entries are dropped only when an entry is written. get never removes them, so an
        // expired entry stays readable until the next write.
        removeExpired();
        return CACHES.computeIfAbsent(key, k -> new LongRequestCache());
    }

    private static void removeExpired() {
        long limit = System.currentTimeMillis() - KEEP_MILLIS;
        // The concurrent map lets entries be removed while iterating, even while other threads add
        // entries.
        for (Iterator<LongRequestCache> it = CACHES.values().iterator(); it.hasNext(); ) {
            if (it.next().getCreateTime() < limit) {
                it.remove();
            }
        }
    }
}
