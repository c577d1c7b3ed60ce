/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. One request as the web
 * layer sends it through WsLib, whether it came over HTTP or from a stand-in EJB.
 */
package com.zaldator.stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The method, the path below the server's base URL, the query and header parameters and the body
 * of one call. {@link #seg(int)} reads the path segments after the matched route.
 */
public class CoreRequest {

    private final String method;
    private final String path;
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body = new byte[0];
    private List<String> rest = Collections.emptyList();

    public CoreRequest(String method, String path) {
        this.method = method == null ? "GET" : method.toUpperCase();
        this.path = CoreRoutes.normalize(path);
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public CoreRequest query(String name, Object value) {
        if (value != null) {
            query.put(name, String.valueOf(value));
        }
        return this;
    }

    /** Header names are kept in lower case (HTTP headers are case-insensitive). */
    public CoreRequest header(String name, String value) {
        if (name != null && value != null) {
            headers.put(name.toLowerCase(), value);
        }
        return this;
    }

    public CoreRequest body(byte[] bytes) {
        this.body = bytes == null ? new byte[0] : bytes;
        return this;
    }

    public CoreRequest body(String text) {
        return body(text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] bodyBytes() {
        return body;
    }

    public String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty one for an empty body. */
    public JSONObject bodyJson() {
        String text = body().trim();
        return text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
    }

    void setRest(List<String> rest) {
        this.rest = new ArrayList<>(rest);
    }

    /** The i-th path segment after the route (0 based); "" when there is none. */
    public String seg(int i) {
        return i < rest.size() ? rest.get(i) : "";
    }

    /** A query parameter; "" when absent. */
    public String q(String name) {
        String value = query.get(name);
        return value == null ? "" : value;
    }

    public boolean has(String name) {
        return query.containsKey(name);
    }

    public long qLong(String name) {
        return toLong(q(name));
    }

    public int qInt(String name) {
        return (int) toLong(q(name));
    }

    public boolean qBool(String name) {
        return "true".equalsIgnoreCase(q(name).trim());
    }

    /** A header; "" when absent. */
    public String h(String name) {
        String value = headers.get(name.toLowerCase());
        return value == null ? "" : value;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public static long toLong(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0L;
        }
        try {
            return new java.math.BigDecimal(text.trim()).longValue();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
