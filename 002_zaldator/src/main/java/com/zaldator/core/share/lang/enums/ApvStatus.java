package com.zaldator.core.share.lang.enums;

/**
 * The approval status of a record, in the order a record goes through them; getValue() is what
 * the record's status field holds.
 */
public enum ApvStatus {
    ToStart("toStart"),
    InProgress("inProgress"),
    Approved("approved");

    private final String value;

    ApvStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
