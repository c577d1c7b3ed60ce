package com.zaldator.web.component.messselect;

import java.io.Serializable;

/**
 * One suggestion of the message select: a message code and its text in the user's language.
 */
public class MessData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are final and set only in the constructor, so a suggestion cannot change after
     * it is built.
     */
    private final String code;
    private final String mess;

    public MessData(String code, String mess) {
        this.code = code;
        this.mess = mess;
    }

    public String getCode() {
        return code;
    }

    public String getMess() {
        return mess;
    }
}
