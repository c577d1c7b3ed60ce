/*
 * Holds one query record as a plain serializable bean: scalar settings plus three child lists that
 * fastjson reads and writes under the child table names query_table, query_input and query_output.
 * Nothing here checks the data; callers fill and read it only through the accessors.
 */
package com.zaldator.core.share.query.entities;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A query record ("query"): its data source (0 for the system one), its SQL, or in structured
 * mode its tables, and its input parameters and output columns. Converted from and to the
 * record's SqlEntity by EntityLib.
 */
public class QueryEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private long dsId;
    private String sql;
    private String defOutputTable;
    /**
     * Each list starts empty, so a new bean serializes its children as empty arrays rather than
     * null; setTables(null) and the sibling setters store null as given.
     */
    private List<QueryTable> tables = new ArrayList<>();
    private List<QueryInputParam> inputParams = new ArrayList<>();
    private List<QueryOutputColumn> outputColumns = new ArrayList<>();

    public long getDsId() {
        return dsId;
    }

    public void setDsId(long dsId) {
        this.dsId = dsId;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getDefOutputTable() {
        return defOutputTable;
    }

    public void setDefOutputTable(String defOutputTable) {
        this.defOutputTable = defOutputTable;
    }

    /**
     * Getter and setter carry the same JSON name so that a bean written by fastjson parses back
     * into the same list; renaming only one side would drop the children on the round trip.
     */
    @JSONField(name = "query_table")
    public List<QueryTable> getTables() {
        return tables;
    }

    @JSONField(name = "query_table")
    public void setTables(List<QueryTable> tables) {
        this.tables = tables;
    }

    @JSONField(name = "query_input")
    public List<QueryInputParam> getInputParams() {
        return inputParams;
    }

    @JSONField(name = "query_input")
    public void setInputParams(List<QueryInputParam> inputParams) {
        this.inputParams = inputParams;
    }

    @JSONField(name = "query_output")
    public List<QueryOutputColumn> getOutputColumns() {
        return outputColumns;
    }

    @JSONField(name = "query_output")
    public void setOutputColumns(List<QueryOutputColumn> outputColumns) {
        this.outputColumns = outputColumns;
    }
}
