package com.zaldator.ui.config;

import java.io.Serializable;

/**
 * JSString is use for css and js to string
 */
public class JsString implements Serializable {

    private static final long serialVersionUID = -2900688706514573998L;

    private String str = "";

    /**
     * the method of Constructor
     * @param strText the string text which should be input to JSString
     */
    public JsString(String strText) {
        // Null input becomes an empty string, so toString never returns null.
        if (strText != null) {
            this.str = strText;
        }
    }

    /**
     * return the current string text which are added
     * @return string text
     */
    @Override
    public String toString() {
        return str;
    }

    /**
     * Generate the new JSString with the strText from the constructor {@link JsString#JsString(String)}
     * @param strText the string text which should be input to JSString
     * @return JSString
     */
    public static JsString toJs(String strText) {
        return new JsString(strText);
    }
}
