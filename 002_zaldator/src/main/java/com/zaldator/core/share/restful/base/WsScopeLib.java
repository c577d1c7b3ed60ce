package com.zaldator.core.share.restful.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The OAuth scopes by code, and the scopes that a request path needs.
 */
public class WsScopeLib {

    /**
     * Scope code to scopes, in declaration order. Each value is a list, so two scopes may share
     * one code.
     */
    private static final Map<String, List<WsScope>> SCOPE_MAP = new LinkedHashMap<>();

    static {
        for (WsScope scope : WsScope.values()) {
            // Filled once at class load from WsScope.values(), so a new enum constant needs no
            // change here.
            SCOPE_MAP.computeIfAbsent(scope.getCode(), k -> new ArrayList<WsScope>()).add(scope);
        }
    }

    public static Map<String, List<WsScope>> getScopemap() {
        return Collections.unmodifiableMap(SCOPE_MAP);
    }

    /** The scopes of the code; null when there are none. */
    public static List<WsScope> getScopes(String code) {
        return SCOPE_MAP.get(code);
    }

    /** The codes of the scopes whose path the request URI holds (one of them must be granted). */
    public static List<String> getMatched(String requestUri) {
        List<String> codes = new ArrayList<>();
        for (WsScope scope : WsScope.values()) {
            // A null URI matches nothing and gives an empty list. A code is added only once, even
            // when several of its scopes match. For example, "/app/rfws/menu/list" gives ["menu"].
            if (requestUri != null && requestUri.contains(scope.getPath()) && !codes.contains(scope.getCode())) {
                codes.add(scope.getCode());
            }
        }
        return codes;
    }
}
