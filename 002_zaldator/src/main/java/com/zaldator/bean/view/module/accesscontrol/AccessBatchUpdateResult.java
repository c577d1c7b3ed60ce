package com.zaldator.bean.view.module.accesscontrol;

import com.zaldator.core.share.data.SqlTable;

import java.io.Serializable;

/**
 * The outcome of a batch access update: the rows that failed (with their errorInfo), how many
 * records were to be updated and how many were.
 */
public class AccessBatchUpdateResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds only the failed rows, so an empty table and equal counts mean every record was
     * updated.
     */
    private final SqlTable infoTable;
    private final int totalCount;
    /**
     * Taken as given. totalCount minus successCount is the number of records not updated; for
     * example, 10 and 7 leave 3.
     */
    private final int successCount;

    public AccessBatchUpdateResult(SqlTable infoTable, int totalCount, int successCount) {
        this.infoTable = infoTable;
        this.totalCount = totalCount;
        this.successCount = successCount;
    }

    public SqlTable getInfoTable() {
        return infoTable;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSuccessCount() {
        return successCount;
    }
}
