/*
 * Describes one read from a prepared context. It is passed to EbiContext.selectData, which answers
 * with a SelectedResult, and contextId names a context that initContext returned.
 */
package com.zaldator.core.share.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.data.group.CalcField;
import com.zaldator.core.share.data.sort.SortField;
import com.zaldator.core.share.dto.FilterGroupDto;

/**
 * A request for data from a prepared query context: the rows that pass dataFilter, with the
 * given columns (empty: all), sorted, grouped by groupFields with the calcFields as aggregate
 * columns, or only their count; count rows from offset (count 0: all).
 */
public class SelectDataDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private long contextId;
    /**
     * Null by default. The four lists below start empty, and their setters store the given
     * references without copying.
     */
    private FilterGroupDto dataFilter;
    private List<String> columns = new ArrayList<>();
    private List<SortField> sortFields = new ArrayList<>();
    /**
     * When groupFields is non-empty, each row stands for one group and calcFields add aggregate
     * columns to it. For example, grouping by one field with one sum gives one row per distinct
     * value of that field.
     */
    private List<String> groupFields = new ArrayList<>();
    private List<CalcField> calcFields = new ArrayList<>();
    private boolean countOnly;
    /**
     * Offset and count page the sorted rows. Offset 20 with count 10 asks for the 21st to 30th
     * rows, while the defaults, offset 0 with count 0, ask for every row.
     */
    private int offset;
    private int count;

    public long getContextId() {
        return contextId;
    }

    public void setContextId(long contextId) {
        this.contextId = contextId;
    }

    public FilterGroupDto getDataFilter() {
        return dataFilter;
    }

    public void setDataFilter(FilterGroupDto dataFilter) {
        this.dataFilter = dataFilter;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public List<SortField> getSortFields() {
        return sortFields;
    }

    public void setSortFields(List<SortField> sortFields) {
        this.sortFields = sortFields;
    }

    public List<String> getGroupFields() {
        return groupFields;
    }

    public void setGroupFields(List<String> groupFields) {
        this.groupFields = groupFields;
    }

    public List<CalcField> getCalcFields() {
        return calcFields;
    }

    public void setCalcFields(List<CalcField> calcFields) {
        this.calcFields = calcFields;
    }

    public boolean isCountOnly() {
        return countOnly;
    }

    public void setCountOnly(boolean countOnly) {
        this.countOnly = countOnly;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
