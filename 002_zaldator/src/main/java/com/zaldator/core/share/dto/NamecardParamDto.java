/*
 * Names the record a name card opens for, by id, business entity id and search type, and lists the
 * fields to show.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The record a name card is opened for and the fields it shows.
 */
public class NamecardParamDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both ids are primitive longs and read 0 until set.
     */
    private long id;
    private long beId;
    private String searchType;
    /**
     * Starts as an empty list. The setter stores the given list by reference, null included.
     */
    private List<String> fieldList = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public List<String> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<String> fieldList) {
        this.fieldList = fieldList;
    }
}
