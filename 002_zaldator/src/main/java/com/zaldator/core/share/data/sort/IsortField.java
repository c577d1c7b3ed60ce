package com.zaldator.core.share.data.sort;

/**
 * A field that a table is sorted by.
 */
public interface IsortField {

    String getFieldName();

    /**
     * False means descending.
     */
    boolean isAscending();
}
