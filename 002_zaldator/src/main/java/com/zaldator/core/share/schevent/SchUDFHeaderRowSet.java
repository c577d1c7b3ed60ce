/*
 * Pairs the resource-list half and the calendar half of one user-defined header row, each a
 * SchUDFHeaderRow, with the set's own id, row number and description.
 */
package com.zaldator.core.share.schevent;

import java.io.Serializable;

/**
 * A user-defined header row for both the resource list and the calendar.
 */
public class SchUDFHeaderRowSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private int row;
    private String desc;
    /**
     * Both halves are null until set. Nothing here checks that their row numbers match the set's
     * row, so code that reads a half must allow for null.
     */
    private SchUDFHeaderRow evResourceRow;
    private SchUDFHeaderRow eventRow;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public SchUDFHeaderRow getEvResourceRow() {
        return evResourceRow;
    }

    public void setEvResourceRow(SchUDFHeaderRow evResourceRow) {
        this.evResourceRow = evResourceRow;
    }

    public SchUDFHeaderRow getEventRow() {
        return eventRow;
    }

    public void setEventRow(SchUDFHeaderRow eventRow) {
        this.eventRow = eventRow;
    }
}
