package com.zaldator.core.share.query.entities;

/**
 * An input parameter of a combined set (a row of "combset_input"): a query input parameter with
 * the data source its lookup type and pattern come from (0 for the system data source).
 */
public class CombInputParam extends QueryInputParam {
    private static final long serialVersionUID = 1L;

    /**
     * 0 means the system data source. As a primitive long it is also 0 until set.
     */
    private long dsId;

    public long getDsId() {
        return dsId;
    }

    public void setDsId(long dsId) {
        this.dsId = dsId;
    }
}
