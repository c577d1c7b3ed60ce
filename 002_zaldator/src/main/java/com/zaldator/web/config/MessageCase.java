/*
 * Binds a message key to a source view id and a renderer. The constructor wraps the given renderer
 * in a MessageCaseRender together with the target view id and parameters. getRender therefore
 * returns the wrapper, not the renderer that was passed in.
 */
package com.zaldator.web.config;

import com.zaldator.web.message.MessageCaseRender;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MessageCase implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fromViewId = "";
    private final String key;
    private final MessageRender render;

    public MessageCase(String fromViewId, String key, String toViewId, Map<String, List<String>> parameters, MessageRender render) {
        this.fromViewId = fromViewId;
        this.key = key;
        this.render = new MessageCaseRender(render, toViewId, parameters);
    }

    public String getFromViewId() {
        // A null source view id passed to the constructor reads back as an empty string.
        if (fromViewId == null) {
            return "";
        }
        return fromViewId;
    }

    public String getKey() {
        return key;
    }

    public MessageRender getRender() {
        return render;
    }
}
