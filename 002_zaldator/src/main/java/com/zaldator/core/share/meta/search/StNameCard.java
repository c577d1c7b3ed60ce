package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * The name card of a search column: the lookup type of the record the column points at and the
 * result field that holds that record's id.
 */
public class StNameCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String searchType;
    /**
     * The result column that holds the record's id. getStNameCard sets it to the column it was
     * asked about.
     */
    private String idField;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getIdField() {
        return idField;
    }

    public void setIdField(String idField) {
        this.idField = idField;
    }
}
