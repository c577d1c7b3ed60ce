package com.zaldator.web.config;

import java.io.Serializable;

/**
 * A user-defined field placed in a layout: its table, its column (blank for a whole table) and the
 * id of the UDF record.
 */
public class UdfFieldComponent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tableName;
    /**
     * Blank when the component stands for a whole table rather than one column.
     */
    private String columnName;
    /**
     * 0 until set; being primitive, it is never null.
     */
    private long udfId;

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

    public long getUdfId() {
        return udfId;
    }

    public void setUdfId(long udfId) {
        this.udfId = udfId;
    }
}
