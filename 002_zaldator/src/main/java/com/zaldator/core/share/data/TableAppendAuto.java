package com.zaldator.core.share.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends the rows of the incoming table that meet {@link #condition()} to the target table,
 * copying the values of the fields that both tables have by name. While a row is checked,
 * {@link #incRow} is its number in the incoming table; after it is appended, {@link #srcRow} is
 * the new row's number in the target table, for {@link #manualAppend()}.
 */
public class TableAppendAuto implements ITableAppend {

    protected final SqlTable src;
    protected final SqlTable inc;
    protected int srcRow;
    protected int incRow;

    public TableAppendAuto(SqlTable src, SqlTable inc) {
        this.src = src;
        this.inc = inc;
    }

    /** By default every row is appended. */
    @Override
    public boolean condition() {
        return true;
    }

    @Override
    public void manualAppend() {
    }

    @Override
    public void action() {
        // Shared fields are collected once, before any row is added. Fields that only the target
        // has stay null in appended rows.
        List<String> shared = new ArrayList<>();
        for (String field : inc.getFieldsName()) {
            if (src.isFieldExist(field)) {
                shared.add(field);
            }
        }
        // The count is taken before the loop, so appending a table to itself stops after its
        // original rows.
        int count = inc.size();
        for (incRow = 1; incRow <= count; incRow++) {
            if (!condition()) {
                continue;
            }
            srcRow = src.addRow();
            for (String field : shared) {
                // setValue converts each value to the class of the target's field.
                src.setValue(srcRow, field, inc.getValue(incRow, field));
            }
            manualAppend();
        }
    }
}
