package com.zaldator.core.share.query;

import com.zaldator.core.share.data.SqlTable;

import java.io.Serializable;

/**
 * The result of a trial run of a query: the rows it gave, or the error text when it failed.
 */
public class QueryTestResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both fields start null. A failed run is meant to fill errorText, and a successful one table.
     */
    private String errorText;
    private SqlTable table;

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public SqlTable getTable() {
        return table;
    }

    public void setTable(SqlTable table) {
        this.table = table;
    }
}
