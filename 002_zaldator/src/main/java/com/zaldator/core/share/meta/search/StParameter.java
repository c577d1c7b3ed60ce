/*
 * Holds every input of one search request as a plain serializable bean that a caller fills through
 * setters and the two add helpers before the request is sent. Each list and map starts empty
 * rather than null, so add calls and iteration work on a fresh instance. The setters replace those
 * references with whatever is passed, null included. The defaults matter: startRow is 1, endRow is
 * 0 (all rows), needCount is true, and every other flag is false.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The request of a lookup search, as it is sent to the core server: the search (stSearch), the
 * business entity and menu it runs for, its format, the extra conditions and the rows wanted
 * (startRow to endRow, 1-based; an endRow of -1 or 0 means all rows).
 */
public class StParameter implements Serializable {

    /**
     * Java serialization compares this value on reading, so changing it makes instances serialized
     * before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String stSearch;
    private long beId;
    private String menu;
    private String srcModule;
    private String srcTable;
    private String srcColumn;
    /**
     * Starts null and nothing here supplies a default, so readers must allow a request with no
     * format.
     */
    private Format format;
    /** Conditions that the user entered on the header fields. */
    private List<FormatCond> userConds = new ArrayList<>();
    /** Conditions that the user entered on the footer fields. */
    private List<FormatCond> footerConds = new ArrayList<>();
    /** Conditions that the program adds (rights, fixed filters). */
    private List<FormatCond> appendConds = new ArrayList<>();
    /** Conditions that the approval binding adds. */
    private List<FormatCond> apBindConds = new ArrayList<>();
    /** Fields that the result holds beside the format's columns. */
    private List<String> extraFields = new ArrayList<>();
    /**
     * Named values keyed by string; a later addParam under the same key replaces the earlier
     * value.
     */
    private Map<String, Object> params = new HashMap<>();
    private Map<String, String> extInfo = new HashMap<>();
    private String quickSearchStr;
    /**
     * Rows are counted from 1, so a page size of 20 on page 3 is startRow 41 and endRow 60.
     */
    private int startRow = 1;
    /**
     * Stays at 0 unless set, which under the class rule asks for all rows rather than none.
     */
    private int endRow;
    /**
     * Not computed from startRow and endRow here; it only holds whatever total a caller stores.
     */
    private int resultTotalRow;

    /**
     * The only flag that starts true, so a count is asked for unless a caller turns it off.
     */
    private boolean needCount = true;
    private boolean needShow;
    private boolean checkAccess;
    private boolean checkApv;
    private boolean checkExpired;
    private boolean checkLocked;
    private boolean fetchCountOnly;
    private boolean fetchNameCard;
    private boolean formatCondSkip;
    private boolean fromLookup;
    private boolean fromOpen;
    private boolean autoComplete;
    private boolean moduleSearch;
    private boolean idField_only;
    /** Search the deleted records instead of the current ones. */
    private boolean viewDeleted;
    /** Check the user's field rights on the extra fields too. */
    private boolean checkExtraFieldRiht;

    /**
     * Keeps extraFields free of duplicates with an equals-based linear scan and preserves
     * first-add order: adding "code", "desc", "code" leaves [code, desc]. A null field is added
     * once like any other value. If setExtraFields was given null, this throws
     * NullPointerException.
     */
    public void addExtraField(String field) {
        if (!extraFields.contains(field)) {
            extraFields.add(field);
        }
    }

    /**
     * HashMap.put replaces any value already under the key; this throws NullPointerException if
     * setParams was given null.
     */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public String getStSearch() {
        return stSearch;
    }

    public void setStSearch(String stSearch) {
        this.stSearch = stSearch;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getSrcModule() {
        return srcModule;
    }

    public void setSrcModule(String srcModule) {
        this.srcModule = srcModule;
    }

    public String getSrcTable() {
        return srcTable;
    }

    public void setSrcTable(String srcTable) {
        this.srcTable = srcTable;
    }

    public String getSrcColumn() {
        return srcColumn;
    }

    public void setSrcColumn(String srcColumn) {
        this.srcColumn = srcColumn;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes through it change this request.
     */
    public List<FormatCond> getUserConds() {
        return userConds;
    }

    /**
     * Replaces the list reference and keeps the passed list as is, so later changes to that list
     * show here.
     */
    public void setUserConds(List<FormatCond> userConds) {
        this.userConds = userConds;
    }

    public List<FormatCond> getFooterConds() {
        return footerConds;
    }

    public void setFooterConds(List<FormatCond> footerConds) {
        this.footerConds = footerConds;
    }

    public List<FormatCond> getAppendConds() {
        return appendConds;
    }

    public void setAppendConds(List<FormatCond> appendConds) {
        this.appendConds = appendConds;
    }

    public List<FormatCond> getApBindConds() {
        return apBindConds;
    }

    public void setApBindConds(List<FormatCond> apBindConds) {
        this.apBindConds = apBindConds;
    }

    /**
     * Returns the live list; adding to it directly skips addExtraField's duplicate check, so
     * duplicates can then appear.
     */
    public List<String> getExtraFields() {
        return extraFields;
    }

    public void setExtraFields(List<String> extraFields) {
        this.extraFields = extraFields;
    }

    /**
     * Returns the same live map that addParam writes to, so entries added either way are seen
     * through both.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public String getQuickSearchStr() {
        return quickSearchStr;
    }

    public void setQuickSearchStr(String quickSearchStr) {
        this.quickSearchStr = quickSearchStr;
    }

    /**
     * Defaults to 1; nothing here checks that it stays at or below endRow.
     */
    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    /**
     * Under the class rule, passing -1 means the same as 0; any other value below startRow is not
     * rejected here.
     */
    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public int getResultTotalRow() {
        return resultTotalRow;
    }

    public void setResultTotalRow(int resultTotalRow) {
        this.resultTotalRow = resultTotalRow;
    }

    public boolean isNeedCount() {
        return needCount;
    }

    public void setNeedCount(boolean needCount) {
        this.needCount = needCount;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public boolean isCheckAccess() {
        return checkAccess;
    }

    public void setCheckAccess(boolean checkAccess) {
        this.checkAccess = checkAccess;
    }

    public boolean isCheckApv() {
        return checkApv;
    }

    public void setCheckApv(boolean checkApv) {
        this.checkApv = checkApv;
    }

    public boolean isCheckExpired() {
        return checkExpired;
    }

    public void setCheckExpired(boolean checkExpired) {
        this.checkExpired = checkExpired;
    }

    public boolean isCheckLocked() {
        return checkLocked;
    }

    public void setCheckLocked(boolean checkLocked) {
        this.checkLocked = checkLocked;
    }

    public boolean isFetchCountOnly() {
        return fetchCountOnly;
    }

    public void setFetchCountOnly(boolean fetchCountOnly) {
        this.fetchCountOnly = fetchCountOnly;
    }

    public boolean isFetchNameCard() {
        return fetchNameCard;
    }

    public void setFetchNameCard(boolean fetchNameCard) {
        this.fetchNameCard = fetchNameCard;
    }

    public boolean isFormatCondSkip() {
        return formatCondSkip;
    }

    public void setFormatCondSkip(boolean formatCondSkip) {
        this.formatCondSkip = formatCondSkip;
    }

    public boolean isFromLookup() {
        return fromLookup;
    }

    public void setFromLookup(boolean fromLookup) {
        this.fromLookup = fromLookup;
    }

    public boolean isFromOpen() {
        return fromOpen;
    }

    public void setFromOpen(boolean fromOpen) {
        this.fromOpen = fromOpen;
    }

    public boolean isAutoComplete() {
        return autoComplete;
    }

    public void setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
    }

    public boolean isModuleSearch() {
        return moduleSearch;
    }

    public void setModuleSearch(boolean moduleSearch) {
        this.moduleSearch = moduleSearch;
    }

    /**
     * Plain flag accessor; bean introspection derives the property name idField_only from
     * isIdField_only, underscore included.
     */
    public boolean isIdField_only() {
        return idField_only;
    }

    public void setIdField_only(boolean idField_only) {
        this.idField_only = idField_only;
    }

    public boolean isViewDeleted() {
        return viewDeleted;
    }

    public void setViewDeleted(boolean viewDeleted) {
        this.viewDeleted = viewDeleted;
    }

    public boolean isCheckExtraFieldRiht() {
        return checkExtraFieldRiht;
    }

    public void setCheckExtraFieldRiht(boolean checkExtraFieldRiht) {
        this.checkExtraFieldRiht = checkExtraFieldRiht;
    }
}
