/*
 * Serializable holder of export options with plain getters and setters and no checks; whatever
 * builds an export fills it, and the export code reads it back. Only assignIds (an empty list),
 * selectedFields (an empty insertion-ordered map) and paramMap (an empty HashMap) start non-null.
 * skipTables, skipColumns, extraColumns, exportRowList, formatText, conds and footerConds start
 * null, so readers must check them. Each setter stores the given reference as it is, so later
 * changes the caller makes to a passed collection show through here.
 */
package com.zaldator.core.share.dataTran;

import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.search.FormatCond;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What an export writes: the module and menu, the business entity, the records (all, or the
 * assigned ids), the fields by table, the tables and columns left out, extra columns, the rows
 * chosen, how columns are named, whether attachments get folders, the date format, and
 * parameters for the module's handlers. directly: the file is made at once rather than queued.
 */
public class DataExportConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String moduleName;
    private String menuCode;
    private long beId;
    /**
     * A primitive, so it reads false until set.
     */
    private boolean directly;
    /**
     * Starts empty, not null; nothing here checks the ids for duplicates or null entries.
     */
    private List<Long> assignIds = new ArrayList<>();
    /**
     * A LinkedHashMap, so tables come back in the order they were put in. Each value lists that
     * table's field names in the order given.
     */
    private Map<String, List<String>> selectedFields = new LinkedHashMap<>();
    private Set<String> skipTables;
    /**
     * Keyed by table name, like selectedFields; starts null rather than empty.
     */
    private Map<String, Set<String>> skipColumns;
    /**
     * Keyed by table name and starts null; the columns are DdColumn definitions rather than names.
     */
    private Map<String, List<DdColumn>> extraColumns;
    private List<String> exportRowList;
    private boolean columnWithTablePrefix;
    private boolean showUnSelectField;
    private boolean genAttachFolder;
    private String formatText;
    /**
     * A HashMap, so entries come back in no set order. Handlers must look values up by key and
     * cast them from Object.
     */
    private Map<String, Object> paramMap = new HashMap<>();
    private List<FormatCond> conds;
    private List<FormatCond> footerConds;

    /** The conditions the records must meet (from the filter on screen). */
    public List<FormatCond> getConds() {
        return conds;
    }

    public void setConds(List<FormatCond> conds) {
        this.conds = conds;
    }

    /** The conditions on the records' detail rows. */
    public List<FormatCond> getFooterConds() {
        return footerConds;
    }

    public void setFooterConds(List<FormatCond> footerConds) {
        this.footerConds = footerConds;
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

    /**
     * beId is a primitive long, so an unset id reads as 0, never null.
     */
    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public boolean isDirectly() {
        return directly;
    }

    public void setDirectly(boolean directly) {
        this.directly = directly;
    }

    public List<Long> getAssignIds() {
        return assignIds;
    }

    public void setAssignIds(List<Long> assignIds) {
        this.assignIds = assignIds;
    }

    public Map<String, List<String>> getSelectedFields() {
        return selectedFields;
    }

    public void setSelectedFields(Map<String, List<String>> selectedFields) {
        this.selectedFields = selectedFields;
    }

    /**
     * Returns null until setSkipTables is called, unlike the collections that start empty.
     */
    public Set<String> getSkipTables() {
        return skipTables;
    }

    public void setSkipTables(Set<String> skipTables) {
        this.skipTables = skipTables;
    }

    public Map<String, Set<String>> getSkipColumns() {
        return skipColumns;
    }

    public void setSkipColumns(Map<String, Set<String>> skipColumns) {
        this.skipColumns = skipColumns;
    }

    public Map<String, List<DdColumn>> getExtraColumns() {
        return extraColumns;
    }

    public void setExtraColumns(Map<String, List<DdColumn>> extraColumns) {
        this.extraColumns = extraColumns;
    }

    public List<String> getExportRowList() {
        return exportRowList;
    }

    public void setExportRowList(List<String> exportRowList) {
        this.exportRowList = exportRowList;
    }

    public boolean isColumnWithTablePrefix() {
        return columnWithTablePrefix;
    }

    public void setColumnWithTablePrefix(boolean columnWithTablePrefix) {
        this.columnWithTablePrefix = columnWithTablePrefix;
    }

    public boolean isShowUnSelectField() {
        return showUnSelectField;
    }

    public void setShowUnSelectField(boolean showUnSelectField) {
        this.showUnSelectField = showUnSelectField;
    }

    public boolean isGenAttachFolder() {
        return genAttachFolder;
    }

    public void setGenAttachFolder(boolean genAttachFolder) {
        this.genAttachFolder = genAttachFolder;
    }

    public String getFormatText() {
        return formatText;
    }

    public void setFormatText(String formatText) {
        this.formatText = formatText;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    /**
     * Replaces the default empty map; passing null makes getParamMap return null.
     */
    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }
}
