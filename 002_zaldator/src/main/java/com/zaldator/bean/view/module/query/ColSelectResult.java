package com.zaldator.bean.view.module.query;

import java.io.Serializable;
import java.util.Set;

/**
 * What the column-select dialog returns: the row of the query table it was opened for and the
 * columns chosen, in their order.
 */
public class ColSelectResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The index, in the query table, of the row the dialog was opened for.
     */
    private int rowIndex;
    /**
     * The order counts, so the set must keep insertion order (e.g. a LinkedHashSet); the Set type
     * alone does not promise that.
     */
    private Set<String> cols;

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public Set<String> getCols() {
        return cols;
    }

    public void setCols(Set<String> cols) {
        this.cols = cols;
    }
}
