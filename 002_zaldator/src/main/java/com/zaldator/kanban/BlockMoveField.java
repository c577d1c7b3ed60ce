package com.zaldator.kanban;

import java.io.Serializable;

/**
 * A field the user fills in when a card is moved to another column.
 */
public class BlockMoveField implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Name of the record field asked for when a card moves.
     */
    private String fieldName;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
