/*
 * Describes one lookup search as a serializable bean and answers two kinds of question about it.
 * getI18nSysFormats picks a system format by id and falls back to the first system format when no
 * format has that id. getFieldMess and getFieldPattern resolve a field key through the shared
 * private findField, which scans the four field lists of formatSrc in a fixed order. Lists, maps,
 * formatSrc and udfLookup start as empty objects, while namecardInfo and namecardOption start
 * null. supportSearch is the only flag that starts true, and the nested UdfLookup groups the
 * user-added kanban, telescope and name card settings.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zaldator.kanban.KanbanCfgDto;
import com.zaldator.telescope.TelescopeCfgDto;

/**
 * The definition of a lookup search as the core server serves it: the module it reads
 * (accessModule), its source search table (srcSt), the fields it offers, its system formats and
 * what it supports. The web layer caches these under {@link #CACHE_KEY}, by name.
 */
public class StSearchInfo implements Serializable {

    /**
     * Java serialization compares this value on reading, so changing it breaks the reading of
     * instances serialized before the change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A compile-time constant, so its value is inlined into the classes that use it, and those
     * classes must be recompiled if it changes.
     */
    public static final String CACHE_KEY = "stSearchCache";

    private String name;
    private String mess;
    /** The key of the search in saved formats. */
    private String stKey;
    private String accessModule;
    /** The field that holds the id of the accessModule record, when that is not "id". */
    private String accessField;
    private String srcSt;
    /** The code column of the search, as a condition string ("#st#.code"). */
    private String codeStr;
    private List<StDisplayDto> displays = new ArrayList<>();
    /** Keyword search columns by name. */
    private Map<String, KeySearchCol> keyWordMap = new LinkedHashMap<>();
    /** Columns of the source search table's slave tables, by name. */
    private Map<String, StCol> slaveCols = new LinkedHashMap<>();
    /** Tables joined into the search, by name. */
    private Map<String, StTableInfo> tables = new LinkedHashMap<>();
    private List<FormatCond> udfBindConds = new ArrayList<>();
    /** The system formats of the search; -1 is the default one. */
    private List<Format> sysFormats = new ArrayList<>();
    /** The system formats as lookup records (id, code, desc) for format pickers. */
    private List<StLookupDto> sysFormatDto = new ArrayList<>();
    /** The fields the search offers. */
    private SearchFormatSrc formatSrc = new SearchFormatSrc();
    /**
     * Starts null, unlike formatSrc and udfLookup, so callers must handle a search with no name
     * card info.
     */
    private NamecardInfo namecardInfo;
    private NamecardOption namecardOption;
    /**
     * Starts as an empty holder, so getUdfLookup is non-null unless setUdfLookup is given null;
     * the holder's own four fields still start null.
     */
    private UdfLookup udfLookup = new UdfLookup();

    private boolean loadonce;
    private boolean asyncGetCount;
    private boolean hideFilter;
    private boolean hideFooterFilter;
    private boolean hideFormat;
    private boolean nameCardSupport;
    private boolean kanbanSupport;
    private boolean telescopeSupport;
    private boolean searchKeywordWithDesc;
    private boolean supportDeletedData;
    /**
     * Defaults to true, while every other flag here defaults to false.
     */
    private boolean supportSearch = true;
    private boolean udfUse;

    /** The system format with the given id, else the first system format; null if none. */
    public Format getI18nSysFormats(long formatId) {
        // A null or empty list returns null at once, so the first-format fallback below applies
        // only when at least one format exists.
        if (sysFormats == null || sysFormats.isEmpty()) {
            return null;
        }
        // Scans in list order and returns the first format whose id matches; for example, ids [-1,
        // 5, 7] with formatId 5 return the second entry.
        for (Format f : sysFormats) {
            if (f.getId() == formatId) {
                return f;
            }
        }
        // When no id matched, returns whichever format is first in the list, whatever its id; for
        // example, formatId 9 against ids [5, -1, 7] returns the entry with id 5.
        return sysFormats.get(0);
    }

    /** The message code of an offered field, by its key. */
    public String getFieldMess(String fieldKey) {
        // Returns null both when no field has this key and when the found field has no message
        // code, so callers cannot tell the two apart.
        SearchField field = findField(fieldKey);
        return field == null ? null : field.getMess();
    }

    /** The pattern code of an offered field, by its key. */
    public String getFieldPattern(String fieldKey) {
        // Uses the same lookup as getFieldMess, so the same first-match order and null cases
        // apply.
        SearchField field = findField(fieldKey);
        return field == null ? null : field.getPattern();
    }

    private SearchField findField(String fieldKey) {
        // A null key or a null formatSrc (possible after setFormatSrc(null)) yields null without
        // scanning.
        if (fieldKey == null || formatSrc == null) {
            return null;
        }
        // The order is show, condition, sort, then footer condition fields. If one key sits in
        // several lists, the field from the earliest list is returned; for example, a key in both
        // the show and sort fields returns the show field's mess and pattern.
        for (List<SearchField> list : new List[]{formatSrc.getShowFields(), formatSrc.getCondFields(),
                formatSrc.getSortFields(), formatSrc.getFooterCondFields()}) {
            // A null list is skipped rather than ending the search, so the remaining lists are
            // still checked.
            if (list != null) {
                for (SearchField f : list) {
                    // Calling equals on fieldKey, which is already known to be non-null, lets
                    // fields with a null key be passed over without an exception.
                    if (fieldKey.equals(f.getKey())) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The settings that users add to a lookup: its kanban, telescope and name card.
     */
    public static class UdfLookup implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * All four start null, so a new UdfLookup carries no user settings until its setters fill
         * them.
         */
        private KanbanCfgDto udfKanban;
        private TelescopeCfgDto udfTelescope;
        private NamecardInfo udfNamecard;
        private NamecardOption udfNamecardOption;

        public KanbanCfgDto getUdfKanban() {
            return udfKanban;
        }

        public void setUdfKanban(KanbanCfgDto udfKanban) {
            this.udfKanban = udfKanban;
        }

        public TelescopeCfgDto getUdfTelescope() {
            return udfTelescope;
        }

        public void setUdfTelescope(TelescopeCfgDto udfTelescope) {
            this.udfTelescope = udfTelescope;
        }

        public NamecardOption getUdfNamecardOption() {
            return udfNamecardOption;
        }

        public void setUdfNamecardOption(NamecardOption udfNamecardOption) {
            this.udfNamecardOption = udfNamecardOption;
        }

        public NamecardInfo getUdfNamecard() {
            return udfNamecard;
        }

        public void setUdfNamecard(NamecardInfo udfNamecard) {
            this.udfNamecard = udfNamecard;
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

    public String getStKey() {
        return stKey;
    }

    public void setStKey(String stKey) {
        this.stKey = stKey;
    }

    public String getAccessModule() {
        return accessModule;
    }

    public void setAccessModule(String accessModule) {
        this.accessModule = accessModule;
    }

    public String getAccessField() {
        return accessField;
    }

    public void setAccessField(String accessField) {
        this.accessField = accessField;
    }

    public String getSrcSt() {
        return srcSt;
    }

    public void setSrcSt(String srcSt) {
        this.srcSt = srcSt;
    }

    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }

    /**
     * Returns the live list, not a copy, so callers who change it change this definition for every
     * holder of this same object.
     */
    public List<StDisplayDto> getDisplays() {
        return displays;
    }

    public void setDisplays(List<StDisplayDto> displays) {
        this.displays = displays;
    }

    public Map<String, KeySearchCol> getKeyWordMap() {
        return keyWordMap;
    }

    public void setKeyWordMap(Map<String, KeySearchCol> keyWordMap) {
        this.keyWordMap = keyWordMap;
    }

    public Map<String, StCol> getSlaveCols() {
        return slaveCols;
    }

    public void setSlaveCols(Map<String, StCol> slaveCols) {
        this.slaveCols = slaveCols;
    }

    public Map<String, StTableInfo> getTables() {
        return tables;
    }

    public void setTables(Map<String, StTableInfo> tables) {
        this.tables = tables;
    }

    public List<FormatCond> getUdfBindConds() {
        return udfBindConds;
    }

    public void setUdfBindConds(List<FormatCond> udfBindConds) {
        this.udfBindConds = udfBindConds;
    }

    /**
     * Returns the live list that getI18nSysFormats reads; setting it to null or to an empty list
     * makes that method return null.
     */
    public List<Format> getSysFormats() {
        return sysFormats;
    }

    public void setSysFormats(List<Format> sysFormats) {
        this.sysFormats = sysFormats;
    }

    /**
     * Kept apart from sysFormats; nothing here keeps the two lists in step.
     */
    public List<StLookupDto> getSysFormatDto() {
        return sysFormatDto;
    }

    public void setSysFormatDto(List<StLookupDto> sysFormatDto) {
        this.sysFormatDto = sysFormatDto;
    }

    /**
     * Returns the live holder that findField reads; setting it to null makes getFieldMess and
     * getFieldPattern return null for every key.
     */
    public SearchFormatSrc getFormatSrc() {
        return formatSrc;
    }

    public void setFormatSrc(SearchFormatSrc formatSrc) {
        this.formatSrc = formatSrc;
    }

    public NamecardInfo getNamecardInfo() {
        return namecardInfo;
    }

    public void setNamecardInfo(NamecardInfo namecardInfo) {
        this.namecardInfo = namecardInfo;
    }

    public NamecardOption getNamecardOption() {
        return namecardOption;
    }

    public void setNamecardOption(NamecardOption namecardOption) {
        this.namecardOption = namecardOption;
    }

    /**
     * Returns the live holder; after setUdfLookup(null), this returns null.
     */
    public UdfLookup getUdfLookup() {
        return udfLookup;
    }

    public void setUdfLookup(UdfLookup udfLookup) {
        this.udfLookup = udfLookup;
    }

    public boolean isLoadonce() {
        return loadonce;
    }

    public void setLoadonce(boolean loadonce) {
        this.loadonce = loadonce;
    }

    public boolean isAsyncGetCount() {
        return asyncGetCount;
    }

    public void setAsyncGetCount(boolean asyncGetCount) {
        this.asyncGetCount = asyncGetCount;
    }

    public boolean isHideFilter() {
        return hideFilter;
    }

    public void setHideFilter(boolean hideFilter) {
        this.hideFilter = hideFilter;
    }

    public boolean isHideFooterFilter() {
        return hideFooterFilter;
    }

    public void setHideFooterFilter(boolean hideFooterFilter) {
        this.hideFooterFilter = hideFooterFilter;
    }

    public boolean isHideFormat() {
        return hideFormat;
    }

    public void setHideFormat(boolean hideFormat) {
        this.hideFormat = hideFormat;
    }

    public boolean isNameCardSupport() {
        return nameCardSupport;
    }

    public void setNameCardSupport(boolean nameCardSupport) {
        this.nameCardSupport = nameCardSupport;
    }

    public boolean isKanbanSupport() {
        return kanbanSupport;
    }

    public void setKanbanSupport(boolean kanbanSupport) {
        this.kanbanSupport = kanbanSupport;
    }

    public boolean isTelescopeSupport() {
        return telescopeSupport;
    }

    public void setTelescopeSupport(boolean telescopeSupport) {
        this.telescopeSupport = telescopeSupport;
    }

    public boolean isSearchKeywordWithDesc() {
        return searchKeywordWithDesc;
    }

    public void setSearchKeywordWithDesc(boolean searchKeywordWithDesc) {
        this.searchKeywordWithDesc = searchKeywordWithDesc;
    }

    public boolean isSupportDeletedData() {
        return supportDeletedData;
    }

    public void setSupportDeletedData(boolean supportDeletedData) {
        this.supportDeletedData = supportDeletedData;
    }

    public boolean isSupportSearch() {
        return supportSearch;
    }

    public void setSupportSearch(boolean supportSearch) {
        this.supportSearch = supportSearch;
    }

    public boolean isUdfUse() {
        return udfUse;
    }

    public void setUdfUse(boolean udfUse) {
        this.udfUse = udfUse;
    }
}
