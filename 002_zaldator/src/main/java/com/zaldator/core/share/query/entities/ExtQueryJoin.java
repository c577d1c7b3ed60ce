package com.zaldator.core.share.query.entities;

import java.io.Serializable;

/**
 * A join condition of an extended query of a query set (a row of "queryset_extquery_join"): a
 * column of the extended query equals a column of the main query.
 */
public class ExtQueryJoin implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * There is no operator field: every condition is an equality of these two columns.
     */
    private String extCol;
    private String mainCol;

    public String getExtCol() {
        return extCol;
    }

    public void setExtCol(String extCol) {
        this.extCol = extCol;
    }

    public String getMainCol() {
        return mainCol;
    }

    public void setMainCol(String mainCol) {
        this.mainCol = mainCol;
    }
}
