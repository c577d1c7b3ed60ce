package com.zaldator.core.share.dto;

/**
 * What a user may do with a field, from most to least access. Stored as its code, see
 * {@link #getFieldRight(int)}.
 */
public enum FieldRight {
    /**
     * A code is the constant's position here, so reordering or inserting constants changes the
     * meaning of stored codes.
     */
    editable, readonly, censored, hidden;

    /** The right stored under the given code (its position above); an unknown code is editable. */
    public static FieldRight getFieldRight(int code) {
        FieldRight[] all = values();
        return code >= 0 && code < all.length ? all[code] : editable;
    }
}
