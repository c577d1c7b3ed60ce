/*
 * Offers REST endpoints under "jsfCache" that evict entries from the web-side caches. clean takes
 * semicolon-separated ids and removes each positive id from the navMenu cache. It then removes
 * every frameInfo entry whose key begins with one of those ids followed by '+'. cleanAll empties
 * both of these caches, and removeCache drops a single key from a named cache. clean and
 * removeCache return null instead of a response when their parameters are missing.
 */
package com.zaldator.web.rfws;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.cache.JsfCache;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.DELETE;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import net.sf.ehcache.Ehcache;

@Path("jsfCache")
public class ModuleFRChangeRestful {

    @DELETE
    @Path("clean")
    @Produces(MediaType.APPLICATION_JSON)
    public Response clean(@QueryParam("uIds") String uIds) {
        if (uIds == null) {
            return null;
        }

        // Example: "12;0;7" removes navMenu entries 12 and 7, while 0 fails the positive check and
        // is skipped.
        String[] myStrIds = uIds.split(";");
        Set<String> idSet = new HashSet<>();
        for (String strId : myStrIds) {
            long id = ConvertLib.toLong(strId);
            if (id > 0L) {
                JsfCache.removeCacheObject("com.zaldator.jsf.cache.navMenu", id);
                // The original text of each id is kept, because frameInfo keys are matched by
                // string prefix rather than by number.
                idSet.add(strId);
            }
        }
        Ehcache cache = CawCache.getCache("com.zaldator.jsf.cache.frameInfo");
        List keys = cache.getKeys();
        // Matching keys are gathered first and removed after the scan ends, so the key list is not
        // changed while it is being walked.
        Set<String> removeSet = new HashSet<>();
        for (Object key : keys) {
            String strKey = ConvertLib.toString(key);
            int firstPlus = strKey.indexOf('+');
            // Keys with no '+' (index -1) or starting with '+' (index 0, an empty id) are ignored.
            // Example: "12+home" yields id "12".
            if (firstPlus <= 0) {
                continue;
            }
            String idString = strKey.substring(0, firstPlus);
            if (idSet.contains(idString)) {
                removeSet.add(strKey);
            }
        }
        for (String key : removeSet) {
            cache.remove(key);
        }

        return Response.ok().build();
    }

    @DELETE
    @Path("cleanAll")
    @Produces(MediaType.APPLICATION_JSON)
    public Response cleanAll() {
        Ehcache cache = CawCache.getCache("com.zaldator.jsf.cache.navMenu");
        cache.removeAll();
        cache = CawCache.getCache("com.zaldator.jsf.cache.frameInfo");
        cache.removeAll();
        return Response.ok().build();
    }

    @DELETE
    @Path("removeCache")
    @Produces(MediaType.APPLICATION_JSON)
    public Response removeCache(@QueryParam("cacheName") String cacheName, @QueryParam("cacheKey") String cacheKey) {
        if (StringLib.isEmpty(cacheName) || StringLib.isEmpty(cacheKey)) {
            return null;
        }

        // The theme and navMenu caches are keyed by long ids, so the key is converted; every other
        // cache is addressed with the key string as given.
        if ("com.zaldator.jsf.cache.theme".equals(cacheName) || "com.zaldator.jsf.cache.navMenu".equals(cacheName)) {
            JsfCache.removeCacheObject(cacheName, ConvertLib.toLong(cacheKey));
        } else {
            JsfCache.removeCacheObject(cacheName, cacheKey);
        }
        return Response.ok().build();
    }
}
