/*
 * Holds a saved schedule filter as a serializable bean: an id, code and description, flags for
 * shared and system filters, the condition group, and the shown columns with their sort order.
 * Getters and setters pass fields through unchanged.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatSort;

/**
 * A saved schedule filter: its condition, the columns shown and their sort.
 */
public class SchFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String code;
    private String desc;
    /**
     * Both flags are primitive booleans and read false until set.
     */
    private boolean shared;
    private boolean sys;
    /**
     * Unlike cols and sort, this starts null, so a caller must check it before reading its
     * criteria.
     */
    private FilterGroupDto filterGroupDto;
    /**
     * Both lists start empty. Their setters store the given list by reference, null included.
     */
    private List<FormatCol> cols = new ArrayList<>();
    private List<FormatSort> sort = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isSys() {
        return sys;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }

    public FilterGroupDto getFilterGroupDto() {
        return filterGroupDto;
    }

    public void setFilterGroupDto(FilterGroupDto filterGroupDto) {
        this.filterGroupDto = filterGroupDto;
    }

    public List<FormatCol> getCols() {
        return cols;
    }

    public void setCols(List<FormatCol> cols) {
        this.cols = cols;
    }

    public List<FormatSort> getSort() {
        return sort;
    }

    public void setSort(List<FormatSort> sort) {
        this.sort = sort;
    }
}
