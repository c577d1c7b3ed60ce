package com.zaldator.core.share.lang.enums;

/**
 * The approval status of a record, in the order a record goes through them; getValue() is what
 * the record's status field holds: "N" to start, "I" in progress, "Y" approved (the codes that
 * ApproveListener and ViewChangenoteBean read).
 */
public enum ApvStatus {
    /**
     * These codes are stored in records, so changing one breaks saved rows and their readers.
     */
    ToStart("N"),
    InProgress("I"),
    Approved("Y");

    private final String value;

    ApvStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
