package com.zaldator.core.share.ebi;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterGroupDto;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The state of a report screen's data context: its id, the columns prepared in it, the data
 * filter in force, the number of rows, and the group rows of a grouped table.
 */
public class EbiContextData implements Serializable {
    private static final long serialVersionUID = 1L;

    private long contextId;
    /**
     * This set has no setter; callers add columns to the set that getPreparedCol returns.
     */
    private Set<String> preparedCol = new HashSet<>();
    private FilterGroupDto dataFilter;
    private int tableDataCount;
    private SqlTable groupTable;

    /** Forgets the context: no id, no prepared columns, no filter, no rows. */
    public void reset() {
        // Clears the column set in place rather than replacing it, so a set taken earlier from
        // getPreparedCol shows the clear.
        contextId = 0L;
        preparedCol.clear();
        dataFilter = null;
        tableDataCount = 0;
        groupTable = null;
    }

    /** The number of group rows; 0 without a grouped table. */
    public int getGroupTableCount() {
        // For example, a group table of 5 rows gives 5; without a group table the result is 0,
        // whatever tableDataCount holds.
        return groupTable == null ? 0 : groupTable.size();
    }

    public long getContextId() {
        return contextId;
    }

    public void setContextId(long contextId) {
        this.contextId = contextId;
    }

    public Set<String> getPreparedCol() {
        return preparedCol;
    }

    public FilterGroupDto getDataFilter() {
        return dataFilter;
    }

    public void setDataFilter(FilterGroupDto dataFilter) {
        this.dataFilter = dataFilter;
    }

    public int getTableDataCount() {
        return tableDataCount;
    }

    public void setTableDataCount(int tableDataCount) {
        this.tableDataCount = tableDataCount;
    }

    public SqlTable getGroupTable() {
        return groupTable;
    }

    public void setGroupTable(SqlTable groupTable) {
        this.groupTable = groupTable;
    }
}
