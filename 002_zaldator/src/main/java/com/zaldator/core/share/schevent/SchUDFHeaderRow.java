/*
 * Groups the header cells (SchUDFHeader) of one user-defined header row with its row number, as a
 * serializable bean.
 */
package com.zaldator.core.share.schevent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user-defined header row of the schedule.
 */
public class SchUDFHeaderRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private int row;
    /**
     * Starts empty. getHeaders returns this very list, so callers add cells through it.
     */
    private ArrayList<SchUDFHeader> headers = new ArrayList<>();

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public ArrayList<SchUDFHeader> getHeaders() {
        return headers;
    }

    public void setHeaders(ArrayList<SchUDFHeader> headers) {
        this.headers = headers;
    }
}
