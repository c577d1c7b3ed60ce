package com.zaldator.core.share.dataTran;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record of an import that must be created first: for each table, the sheet columns (by
 * column name, then sheet row) whose values it takes.
 */
public class DataImportCreateFirstDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nesting is table, then column name, then sheet row, then value. For example,
     * columnMap.get("t").get("c").get(5) is column c's value in sheet row 5.
     */
    private Map<String, Map<String, Map<Integer, String>>> columnMap = new LinkedHashMap<>();

    public Map<String, Map<String, Map<Integer, String>>> getColumnMap() {
        return columnMap;
    }

    public void setColumnMap(Map<String, Map<String, Map<Integer, String>>> columnMap) {
        this.columnMap = columnMap;
    }
}
