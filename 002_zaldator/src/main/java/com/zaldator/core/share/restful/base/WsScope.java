package com.zaldator.core.share.restful.base;

/**
 * The scopes that an OAuth application can be granted: each opens the /rfws/ services under its
 * path.
 */
public enum WsScope {
    /**
     * The code is what a grant lists and what WsScopeLib.getMatched returns. The path is matched
     * as a substring of the request URI, so it keeps both slashes.
     */
    MENU("menu", "wsScope.menu", "/rfws/menu/"),
    JSF_CACHE("jsfCache", "wsScope.jsfCache", "/rfws/jsfCache/");

    private final String code;
    private final String mess;
    private final String path;

    WsScope(String code, String mess, String path) {
        this.code = code;
        this.mess = mess;
        this.path = path;
    }

    public String getCode() {
        return code;
    }

    public String getMess() {
        return mess;
    }

    public String getPath() {
        return path;
    }
}
