package com.zaldator.core.share.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.logging.CawLog;

/**
 * Reads metadata from the core server over WsLib (GET) and keeps it in the web layer's caches:
 * a value is looked up in its CawCache first, and only fetched (then put there) when missing.
 */
public final class MetaReader {

    /**
     * Static helpers only; not to be created.
     */
    private MetaReader() {
    }

    /** Something that fetches a value from the core server. */
    public interface Loader<T> {
        T load();
    }

    /**
     * The body of a GET of the path (with the path params appended and the query params), or null
     * when the call fails or answers nothing.
     */
    public static String get(String path, Map<String, String> query, Object... pathParams) {
        try {
            WsParameter param = WsLib.createWsParam(path, "get");
            // Path params are appended in the order given. For example, get("cawGlobal/module",
            // null, "sales") asks for cawGlobal/module/sales.
            for (Object pathParam : pathParams) {
                param.addPathParam(pathParam);
            }
            // A null query map adds no query params.
            if (query != null) {
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    param.addQueryParam(entry.getKey(), entry.getValue());
                }
            }
            HttpResponse response = WsLib.callWs(param);
            // A non-OK answer is treated like no value, so callers cannot tell a missing value
            // from a failed call.
            if (!WsLib.isResponseOK(response)) {
                return null;
            }
            String body = WsLib.resolveResponse(response);
            // An empty body, or the literal "null" that a null answer serializes to, also counts
            // as no value.
            return body == null || body.isEmpty() || "null".equals(body) ? null : body;
        } catch (RuntimeException e) {
            // Runtime failures are logged and turned into null, so the readers above return null
            // instead of throwing.
            CawLog.logException(e);
            return null;
        }
    }

    /** The answer of a GET of the path, parsed as the class; null when there is none. */
    public static <T> T read(Class<T> cls, String path, Object... pathParams) {
        String body = get(path, null, pathParams);
        return body == null ? null : JSON.parseObject(body, cls);
    }

    /** The answer of a GET of the path, parsed as a list of the class; empty when there is none. */
    public static <T> List<T> readList(Class<T> cls, String path, Object... pathParams) {
        String body = get(path, null, pathParams);
        List<T> list = body == null ? null : JSON.parseArray(body, cls);
        // A null parse result also becomes an empty, changeable list.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * The value under the key in the cache; when missing it is loaded, and kept there when the
     * loader found one.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cached(String cacheName, Serializable key, Loader<T> loader) {
        // A null key never reaches the cache or the loader.
        if (key == null) {
            return null;
        }
        Object value = CawCache.getObject(cacheName, key);
        if (value == null) {
            value = loader.load();
            // A null result is not cached, so a missing value is asked for again on every call.
            if (value != null) {
                CawCache.putObject(cacheName, key, value);
            }
        }
        // The cast is unchecked: a value of another class under the key fails with
        // ClassCastException at the caller, not here.
        return (T) value;
    }

    /**
     * The value under the key in the cache; when missing it is read as the class from a GET of
     * the path with the key as its path param ({@link #read}), and kept there when there is one.
     */
    public static <T> T cachedRead(String cacheName, Serializable key, Class<T> cls, String path) {
        // The key is the only path param. For example, cachedRead("moduleCache", "sales",
        // Module.class, "cawGlobal/module") GETs cawGlobal/module/sales.
        return cached(cacheName, key, () -> read(cls, path, key));
    }
}
