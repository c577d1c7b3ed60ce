/*
 * Holds a search format: lists of columns, sorts and header and footer conditions, plus two filter
 * groups and a lookup-filter flag. The four lists start as empty ArrayLists, so a fresh format can
 * be filled through its getters without null checks. Each list setter keeps the caller's list
 * itself, so the caller and the format share one instance afterwards, and a null passed in stays
 * null.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.dto.FilterGroupDto;

/**
 * A search format: the columns shown, the sort order and the conditions of a search. System
 * formats have ids of 0 or less, user formats the id of their record.
 */
public class Format implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String desc;
    private List<FormatCol> cols = new ArrayList<>();
    private List<FormatSort> sorts = new ArrayList<>();
    /** Conditions on the header fields. */
    private List<FormatCond> dyConds = new ArrayList<>();
    /** Conditions on the footer fields. */
    private List<FormatCond> footerConds = new ArrayList<>();
    /**
     * Starts null, unlike the lists, so readers must check for null before walking either filter
     * group.
     */
    private FilterGroupDto filterData;
    private FilterGroupDto footerFilterData;
    private boolean showLookupFilter;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<FormatCol> getCols() {
        return cols;
    }

    /**
     * Keeps the given list rather than a copy, so later changes the caller makes to it show up in
     * this format; the other list setters below work the same way.
     */
    public void setCols(List<FormatCol> cols) {
        this.cols = cols;
    }

    public List<FormatSort> getSorts() {
        return sorts;
    }

    public void setSorts(List<FormatSort> sorts) {
        this.sorts = sorts;
    }

    public List<FormatCond> getDyConds() {
        return dyConds;
    }

    public void setDyConds(List<FormatCond> dyConds) {
        this.dyConds = dyConds;
    }

    public List<FormatCond> getFooterConds() {
        return footerConds;
    }

    public void setFooterConds(List<FormatCond> footerConds) {
        this.footerConds = footerConds;
    }

    public FilterGroupDto getFilterData() {
        return filterData;
    }

    public void setFilterData(FilterGroupDto filterData) {
        this.filterData = filterData;
    }

    public FilterGroupDto getFooterFilterData() {
        return footerFilterData;
    }

    public void setFooterFilterData(FilterGroupDto footerFilterData) {
        this.footerFilterData = footerFilterData;
    }

    public boolean isShowLookupFilter() {
        return showLookupFilter;
    }

    public void setShowLookupFilter(boolean showLookupFilter) {
        this.showLookupFilter = showLookupFilter;
    }
}
