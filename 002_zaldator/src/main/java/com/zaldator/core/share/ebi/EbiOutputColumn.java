/*
 * Holds one report output column as a serializable bean of plain getters and setters with no logic
 * of its own. EbiUtil.getAllOutputFields appends such columns for a report's user-defined formula
 * fields after the query source's columns. EbiUtil.genFormulaCols turns the formula columns into
 * SQL expressions named by their code. EbiUtil.getEbiColPattern resolves a column's data pattern
 * from patternCode, or else from dsId, tableName and colName. An EbiHandler may change the columns
 * once the report options are known.
 */
package com.zaldator.core.share.ebi;

import com.zaldator.core.share.dto.FieldRight;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An output column of a report: its code and caption, where it comes from (query alias, table,
 * column, data source), its pattern, the current user's right on it, and how the page shows it
 * (hidden, zero hidden, name card field, KPI setting, extra attributes such as "iconSkin").
 */
public class EbiOutputColumn implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * With tableName and colName, picks the data pattern in getEbiColPattern when patternCode is
     * empty; it stays 0 until set.
     */
    private long dsId;
    /**
     * The column's key; for a formula field, genFormulaCols also sets it as the name of the parsed
     * SQL expression.
     */
    private String code;
    private String messCode;
    /**
     * Defaults to normal; only udfFormula columns have their "expJson" attribute read by
     * genFormulaCols, so a formula field left at normal yields no expression.
     */
    private EbiFieldType fieldType = EbiFieldType.normal;
    /**
     * Starts as editable, so a column stays editable until a right is set on it.
     */
    private FieldRight fieldRight = FieldRight.editable;
    /**
     * When non-empty, getEbiColPattern looks the pattern up by this code alone and ignores the
     * table column.
     */
    private String patternCode;
    private String queryAlias;
    private String queryMess;
    private String tableAlias;
    private String queryTableMess;
    /**
     * Together with dsId and colName, this is the fallback lookup key for the data pattern.
     */
    private String tableName;
    private String colName;
    private boolean queryMainTable;
    private boolean idField;
    private boolean i18n;
    private boolean hide;
    private boolean hideZero;
    private String hideZeroField;
    private String extLookupType;
    private String ncField;
    private String ncLookupTypeField;
    private String kpiSetting;
    /**
     * Starts as an empty HashMap, so callers such as getAllOutputFields can put "expJson" and
     * "iconSkin" into it at once without creating it.
     */
    private Map<String, Object> attrMap = new HashMap<>();

    public long getDsId() {
        return dsId;
    }

    public void setDsId(long dsId) {
        this.dsId = dsId;
    }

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

    public EbiFieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(EbiFieldType fieldType) {
        this.fieldType = fieldType;
    }

    public FieldRight getFieldRight() {
        return fieldRight;
    }

    public void setFieldRight(FieldRight fieldRight) {
        this.fieldRight = fieldRight;
    }

    public String getPatternCode() {
        return patternCode;
    }

    public void setPatternCode(String patternCode) {
        this.patternCode = patternCode;
    }

    public String getQueryAlias() {
        return queryAlias;
    }

    public void setQueryAlias(String queryAlias) {
        this.queryAlias = queryAlias;
    }

    public String getQueryMess() {
        return queryMess;
    }

    public void setQueryMess(String queryMess) {
        this.queryMess = queryMess;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public String getQueryTableMess() {
        return queryTableMess;
    }

    public void setQueryTableMess(String queryTableMess) {
        this.queryTableMess = queryTableMess;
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

    public boolean isQueryMainTable() {
        return queryMainTable;
    }

    public void setQueryMainTable(boolean queryMainTable) {
        this.queryMainTable = queryMainTable;
    }

    public boolean isIdField() {
        return idField;
    }

    public void setIdField(boolean idField) {
        this.idField = idField;
    }

    public boolean isI18n() {
        return i18n;
    }

    public void setI18n(boolean i18n) {
        this.i18n = i18n;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isHideZero() {
        return hideZero;
    }

    public void setHideZero(boolean hideZero) {
        this.hideZero = hideZero;
    }

    public String getHideZeroField() {
        return hideZeroField;
    }

    public void setHideZeroField(String hideZeroField) {
        this.hideZeroField = hideZeroField;
    }

    public String getExtLookupType() {
        return extLookupType;
    }

    public void setExtLookupType(String extLookupType) {
        this.extLookupType = extLookupType;
    }

    public String getNcField() {
        return ncField;
    }

    public void setNcField(String ncField) {
        this.ncField = ncField;
    }

    public String getNcLookupTypeField() {
        return ncLookupTypeField;
    }

    public void setNcLookupTypeField(String ncLookupTypeField) {
        this.ncLookupTypeField = ncLookupTypeField;
    }

    public String getKpiSetting() {
        return kpiSetting;
    }

    public void setKpiSetting(String kpiSetting) {
        this.kpiSetting = kpiSetting;
    }

    /**
     * Returns the live map rather than a copy, so puts made through it change this column.
     */
    public Map<String, Object> getAttrMap() {
        return attrMap;
    }

    /**
     * Keeps the given map as is, replacing every earlier attribute, including a formula's
     * "expJson".
     */
    public void setAttrMap(Map<String, Object> attrMap) {
        this.attrMap = attrMap;
    }
}
