package com.zaldator.core.share.meta.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A table of a module. The main table and header tables have an empty cpnType, footer (detail)
 * tables have {@link #cpnType_table}.
 */
public class MdTable implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String cpnType_table = "table";

    private String name;
    private String mess;
    /**
     * Empty by default, which makes a new table a transaction table until cpnType is set to
     * "table".
     */
    private String cpnType = "";
    /** The primary key column that points at the main record ("hId" for footers). */
    private String hpk = "id";
    /** The column that links this table to its parent table. */
    private String fKey;
    /**
     * These three default to true, so a table takes part in import, export and field rights unless
     * its definition turns them off.
     */
    private boolean dataImport = true;
    private boolean dataExport = true;
    private boolean fieldRightSetting = true;
    /** Whether users added the table. */
    private boolean udf;
    /** The column order the screens use by default. */
    private List<String> columnOrderList = new ArrayList<>();

    /** The kind of table, from its cpnType. */
    @JSONField(serialize = false)
    public TableType getTableType() {
        // Only the exact string "table" gives detail; null and every other value give transaction.
        // Calling equals on the constant keeps a null cpnType from throwing.
        return cpnType_table.equals(cpnType) ? TableType.detail : TableType.transaction;
    }

    public String getfKey() {
        return fKey;
    }

    public void setfKey(String fKey) {
        this.fKey = fKey;
    }

    /** Tables that hold one row per record (main and header tables) or many (detail tables). */
    public enum TableType {
        transaction, detail;

        public boolean isTransaction() {
            return this == transaction;
        }

        public boolean isDetail() {
            return this == detail;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getCpnType() {
        return cpnType;
    }

    public void setCpnType(String cpnType) {
        this.cpnType = cpnType;
    }

    public String getHpk() {
        return hpk;
    }

    public void setHpk(String hpk) {
        this.hpk = hpk;
    }

    public boolean isDataImport() {
        return dataImport;
    }

    public void setDataImport(boolean dataImport) {
        this.dataImport = dataImport;
    }

    public boolean isDataExport() {
        return dataExport;
    }

    public void setDataExport(boolean dataExport) {
        this.dataExport = dataExport;
    }

    public boolean isUdf() {
        return udf;
    }

    public void setUdf(boolean udf) {
        this.udf = udf;
    }

    public boolean isFieldRightSetting() {
        return fieldRightSetting;
    }

    public void setFieldRightSetting(boolean fieldRightSetting) {
        this.fieldRightSetting = fieldRightSetting;
    }

    /**
     * Returns the held list itself, so changes to it change this table.
     */
    public List<String> getColumnOrderList() {
        return columnOrderList;
    }

    public void setColumnOrderList(List<String> columnOrderList) {
        this.columnOrderList = columnOrderList;
    }
}
