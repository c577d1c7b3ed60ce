package com.zaldator.core.share.handler;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.http.Cookie;

/**
 * Runs the login handlers that the apps hook in (hook "login"): what happens when a user logs in,
 * out, or comes with an expired key of a no-need-login (nnl) link.
 */
public class LoginHandlerLib {

    /** A login handler; each hook has a default that does nothing. */
    public interface LoginHandler {

        /** Cookies to set after a login by an nnl key. */
        default Set<Cookie> afterNnlKeyLogin(String nnlKey) {
            return null;
        }

        /** Where to send a user whose nnl key expired; null for the login page. */
        default String afterNnlKeyExpired(String nnlKey) {
            return null;
        }

        /** Where to send a user of an nnl login after logout; null for the login page. */
        default String afterNnlKeyLogout(String userCode) {
            return null;
        }
    }

    /**
     * Merges every handler's cookies in app order. LinkedHashSet keeps that order and drops a
     * cookie object added twice. Never null.
     */
    public static Set<Cookie> afterNnlKeyLogin(String nnlKey) {
        Set<Cookie> cookies = new LinkedHashSet<>();
        // Handlers are made anew on each call, so they keep no state between calls.
        for (LoginHandler h : HandlerLoader.create("login", LoginHandler.class)) {
            Set<Cookie> more = h.afterNnlKeyLogin(nnlKey);
            if (more != null) {
                cookies.addAll(more);
            }
        }
        return cookies;
    }

    /**
     * The first non-empty address wins, in app order, and later handlers are not asked. An empty
     * string counts as no answer.
     */
    public static String afterNnlKeyExpired(String nnlKey) {
        for (LoginHandler h : HandlerLoader.create("login", LoginHandler.class)) {
            String url = h.afterNnlKeyExpired(nnlKey);
            if (url != null && !url.isEmpty()) {
                return url;
            }
        }
        return null;
    }

    /**
     * Same rule as afterNnlKeyExpired: the first non-empty address, else null for the login page.
     */
    public static String afterNnlKeyLogout(String userCode) {
        for (LoginHandler h : HandlerLoader.create("login", LoginHandler.class)) {
            String url = h.afterNnlKeyLogout(userCode);
            if (url != null && !url.isEmpty()) {
                return url;
            }
        }
        return null;
    }
}
