/*
 * Supplies the alert list's title line straight from its single message field, leaving detail text
 * and styles to SysAlertObj's defaults.
 */
package com.zaldator.core.share.sysalert;

/**
 * An alert that is only a message.
 */
public class MessageAlert extends SysAlertObj {

    private static final long serialVersionUID = 1L;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessageText() {
        return message;
    }
}
