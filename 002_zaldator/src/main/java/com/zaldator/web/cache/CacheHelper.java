/*
 * Callback that builds a value for a cache name and key.
 */
package com.zaldator.web.cache;

public interface CacheHelper {

    public Object createObject(String cacheName, Object key);
}
