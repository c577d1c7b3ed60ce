/*
 * Holds one column's data dictionary settings in plain fields behind getter and setter pairs, and
 * adds read-only views derived from them. The views give a stored field a second name, map the
 * type string to a Java class, wrap the message code as a message reference, or compare the column
 * name with fixed names. Each view is marked serialize = false, so fastjson leaves it out and the
 * JSON form carries only the stored fields. The two collections start empty, and four inclusion
 * flags start true, so a column built without settings takes part in batch update, import, export
 * and dataEasy.
 */
package com.zaldator.core.share.meta.dd;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The data dictionary entry of a table column: its database type and size, its default pattern
 * and the flags that the screens, imports and lookups read.
 */
public class DdColumn implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mess;
    private String wsMess;
    /** Database type: "bit", "int", "bigint", "decimal", "date", "datetime", "varchar", "text" ... */
    private String type;
    private int length;
    private int decimal;
    private String defPattern;
    private String originalPattern;
    private String defValue;
    private String i18nSrc;
    /** Lookup types beside the default pattern, comma separated, for multi-lookup columns. */
    private String multiLookup;
    /**
     * Starts as an empty set, but setSkipMultiLookupSet can replace it with any set, null
     * included; the getter hands out the stored set itself, so callers that add to it change this
     * column.
     */
    private Set<String> skipMultiLookupSet = new HashSet<>();
    private String dataDupCheck;
    private String requiredFieldCheck;
    private String udfUpdate;
    /**
     * Starts as an empty HashMap; setParam may replace it with null, which getParam tolerates by
     * returning null for any key.
     */
    private Map<String, String> param = new HashMap<>();

    private boolean sys;
    private boolean buildin;
    private boolean udf;
    private boolean identity;
    private boolean required;
    private boolean recordInfo;
    private boolean i18nField;
    private boolean skipLookup;
    private boolean skipAccess;
    private boolean checkLookupVal;
    /**
     * These four flags default to true, unlike the other booleans, so a column is included in
     * batch update, import, export and dataEasy unless they are cleared through their setters.
     */
    private boolean batchUpdate = true;
    private boolean dataImport = true;
    private boolean dataExport = true;
    private boolean dataEasy = true;
    private boolean genRuleDate;

    /**
     * Returns null both when the map is null and when the key is absent, and also for a key mapped
     * to null, so callers cannot tell these cases apart.
     */
    public String getParam(String key) {
        return param == null ? null : param.get(key);
    }

    /** The Java type that values of this column have. */
    @JSONField(serialize = false)
    public Class<?> getJavaType() {
        // A column with no type set is treated as text.
        if (type == null) {
            return String.class;
        }
        // A switch on a String compares with equals, so the match is case sensitive: "INT" or
        // "Decimal" fall through to the default and map to String.
        switch (type) {
            case "bit":
                // These are primitive class objects, not wrapper classes: "bit" gives
                // boolean.class, not Boolean.class, so a caller comparing with a wrapper class
                // finds no match.
                return boolean.class;
            case "int":
            case "smallint":
            case "tinyint":
                return int.class;
            case "bigint":
                return long.class;
            case "decimal":
            case "numeric":
            case "float":
            case "double":
                // All four fractional and approximate types share BigDecimal; for example "float"
                // gives BigDecimal.class rather than float.class.
                return BigDecimal.class;
            case "date":
            case "datetime":
                return Date.class;
            default:
                // Every unlisted type, such as "varchar" or "text", maps to String.
                return String.class;
        }
    }

    /** The same name as {@link #getName()}. */
    @JSONField(serialize = false)
    public String getColumnName() {
        return name;
    }

    /** The label of the column as a message reference ("#mess#"). */
    @JSONField(serialize = false)
    public String getText() {
        // Builds the reference at each call; a null mess yields "#null#" and an empty one yields
        // "##", because string concatenation writes null as the word.
        return "#" + mess + "#";
    }

    /** The same as {@link #getLength()}. */
    @JSONField(serialize = false)
    public int getColSize() {
        return length;
    }

    /** The same as {@link #getDefPattern()}. */
    @JSONField(serialize = false)
    public String getPatternName() {
        return defPattern;
    }

    /** Whether the column is one of the record-info columns (creator, modifier and their dates). */
    @JSONField(serialize = false)
    public boolean isAuditField() {
        // Reads only the recordInfo flag and never inspects the column name.
        return recordInfo;
    }

    @JSONField(serialize = false)
    public boolean isIdField() {
        // Exact, case-sensitive comparison: a column named "ID" or "Id" returns false, and a null
        // name returns false without throwing, since the literal is the receiver.
        return "id".equals(name);
    }

    @JSONField(serialize = false)
    public boolean isSystemField() {
        // Gives the same value as isSys; both read the sys field.
        return sys;
    }

    /** Whether the column links a footer row to its header ("hId"). */
    @JSONField(serialize = false)
    public boolean isParentField() {
        // Only the exact name "hId" counts, so "hid" returns false, and a null name returns false
        // without throwing.
        return "hId".equals(name);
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

    public String getWsMess() {
        return wsMess;
    }

    public void setWsMess(String wsMess) {
        this.wsMess = wsMess;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public String getDefPattern() {
        return defPattern;
    }

    public void setDefPattern(String defPattern) {
        this.defPattern = defPattern;
    }

    public String getOriginalPattern() {
        return originalPattern;
    }

    public void setOriginalPattern(String originalPattern) {
        this.originalPattern = originalPattern;
    }

    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    public String getI18nSrc() {
        return i18nSrc;
    }

    public void setI18nSrc(String i18nSrc) {
        this.i18nSrc = i18nSrc;
    }

    public String getMultiLookup() {
        return multiLookup;
    }

    public void setMultiLookup(String multiLookup) {
        this.multiLookup = multiLookup;
    }

    public Set<String> getSkipMultiLookupSet() {
        return skipMultiLookupSet;
    }

    public void setSkipMultiLookupSet(Set<String> skipMultiLookupSet) {
        this.skipMultiLookupSet = skipMultiLookupSet;
    }

    public String getDataDupCheck() {
        return dataDupCheck;
    }

    public void setDataDupCheck(String dataDupCheck) {
        this.dataDupCheck = dataDupCheck;
    }

    public String getRequiredFieldCheck() {
        return requiredFieldCheck;
    }

    public void setRequiredFieldCheck(String requiredFieldCheck) {
        this.requiredFieldCheck = requiredFieldCheck;
    }

    public String getUdfUpdate() {
        return udfUpdate;
    }

    public void setUdfUpdate(String udfUpdate) {
        this.udfUpdate = udfUpdate;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    public boolean isSys() {
        return sys;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }

    public boolean isBuildin() {
        return buildin;
    }

    public void setBuildin(boolean buildin) {
        this.buildin = buildin;
    }

    public boolean isUdf() {
        return udf;
    }

    public void setUdf(boolean udf) {
        this.udf = udf;
    }

    public boolean isIdentity() {
        return identity;
    }

    public void setIdentity(boolean identity) {
        this.identity = identity;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(boolean recordInfo) {
        this.recordInfo = recordInfo;
    }

    public boolean isI18nField() {
        return i18nField;
    }

    public void setI18nField(boolean i18nField) {
        this.i18nField = i18nField;
    }

    public boolean isSkipLookup() {
        return skipLookup;
    }

    public void setSkipLookup(boolean skipLookup) {
        this.skipLookup = skipLookup;
    }

    public boolean isSkipAccess() {
        return skipAccess;
    }

    public void setSkipAccess(boolean skipAccess) {
        this.skipAccess = skipAccess;
    }

    public boolean isCheckLookupVal() {
        return checkLookupVal;
    }

    public void setCheckLookupVal(boolean checkLookupVal) {
        this.checkLookupVal = checkLookupVal;
    }

    public boolean isBatchUpdate() {
        return batchUpdate;
    }

    public void setBatchUpdate(boolean batchUpdate) {
        this.batchUpdate = batchUpdate;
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

    public boolean isDataEasy() {
        return dataEasy;
    }

    public void setDataEasy(boolean dataEasy) {
        this.dataEasy = dataEasy;
    }

    public boolean isGenRuleDate() {
        return genRuleDate;
    }

    public void setGenRuleDate(boolean genRuleDate) {
        this.genRuleDate = genRuleDate;
    }
}
