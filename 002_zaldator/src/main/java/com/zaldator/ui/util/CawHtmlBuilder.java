package com.zaldator.ui.util;

import com.sun.faces.config.WebConfiguration;
import com.sun.faces.renderkit.html_basic.HtmlResponseWriter;

import java.io.Writer;

/**
 * The HTML writer behind CawRenderBuilder: writes escaped markup into the builder's private buffer
 * with the same content type, encoding and escaping settings as the response writer.
 */
public class CawHtmlBuilder extends HtmlResponseWriter {

    /**
     * Every setting is passed straight to HtmlResponseWriter and nothing is added. Given the
     * response writer's values, the markup is escaped exactly as the response would escape it.
     */
    public CawHtmlBuilder(Writer writer, String contentType, String encoding, Boolean isScriptHidingEnabled,
            Boolean isScriptInAttributeValueEnabled, WebConfiguration.DisableUnicodeEscaping disableUnicodeEscaping,
            boolean isPartial) {
        super(writer, contentType, encoding, isScriptHidingEnabled, isScriptInAttributeValueEnabled,
                disableUnicodeEscaping, isPartial);
    }
}
