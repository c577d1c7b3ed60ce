package com.zaldator.core.share.sysalert;

/**
 * An alert that a user registered a new login device; it opens that user.
 */
public class LoginDevRegAlert extends SysAlertObj {

    private static final long serialVersionUID = 1L;

    private long uid;
    private String message;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessageText() {
        // The title line is the message as given; uid is not part of it, and null stays null.
        return message;
    }
}
