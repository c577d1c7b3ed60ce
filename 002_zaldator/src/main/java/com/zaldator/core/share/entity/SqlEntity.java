package com.zaldator.core.share.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.meta.search.StLookupDto;

/**
 * A record of a module: its main table (one row, row 1) and its sub-tables by table name, with
 * the display of its lookup values (lookupShow: by lookup type, then id).
 */
public class SqlEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String moduleType;
    private String mainTableName;
    private SqlTable mainData;
    /**
     * A LinkedHashMap keeps the sub-tables in the order they were put, which is also their
     * iteration order.
     */
    private Map<String, SqlTable> subDatas = new LinkedHashMap<>();
    private Map<String, Map<Long, StLookupDto>> lookupShow = new HashMap<>();

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getMainTableName() {
        return mainTableName;
    }

    public void setMainTableName(String mainTableName) {
        this.mainTableName = mainTableName;
    }

    public SqlTable getMainData() {
        return mainData;
    }

    public void setMainData(SqlTable mainData) {
        this.mainData = mainData;
    }

    /** The sub-tables by table name; the main table is not among them. */
    public Map<String, SqlTable> getSubDatas() {
        return subDatas;
    }

    public void setSubDatas(Map<String, SqlTable> subDatas) {
        // A null map is replaced by an empty one, so getSubDatas never returns null. The same
        // holds for lookupShow.
        this.subDatas = subDatas == null ? new LinkedHashMap<String, SqlTable>() : subDatas;
    }

    public Map<String, Map<Long, StLookupDto>> getLookupShow() {
        return lookupShow;
    }

    public void setLookupShow(Map<String, Map<Long, StLookupDto>> lookupShow) {
        this.lookupShow = lookupShow == null ? new HashMap<String, Map<Long, StLookupDto>>() : lookupShow;
    }

    /**
     * @return the main table for the main table's name, else the sub-table of that name, else
     *         null
     */
    public SqlTable getData(String tableName) {
        // A null name never matches the main table and falls through to the sub-table lookup.
        if (tableName != null && tableName.equals(mainTableName)) {
            return mainData;
        }
        return subDatas.get(tableName);
    }
}
