/*
 * WebMessage built from a type and text, with getMessage returning its summary.
 */
package com.zaldator.web;

public class NoticeMessage extends WebMessage {

    private static final long serialVersionUID = -8192170959678118656L;

    public NoticeMessage(MessageType type, String message) {
        super(type, message);
    }

    public String getMessage(){
        return getSummary();
    }
}
