package com.zaldator.core.share.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the rows of the table {@link #src} that meet {@link #condition()}, which reads the row
 * number from {@link #srcRow}. Every row, from 1 to size in order, is checked before any is deleted, so
 * srcRow always names a row of the table as it was when {@link #action()} began.
 */
public class TableDeleteAdapter implements ITableDelete {

    protected final SqlTable src;
    protected int srcRow;
    private int deletedRow;

    public TableDeleteAdapter(SqlTable src) {
        this.src = src;
    }

    /** By default every row is deleted. */
    @Override
    public boolean condition() {
        return true;
    }

    @Override
    public void action() {
        List<Integer> hits = new ArrayList<>();
        // condition() must not add or delete rows, since the loop bound rereads size() and the
        // collected numbers must still match the same rows.
        for (srcRow = 1; srcRow <= src.size(); srcRow++) {
            if (condition()) {
                hits.add(srcRow);
            }
        }
        // deleteRows works from the highest number down, so the collected numbers stay valid while
        // rows are removed.
        src.deleteRows(hits);
        deletedRow = hits.size();
    }

    @Override
    public int getDeletedRow() {
        return deletedRow;
    }
}
