package com.zaldator.core.share.query.entities;

import com.zaldator.core.share.query.QueryOutputInfo;

import java.io.Serializable;

/**
 * An output column of a query (a row of "query_output"): its name and caption, its type in the
 * output table, the table column it comes from, and the column holding its code (ncField) when it
 * shows a lookup.
 */
public class QueryOutputColumn implements QueryOutputInfo, Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String code;
    private String messCode;
    /**
     * Kept as a plain String, so an unknown type name is not rejected here.
     */
    private String dataType;
    /**
     * Both default to 0. Precision counts for NCHAR, NVARCHAR, BINARY and DECIMAL, and scale only
     * for DECIMAL. For example, DECIMAL with precision 10 and scale 2 holds up to 99999999.99.
     */
    private int precision;
    private int scale;
    /**
     * tableName and colName name the source column. code is the output name and may differ.
     */
    private String tableName;
    private String colName;
    private String ncField;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getNcField() {
        return ncField;
    }

    public void setNcField(String ncField) {
        this.ncField = ncField;
    }
}
