package com.zaldator.core.share.meta.dd;

import java.io.Serializable;

/**
 * A foreign key of another table (table.column) that references a table.
 */
public class RefFk implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are the referencing table and its column. The referenced table is the DdTable whose
     * refFk map holds this entry.
     */
    private String table;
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
}
