/*
 * A mutable, serializable IsortField that holds a field name and a direction; its setters store
 * values without checks, so the field name stays null until set.
 */
package com.zaldator.core.share.data.sort;

import java.io.Serializable;

/**
 * A field to sort a table by, ascending or descending.
 */
public class SortField implements IsortField, Serializable {

    private static final long serialVersionUID = 1L;

    private String fieldName;
    /**
     * Starts true, so a new SortField sorts ascending unless setAscending(false) is called.
     */
    private boolean ascending = true;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
}
