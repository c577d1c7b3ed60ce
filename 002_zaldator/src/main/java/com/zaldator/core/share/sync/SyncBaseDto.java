/*
 * Holds the properties that the synchronisation DTOs share; SyncDeleteDto, SyncUpdateDto and
 * FooterSyncDto extend it. SyncDtoLib fills a delete or update DTO by copying each column of a
 * setting-table row into the property of the same name through fastjson. It writes the DTO back
 * only into columns the table has.
 */
package com.zaldator.core.share.sync;

import java.io.Serializable;

/**
 * The source of a synchronisation setting row: data source, table or SQL, key and columns.
 */
public class SyncBaseDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The row of the setting table this DTO came from. setDtoToTable in SyncDtoLib writes every
     * property back into this row, so it must hold the original row index.
     */
    private int rowIndex;
    /**
     * Apart from rowIndex, dsId and dsKey, each property maps to the table column of the same
     * name, so renaming an accessor changes which column it reads and writes.
     */
    private String moduleName;
    private String menuCode;
    /**
     * dsId and dsKey come from the header, not the row. createDto sets them from its arguments
     * after parsing, and setDtoToTable never writes them to columns.
     */
    private long dsId;
    private String dsKey;
    private String mode;
    private String tableName;
    private String sql;
    private String alias;
    private String keyCol;
    private String filterColName;
    private String dateType;
    private String colInfos;

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public long getDsId() {
        return dsId;
    }

    public void setDsId(long dsId) {
        this.dsId = dsId;
    }

    public String getDsKey() {
        return dsKey;
    }

    public void setDsKey(String dsKey) {
        this.dsKey = dsKey;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getKeyCol() {
        return keyCol;
    }

    public void setKeyCol(String keyCol) {
        this.keyCol = keyCol;
    }

    public String getFilterColName() {
        return filterColName;
    }

    public void setFilterColName(String filterColName) {
        this.filterColName = filterColName;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getColInfos() {
        return colInfos;
    }

    public void setColInfos(String colInfos) {
        this.colInfos = colInfos;
    }
}
