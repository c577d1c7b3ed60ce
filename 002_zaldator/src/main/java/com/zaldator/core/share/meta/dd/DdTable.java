package com.zaldator.core.share.meta.dd;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The data dictionary entry of a database table: its columns in definition order and the foreign
 * keys of other tables that point at it.
 */
public class DdTable implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mess;
    /**
     * Starts as empty text, not null, for tables that give no component type.
     */
    private String cpnType = "";
    /** Column name -> column, in definition order. */
    private Map<String, DdColumn> column = new LinkedHashMap<>();
    /** Foreign keys of other tables that reference this table, by name. */
    private Map<String, RefFk> refFk = new LinkedHashMap<>();
    private boolean sys;
    private boolean virtual;
    private boolean supportUdf;
    /**
     * Import is allowed unless the dictionary turns it off.
     */
    private boolean dataImport = true;

    /** The same map as {@link #getColumn()}. */
    @JSONField(serialize = false)
    public Map<String, DdColumn> getColumnMap() {
        // Returns the same map object, so a change through either getter shows in both. It is kept
        // out of JSON so that the columns are not written twice.
        return column;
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

    public Map<String, DdColumn> getColumn() {
        return column;
    }

    public void setColumn(Map<String, DdColumn> column) {
        // The new map's own ordering applies from here on. A HashMap, for example, would not keep
        // definition order.
        this.column = column;
    }

    public Map<String, RefFk> getRefFk() {
        return refFk;
    }

    public void setRefFk(Map<String, RefFk> refFk) {
        this.refFk = refFk;
    }

    public boolean isSys() {
        return sys;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public boolean isSupportUdf() {
        return supportUdf;
    }

    public void setSupportUdf(boolean supportUdf) {
        this.supportUdf = supportUdf;
    }

    public boolean isDataImport() {
        return dataImport;
    }

    public void setDataImport(boolean dataImport) {
        this.dataImport = dataImport;
    }
}
