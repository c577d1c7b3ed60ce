/*
 * Serializable holder that gathers what the workbook of an import's check result needs, with plain
 * getters and setters and no checks. It carries the converted records and those to create first
 * (the same map types ConvertEntityInfo holds), the DataImportConfig the import ran with, and
 * check results keyed by string. Only codeList (an empty ArrayList) and selectedFields (an empty
 * insertion-ordered map) start non-null. Every other reference field starts null, so readers must
 * handle null. Setters keep the caller's reference rather than copying it.
 */
package com.zaldator.core.share.dataTran;

import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CheckResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the workbook of an import's check result holds: the records (those of codeList, within the
 * download range), their check results and which passed, the fields by table and those left out,
 * and whether it follows a save or a failed creation.
 */
public class GenWorkbookConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String moduleName;
    private String menuCode;
    private long beId;
    /**
     * Null until set; the whole import config travels with the workbook request instead of single
     * options.
     */
    private DataImportConfig dataImportConfig;
    /**
     * Same key and value types as ConvertEntityInfo.getEntityMap, so that map can be passed
     * straight in. It is null by default here, while ConvertEntityInfo starts with an empty map.
     */
    private Map<String, SqlEntity> entityMap;
    private Map<String, DataImportCreateFirstDto> createFirstMap;
    /**
     * Starts empty rather than null, unlike downloadRange. Being a list, it keeps the given order
     * and any duplicates.
     */
    private List<String> codeList = new ArrayList<>();
    /**
     * A LinkedHashMap, so tables keep insertion order. Each value lists the field names of that
     * table.
     */
    private Map<String, List<String>> selectedFields = new LinkedHashMap<>();
    private Set<String> skipTables;
    private Map<String, Set<String>> skipColumns;
    /**
     * Null until set; nothing here checks its entries against codeList.
     */
    private List<String> downloadRange;
    /**
     * Keyed by string like entityMap; nothing here keeps its keys in step with entityMap or
     * codeList.
     */
    private Map<String, CheckResult> entityResult;
    /**
     * passRecords and notPassRecords are separate sets. Nothing here keeps them disjoint or makes
     * them cover every record.
     */
    private Set<String> passRecords;
    private Set<String> notPassRecords;
    /**
     * Both flags are primitives and start false, so a new config describes neither a save nor a
     * failed creation.
     */
    private boolean save;
    private boolean createFailed;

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

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    /**
     * Returns the held object itself, so changes made through it reach every holder of that
     * reference.
     */
    public DataImportConfig getDataImportConfig() {
        return dataImportConfig;
    }

    public void setDataImportConfig(DataImportConfig dataImportConfig) {
        this.dataImportConfig = dataImportConfig;
    }

    public Map<String, SqlEntity> getEntityMap() {
        return entityMap;
    }

    public void setEntityMap(Map<String, SqlEntity> entityMap) {
        this.entityMap = entityMap;
    }

    public Map<String, DataImportCreateFirstDto> getCreateFirstMap() {
        return createFirstMap;
    }

    public void setCreateFirstMap(Map<String, DataImportCreateFirstDto> createFirstMap) {
        this.createFirstMap = createFirstMap;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }

    public Map<String, List<String>> getSelectedFields() {
        return selectedFields;
    }

    public void setSelectedFields(Map<String, List<String>> selectedFields) {
        this.selectedFields = selectedFields;
    }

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

    public List<String> getDownloadRange() {
        return downloadRange;
    }

    public void setDownloadRange(List<String> downloadRange) {
        this.downloadRange = downloadRange;
    }

    public Map<String, CheckResult> getEntityResult() {
        return entityResult;
    }

    public void setEntityResult(Map<String, CheckResult> entityResult) {
        this.entityResult = entityResult;
    }

    public Set<String> getPassRecords() {
        return passRecords;
    }

    public void setPassRecords(Set<String> passRecords) {
        this.passRecords = passRecords;
    }

    public Set<String> getNotPassRecords() {
        return notPassRecords;
    }

    public void setNotPassRecords(Set<String> notPassRecords) {
        this.notPassRecords = notPassRecords;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public boolean isCreateFailed() {
        return createFailed;
    }

    public void setCreateFailed(boolean createFailed) {
        this.createFailed = createFailed;
    }
}
