package com.zaldator.core.share.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the rows of a table that meet {@link #condition()}, which reads the row number from
 * {@link #srcRow}. Every row, from 1 to size in order, is checked before any is deleted, so
 * srcRow always names a row of the table as it was when {@link #action()} began.
 */
public class TableDeleteAdapter implements ITableDelete {

    protected final SqlTable srcTable;
    protected int srcRow;
    private int deletedRow;

    public TableDeleteAdapter(SqlTable srcTable) {
        this.srcTable = srcTable;
    }

    /** By default every row is deleted. */
    @Override
    public boolean condition() {
        return true;
    }

    @Override
    public void action() {
        List<Integer> hits = new ArrayList<>();
        for (srcRow = 1; srcRow <= srcTable.size(); srcRow++) {
            if (condition()) {
                hits.add(srcRow);
            }
        }
        srcTable.deleteRows(hits);
        deletedRow = hits.size();
    }

    @Override
    public int getDeletedRow() {
        return deletedRow;
    }
}
