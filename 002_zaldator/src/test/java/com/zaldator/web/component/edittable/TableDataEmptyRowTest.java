package com.zaldator.web.component.edittable;

import static org.junit.Assert.assertEquals;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;

import org.junit.Test;

public class TableDataEmptyRowTest {

    /**
     * Before sorting, the rows with an empty key are moved to a table of their own; the rows are
     * numbered from 1, and every row is checked before any is deleted.
     */
    @Test
    public void emptyKeyRowsMoveOutAndTheOthersKeepTheirOrder() {
        SqlTable table = new SqlTable("line");
        table.addField(new SqlTableField("code", String.class));
        table.addField(new SqlTableField("qty", Integer.class));
        // Worked example: codes A, "", B, "", "" with qty 1 to 5. Rows 2, 4 and 5 are empty, so
        // the table keeps A and B as rows 1 and 2, and the empty table gets qty 2, 4 and 5. The
        // two adjacent empty rows at the end cover the case where deleting during the check would
        // skip a row.
        String[] codes = {"A", "", "B", "", ""};
        for (int i = 0; i < codes.length; i++) {
            int row = table.addRow();
            table.setValue(row, "code", codes[i]);
            table.setValue(row, "qty", i + 1);
        }
        TableData data = new TableData(table);

        SqlTable empty = data.deleteEmptyRow(false, "code", null);

        assertEquals(2, table.size());
        assertEquals("A", table.getString(1, "code"));
        assertEquals("B", table.getString(2, "code"));
        assertEquals(3, empty.size());
        // The moved rows keep their old order: rows 1 and 3 of the empty table hold qty 2 and 5.
        assertEquals(2, empty.getInteger(1, "qty"));
        assertEquals(5, empty.getInteger(3, "qty"));
    }

    /** A row whose number key is still empty (null, as in a new row) counts as an empty row. */
    @Test
    public void nullNumberKeyRowMovesOut() {
        SqlTable table = new SqlTable("line");
        table.addField(new SqlTableField("code", String.class));
        table.addField(new SqlTableField("qty", Integer.class));
        // The first row has a qty but no code, and the second has a code but a null qty. Keyed on
        // qty, only the second row counts as empty.
        table.setValue(table.addRow(), "qty", 4);
        table.setValue(table.addRow(), "code", "new");
        TableData data = new TableData(table);

        SqlTable empty = data.deleteEmptyRow(false, "qty", null);

        assertEquals(1, table.size());
        assertEquals(4, table.getInteger(1, "qty"));
        assertEquals(1, empty.size());
        assertEquals("new", empty.getString(1, "code"));
    }
}
