package com.zaldator.core.share.message;

import java.io.Serializable;

/**
 * A place in the records that a CheckMsg points at: a table, a column and a row (0 for none), with
 * optional texts that replace the data-dictionary labels.
 */
public class MsgLocator implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tableName;
    private String colName;
    private int row;
    /** The id of the record of the row, when known. */
    private long id;
    private String tableMess;
    private String colMess;

    public MsgLocator() {
    }

    /** From a locator key "table.column.row" (column and row may be missing). */
    public MsgLocator(String locatorKey) {
        // A null key gives no parts, so table and column become empty and row stays 0. The -1
        // limit keeps empty trailing parts, so "t.c." splits into "t", "c" and "".
        String[] parts = locatorKey == null ? new String[0] : locatorKey.split("\\.", -1);
        this.tableName = parts.length > 0 ? parts[0] : "";
        this.colName = parts.length > 1 ? parts[1] : "";
        // The row comes from the last part only when there are three or more parts and that part
        // is all digits, so "t.c.x" and "t.c." keep row 0. Digits beyond int range make parseInt
        // throw NumberFormatException.
        if (parts.length > 2 && parts[parts.length - 1].matches("\\d+")) {
            this.row = Integer.parseInt(parts[parts.length - 1]);
        }
    }

    public MsgLocator(String tableName, String colName) {
        this.tableName = tableName;
        this.colName = colName;
    }

    /** "table.column.row", the key that a field locator on the page is found by. */
    public String getLocatorKey() {
        // A null column becomes empty text: table "t", column null and row 0 give "t..0".
        // MsgLocator(String) reads that key back as table "t", column "" and row 0.
        return tableName + "." + (colName == null ? "" : colName) + "." + row;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTableMess() {
        return tableMess;
    }

    public void setTableMess(String tableMess) {
        this.tableMess = tableMess;
    }

    public String getColMess() {
        return colMess;
    }

    public void setColMess(String colMess) {
        this.colMess = colMess;
    }
}
