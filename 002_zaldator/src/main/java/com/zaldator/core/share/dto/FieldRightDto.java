/*
 * Pairs a table name and a column name with the FieldRight that applies to that column.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * The right of a user on one column of a table.
 */
public class FieldRightDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tableName;
    private String columnName;
    /**
     * Starts as editable, the value with most access, so a new object grants full edit until a
     * right is set. The setter stores null as given.
     */
    private FieldRight fieldRight = FieldRight.editable;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public FieldRight getFieldRight() {
        return fieldRight;
    }

    public void setFieldRight(FieldRight fieldRight) {
        this.fieldRight = fieldRight;
    }
}
