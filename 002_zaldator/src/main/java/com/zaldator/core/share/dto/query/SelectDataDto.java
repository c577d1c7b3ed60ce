package com.zaldator.core.share.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.data.sort.SortField;

/**
 * A request for one page of data from a prepared query context.
 */
public class SelectDataDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private long contextId;
    private int pageNo;
    private int pageSize;
    private List<SortField> sortFields = new ArrayList<>();

    public long getContextId() {
        return contextId;
    }

    public void setContextId(long contextId) {
        this.contextId = contextId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<SortField> getSortFields() {
        return sortFields;
    }

    public void setSortFields(List<SortField> sortFields) {
        this.sortFields = sortFields;
    }
}
