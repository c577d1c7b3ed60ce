package com.zaldator.ui.application;

import java.io.Serializable;

/**
 * The browser of the current request, as its user-agent header tells.
 */
public class WebClient implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Browsers told apart by their user agent; order matters, as Edge and Opera agents also name
     * Chrome, and Chrome agents also name Safari.
     */
    public enum Browser {
        /**
         * The first matching token wins, so Edge and Opera must come before Chrome, and Chrome
         * before Safari. UNKNOWN has no token and is never matched.
         */
        EDGE("edg"), OPERA("opr/"), CHROME("chrome"), FIREFOX("firefox"), SAFARI("safari"), IE("trident"), UNKNOWN(null);

        private final String token;

        Browser(String token) {
            this.token = token;
        }

        static Browser of(String userAgent) {
            if (userAgent != null) {
                // The tokens are lower case, so the agent is lowered before matching.
                String agent = userAgent.toLowerCase();
                for (Browser browser : values()) {
                    if (browser.token != null && agent.contains(browser.token)) {
                        return browser;
                    }
                }
                // Checked after all the tokens, for older IE agents that hold "MSIE" but not
                // "Trident".
                if (agent.contains("msie")) {
                    return IE;
                }
            }
            return UNKNOWN;
        }
    }

    private final String userAgent;
    private final Browser browser;

    public WebClient(String userAgent) {
        // A null header is stored as "", while the browser is worked out from the null itself and
        // is UNKNOWN either way.
        this.userAgent = userAgent == null ? "" : userAgent;
        this.browser = Browser.of(userAgent);
    }

    /**
     * The user-agent header; empty when the request had none.
     */
    public String getUserAgent() {
        return userAgent;
    }

    public Browser getBrowser() {
        return browser;
    }
}
