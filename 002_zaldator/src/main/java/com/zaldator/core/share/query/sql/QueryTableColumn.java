package com.zaldator.core.share.query.sql;

import java.io.Serializable;

/**
 * A column of a query, by table (alias; empty when unqualified) and column name.
 */
public class QueryTableColumn implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to empty, not null. toString treats both as unqualified.
     */
    private String table = "";
    private String column;

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    @Override
    public String toString() {
        // For example, table "o" and column "id" give "o.id". An empty table gives just "id".
        return table == null || table.isEmpty() ? column : table + "." + column;
    }
}
