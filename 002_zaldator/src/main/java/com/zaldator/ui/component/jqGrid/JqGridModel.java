/*
 * Data source for a JqGrid. Only getTableData(table) must be implemented; the defaults give no
 * model columns (null), an empty keyed data string, and zero counts.
 */
package com.zaldator.ui.component.jqGrid;

import java.util.Collection;

public interface JqGridModel{
    String getTableData(JqGrid table);

    default String getTableData(String longReqKey, JqGrid table) {
        return "";
    }

    default Collection<JqGridCol> getColumns() {
        return null;
    }

    default int getRecordsCount() {
        return 0;
    }

    default boolean isAsyncGetCount() {
        return false;
    }

    default String getRecordsCount(String longReqKey) {
        return "0";
    }
}
