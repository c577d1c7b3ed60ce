package com.zaldator.core.share.sysalert;

/**
 * Which alerts of a user a list shows.
 */
public enum AlertStatus {
    all, read, unread;

    /** The status as the alert service takes it. */
    public String getValue() {
        // The constant's own name, so renaming a constant changes the value the service receives.
        return name();
    }
}
