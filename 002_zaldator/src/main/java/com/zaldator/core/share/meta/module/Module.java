/*
 * Holds one module's definition as a serializable bean that fastjson fills and writes through its
 * getters and setters. The tables sit in a LinkedHashMap keyed by table name, so iterating them
 * follows the order they were put in. Three extra accessors carry @JSONField(serialize = false):
 * getTables, getMainTableName and getBeShareFromSet. They expose existing values under other names
 * without writing them to JSON a second time. Apart from splitting beShareFrom into a set, the
 * class only stores values and leaves their meaning to its callers.
 */
package com.zaldator.core.share.meta.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.lib.StringLib;

/**
 * The definition of a module as the core server serves it: its tables (the main table and the
 * header and footer tables beside it), its message code and the features it uses.
 */
public class Module implements Serializable {

    /**
     * A fixed value, so Java serialization keeps reading older streams of this class; changing it
     * makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String mess;
    private String app;
    private String mainTable;
    /** Table name -> table of the module, in definition order. */
    private Map<String, MdTable> table = new LinkedHashMap<>();
    /**
     * Starts as an empty HashMap, so getParam is non-null until setParam replaces it; unlike
     * table, its iteration order is not kept.
     */
    private Map<String, String> param = new HashMap<>();

    /**
     * Read by both isUseBe and showBeOption, which return the same value.
     */
    private boolean useBe;
    /** The module whose business-entity data this module shares, comma separated when several. */
    private String beShareFrom;
    /**
     * Like the other boolean flags below, false unless a setter sets it, since Java starts boolean
     * fields at false.
     */
    private boolean useApv;
    private boolean useAttach;
    private boolean useAccess;
    private boolean useChangenote;
    private boolean useAutoGenCode;
    private boolean checkCodeExist;
    private boolean deprecated;
    private boolean fmEditor;
    private boolean skipExpired;
    private boolean skipSysBC;
    private boolean importAllowUpdate;
    private boolean importThreadMode;
    /** "BE" when codes only need to be unique within one business entity. */
    private String codeDupLevel;
    private String dataSynch;
    /** -1 always guarded, 1 never guarded, 0 guarded by the user's rights. */
    private int fieldDataGuard;
    private String genCode_Type;
    private String genCode_Field;
    private String genCode_Date;
    /**
     * Starts empty rather than null, so callers can iterate it at once; setImportExtendList can
     * still put null here.
     */
    private List<ImportExtend> importExtendList = new ArrayList<>();
    private MdImportDataExtend mdImportDataExtend;
    /**
     * Typed MdImportDataExtend like the import field above, so one extension type serves both
     * directions.
     */
    private MdImportDataExtend mdExportDataExtend;

    /** The same map as {@link #getTable()}. */
    @JSONField(serialize = false)
    public Map<String, MdTable> getTables() {
        // Returns the live map, not a copy, so changes made through getTables are seen through
        // getTable and are serialized under "table".
        return table;
    }

    /** The same name as {@link #getMainTable()}. */
    @JSONField(serialize = false)
    public String getMainTableName() {
        // Returns the same field as getMainTable; serialize = false keeps the name from appearing
        // twice in JSON.
        return mainTable;
    }

    /** The modules named in beShareFrom. */
    @JSONField(serialize = false)
    public Set<String> getBeShareFromSet() {
        // A LinkedHashSet keeps the order of the names and drops repeats: if the split adds "a",
        // "b", "a", the set holds a then b.
        Set<String> result = new LinkedHashSet<>();
        StringLib.split(result, beShareFrom, ",");
        // Built anew on each call from the current beShareFrom, so changing the returned set does
        // not change the field.
        return result;
    }

    /** Whether the pages of this module let the user pick a business entity. */
    public boolean showBeOption() {
        // Not named as a getter, so fastjson does not treat it as a property and it adds no key to
        // the JSON.
        return useBe;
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

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getMainTable() {
        return mainTable;
    }

    public void setMainTable(String mainTable) {
        this.mainTable = mainTable;
    }

    public Map<String, MdTable> getTable() {
        return table;
    }

    public void setTable(Map<String, MdTable> table) {
        // Replaces the whole map; passing a map that does not keep order, such as a HashMap, loses
        // the definition order that the default LinkedHashMap holds.
        this.table = table;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        // Replaces the map outright; later getParam calls return the caller's map, not a copy.
        this.param = param;
    }

    public boolean isUseBe() {
        return useBe;
    }

    public void setUseBe(boolean useBe) {
        this.useBe = useBe;
    }

    public String getBeShareFrom() {
        return beShareFrom;
    }

    public void setBeShareFrom(String beShareFrom) {
        // getBeShareFromSet re-splits this value on every call, so a new value shows up there at
        // once.
        this.beShareFrom = beShareFrom;
    }

    public boolean isUseApv() {
        return useApv;
    }

    public void setUseApv(boolean useApv) {
        this.useApv = useApv;
    }

    public boolean isUseAttach() {
        return useAttach;
    }

    public void setUseAttach(boolean useAttach) {
        this.useAttach = useAttach;
    }

    public boolean isUseAccess() {
        return useAccess;
    }

    public void setUseAccess(boolean useAccess) {
        this.useAccess = useAccess;
    }

    public boolean isUseChangenote() {
        return useChangenote;
    }

    public void setUseChangenote(boolean useChangenote) {
        this.useChangenote = useChangenote;
    }

    public boolean isUseAutoGenCode() {
        return useAutoGenCode;
    }

    public void setUseAutoGenCode(boolean useAutoGenCode) {
        this.useAutoGenCode = useAutoGenCode;
    }

    public boolean isCheckCodeExist() {
        return checkCodeExist;
    }

    public void setCheckCodeExist(boolean checkCodeExist) {
        this.checkCodeExist = checkCodeExist;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public boolean isFmEditor() {
        return fmEditor;
    }

    public void setFmEditor(boolean fmEditor) {
        this.fmEditor = fmEditor;
    }

    public boolean isSkipExpired() {
        return skipExpired;
    }

    public void setSkipExpired(boolean skipExpired) {
        this.skipExpired = skipExpired;
    }

    public boolean isSkipSysBC() {
        return skipSysBC;
    }

    public void setSkipSysBC(boolean skipSysBC) {
        this.skipSysBC = skipSysBC;
    }

    public boolean isImportAllowUpdate() {
        return importAllowUpdate;
    }

    public void setImportAllowUpdate(boolean importAllowUpdate) {
        this.importAllowUpdate = importAllowUpdate;
    }

    public boolean isImportThreadMode() {
        return importThreadMode;
    }

    public void setImportThreadMode(boolean importThreadMode) {
        this.importThreadMode = importThreadMode;
    }

    public String getCodeDupLevel() {
        return codeDupLevel;
    }

    public void setCodeDupLevel(String codeDupLevel) {
        this.codeDupLevel = codeDupLevel;
    }

    public String getDataSynch() {
        return dataSynch;
    }

    public void setDataSynch(String dataSynch) {
        this.dataSynch = dataSynch;
    }

    public int getFieldDataGuard() {
        return fieldDataGuard;
    }

    public void setFieldDataGuard(int fieldDataGuard) {
        // Takes any int; only -1, 0 and 1 carry the meanings given on the field.
        this.fieldDataGuard = fieldDataGuard;
    }

    public String getGenCode_Type() {
        return genCode_Type;
    }

    public void setGenCode_Type(String genCode_Type) {
        this.genCode_Type = genCode_Type;
    }

    public String getGenCode_Field() {
        return genCode_Field;
    }

    public void setGenCode_Field(String genCode_Field) {
        this.genCode_Field = genCode_Field;
    }

    public String getGenCode_Date() {
        return genCode_Date;
    }

    public void setGenCode_Date(String genCode_Date) {
        this.genCode_Date = genCode_Date;
    }

    public List<ImportExtend> getImportExtendList() {
        return importExtendList;
    }

    public void setImportExtendList(List<ImportExtend> importExtendList) {
        // Replaces the list outright and accepts null, which undoes the empty default.
        this.importExtendList = importExtendList;
    }

    public MdImportDataExtend getMdImportDataExtend() {
        return mdImportDataExtend;
    }

    public void setMdImportDataExtend(MdImportDataExtend mdImportDataExtend) {
        this.mdImportDataExtend = mdImportDataExtend;
    }

    public MdImportDataExtend getMdExportDataExtend() {
        return mdExportDataExtend;
    }

    public void setMdExportDataExtend(MdImportDataExtend mdExportDataExtend) {
        // Takes the same type as the import extension.
        this.mdExportDataExtend = mdExportDataExtend;
    }
}
