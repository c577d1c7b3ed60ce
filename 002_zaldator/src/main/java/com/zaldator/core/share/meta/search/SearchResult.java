package com.zaldator.core.share.meta.search;

import java.io.Serializable;

import com.zaldator.core.share.data.SqlTable;

/**
 * The rows a search found and, when counted, how many rows match in all.
 */
public class SearchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private SqlTable resultTable;
    /**
     * Stays 0 when rows were not counted, so 0 can also mean the count was skipped.
     */
    private int totalRows;

    public SqlTable getResultTable() {
        return resultTable;
    }

    public void setResultTable(SqlTable resultTable) {
        this.resultTable = resultTable;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }
}
