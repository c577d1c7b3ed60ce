package com.zaldator.core.share.meta.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.logging.CawLog;

/**
 * Lookups: the records of a lookup type as StLookupDto (id, code, desc), kept in the web layer's
 * "stLookupDtoCache" by lookup type, id and language; lookup searches (through the core server's
 * SearchEJB); and the conversions between the filters of the screens and search conditions.
 * <p>
 * A lookup search answers rows with the record's id, code and desc in "st_id", "st_code" and
 * "st_desc", beside the fields the format and the parameter ask for.
 */
public class StLookupLib {

    /** The message code added to the label of a lookup field's sub fields. */
    public static final String LOOKUP_SUFFIX = "core.lookupField";

    /**
     * Keys are SlCacheKey.toString() values, so one record is kept once per lookup type, id and
     * language.
     */
    private static final String DTO_CACHE = "stLookupDtoCache";
    /**
     * Maps a group name to the set of DTO_CACHE keys noted under it. Dropping a group drops those
     * records.
     */
    private static final String GROUP_CACHE = "stLookupDtoGroup";

    // ---- lookup records --------------------------------------------------------------------

    /**
     * The record of the lookup type with the id; for an id of 0 or less, or none found, an empty
     * record (id 0, code and desc "") that callers show as nothing.
     */
    public static StLookupDto getDto(String lookupType, long id) {
        StLookupDto dto = null;
        // A null lookup type or an id of 0 or less goes to neither the cache nor a search. It
        // always gets the empty record below.
        if (id > 0 && lookupType != null) {
            SlCacheKey key = cacheKey(lookupType, id);
            dto = (StLookupDto) CawCache.getObject(DTO_CACHE, key.toString());
            // On a miss, fillCacheDto searches for this one id and caches what it finds, and the
            // second read picks that up. When nothing is found, or the search service cannot be
            // reached, dto stays null.
            if (dto == null) {
                fillCacheDto(lookupType, Collections.singleton(id));
                dto = (StLookupDto) CawCache.getObject(DTO_CACHE, key.toString());
            }
        }
        if (dto == null) {
            // The empty record is new on each call and is never cached, so an id that is not found
            // is searched again on every call.
            dto = new StLookupDto();
            dto.setCode("");
            dto.setDesc("");
        }
        return dto;
    }

    /** Keeps the record under the key; a key without a language takes the current one. */
    public static void putDto(SlCacheKey key, StLookupDto dto) {
        // A key with no language is changed in place, so the caller's key object afterwards holds
        // the current language.
        if (key.getLang() == null) {
            key.setLang(currentLang());
        }
        CawCache.putObject(DTO_CACHE, key.toString(), dto);
    }

    public static void cacheDto(String lookupType, StLookupDto dto) {
        putDto(cacheKey(lookupType, dto.getId()), dto);
    }

    /** Keeps the record, also noted under the group so that removeModuleDto(group) drops it. */
    @SuppressWarnings("unchecked")
    public static void cacheDto(String lookupType, String group, StLookupDto dto) {
        SlCacheKey key = cacheKey(lookupType, dto.getId());
        putDto(key, dto);
        Set<String> keys = (Set<String>) CawCache.getObject(GROUP_CACHE, group);
        // The set is created on the first record of the group. A record already in the set is not
        // added twice.
        if (keys == null) {
            keys = Collections.synchronizedSet(new HashSet<String>());
            CawCache.putObject(GROUP_CACHE, group, keys);
        }
        keys.add(key.toString());
    }

    /** Drops the records kept under the group. */
    @SuppressWarnings("unchecked")
    public static void removeModuleDto(String group) {
        Set<String> keys = (Set<String>) CawCache.getObject(GROUP_CACHE, group);
        if (keys != null) {
            // The keys are copied before the loop. The copy is taken under the synchronized set's
            // lock, while iterating the set itself would not be.
            for (String key : new ArrayList<>(keys)) {
                CawCache.remove(DTO_CACHE, key);
            }
            CawCache.remove(GROUP_CACHE, group);
        }
    }

    /** Reads the records of each lookup type that are not kept yet, one search per type. */
    public static void fillCacheDto(Map<String, ? extends Collection<Long>> idsByType) {
        for (Map.Entry<String, ? extends Collection<Long>> entry : idsByType.entrySet()) {
            fillCacheDto(entry.getKey(), entry.getValue());
        }
    }

    /** Reads the records of the lookup type that are not kept yet, in one search. */
    public static void fillCacheDto(String lookupType, Collection<Long> ids) {
        Set<Long> missing = new LinkedHashSet<>();
        for (Long id : ids) {
            // Null ids, ids of 0 or less, and ids already cached in the current language are
            // skipped. The LinkedHashSet drops repeats and keeps their order. For example, ids [5,
            // 5, 0, 7] with 7 cached give the condition "id in 5".
            if (id != null && id > 0 && CawCache.getObject(DTO_CACHE, cacheKey(lookupType, id).toString()) == null) {
                missing.add(id);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        List<FormatCond> conds = new ArrayList<>();
        conds.add(genInCond("id", missing));
        // The search runs with business entity 0, no module and no right check. Its result is not
        // used here; the call is made only for the caching getSearchDto does.
        getSearchDto(lookupType, conds, 0, null, false);
    }

    /**
     * The records of the lookup type that meet the conditions (id -> record, in the search's
     * order), within the business entity; checkRight limits them to those the user may see. The
     * records are kept for getDto.
     */
    public static Map<Long, StLookupDto> getSearchDto(String lookupType, List<FormatCond> conds, long beId,
            String module, boolean checkRight) {
        Map<Long, StLookupDto> result = new LinkedHashMap<>();
        StParameter param = getParam(lookupType, beId, module, conds, checkRight, false);
        // There is no count and an endRow of -1, so every record that meets the conditions comes
        // back, not just one page.
        param.setNeedCount(false);
        param.setEndRow(-1);
        SearchResult sr = getStResult(param);
        if (sr == null || sr.getResultTable() == null) {
            return result;
        }
        SqlTable table = sr.getResultTable();
        for (int row : table) {
            StLookupDto dto = toDto(table, row);
            // When an id repeats, the later row replaces the record, but the id keeps its first
            // place in the LinkedHashMap.
            result.put(dto.getId(), dto);
            // Each row is cached under the current language, whatever language the search used.
            cacheDto(lookupType, dto);
        }
        return result;
    }

    private static StLookupDto toDto(SqlTable table, int row) {
        StLookupDto dto = new StLookupDto();
        // The st_ columns are read when the result has them; otherwise the plain id, code and desc
        // columns are read.
        dto.setId(table.isFieldExist("st_id") ? table.getLong(row, "st_id") : table.getLong(row, "id"));
        dto.setCode(table.isFieldExist("st_code") ? table.getString(row, "st_code") : table.getString(row, "code"));
        dto.setDesc(table.isFieldExist("st_desc") ? table.getString(row, "st_desc") : table.getString(row, "desc"));
        return dto;
    }

    /** The value of a field of the lookup's record, as text; null when there is no such record. */
    public static String getStLookupFieldValue(String lookupType, long id, String field, List<FormatCond> conds,
            boolean checkRight) {
        // The caller's list is copied, so adding the id condition leaves it unchanged.
        List<FormatCond> all = new ArrayList<>();
        if (conds != null) {
            all.addAll(conds);
        }
        all.add(genInCond("id", Collections.singleton(id)));
        StParameter param = getParam(lookupType, 0, null, all, checkRight, false);
        // The field must come back in the result; when it does not, the method answers null.
        param.addExtraField(field);
        param.setNeedCount(false);
        SearchResult sr = getStResult(param);
        if (sr == null || sr.getResultTable() == null || sr.getResultTable().size() == 0
                || !sr.getResultTable().isFieldExist(field)) {
            return null;
        }
        // Only row 1 is read. The id condition narrows the result to that record.
        Object value = sr.getResultTable().getObject(1, field);
        return value == null ? null : value.toString();
    }

    /** An empty table with the columns of lookup records. */
    public static SqlTable createEmptyLookupTable() {
        SqlTable table = new SqlTable();
        // Both the plain and the st_ column names are present, so toDto can read the table either
        // way.
        table.addField(new SqlTableField("id", Long.class));
        table.addField(new SqlTableField("code", String.class));
        table.addField(new SqlTableField("desc", String.class));
        table.addField(new SqlTableField("st_id", Long.class));
        table.addField(new SqlTableField("st_code", String.class));
        table.addField(new SqlTableField("st_desc", String.class));
        return table;
    }

    private static SlCacheKey cacheKey(String lookupType, long id) {
        SlCacheKey key = new SlCacheKey();
        key.setStType(lookupType);
        key.setId(id);
        key.setLang(currentLang());
        return key;
    }

    private static String currentLang() {
        UserDto user = CawContext.getUser();
        // With no user, or with a null or empty language, MessLib.sys_en is used. Cache keys built
        // here therefore always carry a language.
        return user != null && user.getLang() != null && !user.getLang().isEmpty() ? user.getLang() : MessLib.sys_en;
    }

    // ---- searches ---------------------------------------------------------------------------

    /**
     * A search of the lookup type with the conditions; checkRight checks the user's access, and
     * withFormat starts from the search's default system format.
     */
    public static StParameter getParam(String lookupType, long beId, String module, List<FormatCond> conds,
            boolean checkRight, boolean withFormat) {
        StParameter param = new StParameter();
        param.setStSearch(lookupType);
        param.setBeId(beId);
        param.setSrcModule(module);
        param.setCheckAccess(checkRight);
        param.setNeedShow(true);
        if (conds != null) {
            param.getAppendConds().addAll(conds);
        }
        if (withFormat) {
            StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
            if (info != null) {
                param.setFormat(getSysFormat(info, -1));
            }
        }
        return param;
    }

    /** Runs the search on the core server; null when the search service cannot be reached. */
    public static SearchResult getStResult(StParameter param) {
        try {
            return JNDILocator.getInstance().lookupEJB("SearchEJB", SearchLocal.class).searchData(param);
        } catch (NamingException e) {
            CawLog.logException(e);
            return null;
        }
    }

    /**
     * The first and last row (1-based, inclusive) of the parameter's page in a result of the size.
     */
    public static int[] getStartEndRow(StParameter param, int size) {
        // A start below 1 is raised to 1, and an end of 0 or less means the whole result. For
        // example, startRow 0 and endRow 50 with size 30 give {1, 30}. startRow 41 with size 30
        // gives {41, 30}, with start past end.
        int start = Math.max(param.getStartRow(), 1);
        int end = param.getEndRow() <= 0 ? size : Math.min(param.getEndRow(), size);
        return new int[]{start, end};
    }

    /** A copy of the search's system format with the id (else its first one); null if none. */
    public static Format getSysFormat(StSearchInfo info, long formatId) {
        Format format = info == null ? null : info.getI18nSysFormats(formatId);
        // The JSON round trip builds a new Format, so changes to the result do not reach the one
        // held in the search info.
        return format == null ? null : JSON.parseObject(JSON.toJSONString(format), Format.class);
    }

    public static SearchFormatSrc getFormatSrc(String stSearch) {
        StSearchInfo info = CawGlobal.getSearchInfo(stSearch);
        return info == null ? null : info.getFormatSrc();
    }

    /** The fields the search offers; with copy, a copy that the caller may change. */
    public static SearchFormatSrc getFormatSrc(String stSearch, boolean copy) {
        SearchFormatSrc src = getFormatSrc(stSearch);
        return src == null || !copy ? src : JSON.parseObject(JSON.toJSONString(src), SearchFormatSrc.class);
    }

    public static List<SearchField> getFooterCondFields(String stSearch) {
        SearchFormatSrc src = getFormatSrc(stSearch);
        // An unknown search gives a new empty list instead of null.
        return src == null ? new ArrayList<SearchField>() : src.getFooterCondFields();
    }

    /** Whether users may set up the lookup themselves (formats, name card, kanban ...). */
    public static boolean isSuportUdfLookup(String lookupType) {
        return isSuportUdfLookup(CawGlobal.getSearchInfo(lookupType));
    }

    public static boolean isSuportUdfLookup(StSearchInfo info) {
        return info != null && info.isUdfUse();
    }

    /**
     * The tables whose fields the format's columns show: the first part of a "table.column" name,
     * the search's own table for a plain column name.
     */
    public static Set<String> getFormatTableSet(Format format, StSearchInfo info) {
        Set<String> tables = new LinkedHashSet<>();
        if (format == null || format.getCols() == null) {
            return tables;
        }
        for (FormatCol col : format.getCols()) {
            String table = tableOf(col.getColName(), info);
            if (table != null) {
                tables.add(table);
            }
        }
        return tables;
    }

    /**
     * Whether the user may not see the column: its field right (frMap: table -> column -> right)
     * is hidden or censored.
     */
    public static boolean isfieldHidden(String colName, StSearchInfo info, Map<String, Map<String, FieldRight>> frMap) {
        if (frMap == null || colName == null) {
            return false;
        }
        Map<String, FieldRight> rights = frMap.get(tableOf(colName, info));
        if (rights == null) {
            return false;
        }
        // The part after the first dot is the column: "t1.code" gives "code", and "a.b.c" gives
        // "b". A name without a dot is its own key.
        String[] parts = colName.split("\\.");
        FieldRight right = rights.get(parts.length > 1 ? parts[1] : parts[0]);
        // Any other right, or no right for the column, counts as visible.
        return right == FieldRight.hidden || right == FieldRight.censored;
    }

    private static String tableOf(String colName, StSearchInfo info) {
        if (colName == null) {
            return null;
        }
        // A dot at position 0 does not count, so a name like ".x" is treated as a plain column
        // name. "t1.code" gives "t1".
        int dot = colName.indexOf('.');
        if (dot > 0) {
            return colName.substring(0, dot);
        }
        StInfo stInfo = info == null ? null : CawGlobal.getStInfo(info.getSrcSt());
        return stInfo == null ? null : stInfo.getTable();
    }

    /**
     * The name card of a result column: when the column holds the id of a lookup that has name
     * cards, that lookup type and the column; else null.
     */
    public static StNameCard getStNameCard(StSearchInfo info, String stSearch, String colName) {
        if (info == null || colName == null) {
            return null;
        }
        StInfo stInfo = CawGlobal.getStInfo(info.getSrcSt());
        // The search table's own columns are tried first, then the search's slave columns.
        StCol col = stInfo == null ? null : stInfo.getCols().get(colName);
        if (col == null) {
            col = info.getSlaveCols().get(colName);
        }
        CawPattern pattern = col == null ? null : CawGlobal.getPattern(col.getPattern());
        // The instanceof test is false for null as well, so an unknown column or pattern also
        // gives null.
        if (!(pattern instanceof LookupPattern)) {
            return null;
        }
        StSearchInfo target = CawGlobal.getSearchInfo(pattern.getCode());
        if (target == null || !target.isNameCardSupport()) {
            return null;
        }
        StNameCard card = new StNameCard();
        card.setSearchType(pattern.getCode());
        card.setIdField(colName);
        return card;
    }

    /**
     * The condition that keeps users without the right to open other users' records of the menu
     * to their own records (created by them); null when they have that right.
     */
    public static FormatCond getOtherUserRight(FrameRight right, String menuCode, long beId) {
        UserDto user = CawContext.getUser();
        // Admins, users with the open_other right, a null frame right or no user all get no
        // condition.
        if (right == null || right.isOpen_other() || user == null || user.isAdmin()) {
            return null;
        }
        FormatCond cond = new FormatCond();
        cond.setLeftField("createUid");
        cond.setOperator(Operators.EQUAL.getValue());
        // The uid goes in as text, so the condition reads createUid equal to that number.
        cond.setRightField(String.valueOf(user.getUid()));
        return cond;
    }

    // ---- conditions -------------------------------------------------------------------------

    /** The condition "field in (values)"; text values are quoted. */
    public static FormatCond genInCond(String field, Collection<?> values) {
        FormatCond cond = new FormatCond();
        cond.setLeftField(field);
        cond.setOperator(Operators.IN.getValue());
        cond.setRightField(joinValues(values));
        return cond;
    }

    private static String joinValues(Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // Numbers and Booleans go in as they are. Anything else is quoted, with single quotes
            // doubled, and null becomes 'null'. For example, [1, "it's"] gives 1,'it''s'. An empty
            // collection gives "".
            sb.append(v instanceof Number || v instanceof Boolean ? v.toString() : "'" + String.valueOf(v).replace("'", "''") + "'");
        }
        return sb.toString();
    }

    /** Whether the filter holds no condition (nested groups included). */
    public static boolean isEmptyFilter(FilterGroupDto filter) {
        if (filter == null) {
            return true;
        }
        for (FilterCriteria c : filter.getCriterias()) {
            // Null entries are ignored, and a nested group counts only when it holds a condition
            // itself.
            if (c instanceof FilterGroupDto ? !isEmptyFilter((FilterGroupDto) c) : c != null) {
                return false;
            }
        }
        return true;
    }

    /** Whether the filter, as JSON text, holds no condition. */
    public static boolean isEmptyFilter(String filterJson) {
        if (filterJson == null || filterJson.trim().isEmpty()) {
            return true;
        }
        return isEmptyFilter(JSON.parseObject(filterJson, FilterGroupDto.class));
    }

    /**
     * The filter as search conditions. Each condition joins the one before it with its group's
     * mode; the conditions of a nested group follow on in the same list.
     */
    public static List<FormatCond> filter2Cond(FilterGroupDto filter) {
        List<FormatCond> conds = new ArrayList<>();
        addConds(conds, filter);
        return conds;
    }

    private static void addConds(List<FormatCond> conds, FilterGroupDto group) {
        if (group == null) {
            return;
        }
        for (FilterCriteria c : group.getCriterias()) {
            if (c instanceof FilterGroupDto) {
                // The nested group is flattened: its conditions join with its own mode, and the
                // grouping itself is lost. For example, and[a, or[b, c]] gives a and, b or, c or.
                addConds(conds, (FilterGroupDto) c);
            } else if (c instanceof FilterCriteriaDto) {
                FilterCriteriaDto dto = (FilterCriteriaDto) c;
                // A criterion with no operator is taken as equal.
                Operators op = dto.getOperator() == null ? Operators.EQUAL : dto.getOperator();
                FormatCond cond = new FormatCond();
                cond.setLeftField(dto.getField());
                cond.setOperator(op.getValue());
                cond.setRightField(toRightField(op, dto.getValue()));
                // Any mode other than or gives "and".
                cond.setAndOr(group.getMode() == FilterGroupDto.FilterMode.or ? "or" : "and");
                conds.add(cond);
            }
        }
    }

    private static String toRightField(Operators op, Object value) {
        if (op == Operators.IN || op == Operators.NOTIN) {
            if (value instanceof Object[]) {
                return joinValues(Arrays.asList((Object[]) value));
            }
            if (value instanceof Collection) {
                return joinValues((Collection<?>) value);
            }
            // Other values are split on commas and each part is quoted as text, so "1,2" gives
            // '1','2'.
            return joinValues(Arrays.asList(String.valueOf(value).split(",")));
        }
        // Dates go through DateLib.dateTimeToString, and null becomes an empty text.
        String text = value instanceof Date ? DateLib.dateTimeToString((Date) value)
                : value == null ? "" : value.toString();
        switch (op) {
            case CONTAINS:
            case DOSENOTCONTAIN:
                // For example, "abc" gives "%abc%" for a contains test.
                return "%" + text + "%";
            case STARTWITH:
            case NOTSTARTWITH:
                return text + "%";
            case ENDWITH:
            case NOTENDWITH:
                return "%" + text;
            default:
                return text;
        }
    }

    /** The search conditions as a filter (the reverse of filter2Cond for a flat filter). */
    public static FilterGroupDto cond2Filter(List<FormatCond> conds) {
        FilterGroupDto group = new FilterGroupDto(FilterGroupDto.FilterMode.and);
        if (conds == null) {
            return group;
        }
        // The group is made "or" only when there is more than one condition and every one after
        // the first says "or". The first condition's andOr joins nothing and is not looked at. For
        // example, [x, or y, and z] stays "and".
        boolean allOr = conds.size() > 1;
        for (int i = 1; i < conds.size(); i++) {
            allOr &= "or".equals(conds.get(i).getAndOr());
        }
        if (allOr) {
            group.setMode(FilterGroupDto.FilterMode.or);
        }
        for (FormatCond cond : conds) {
            // Conditions without a left field are left out of the filter.
            if (cond.getLeftField() == null || cond.getLeftField().isEmpty()) {
                continue;
            }
            Operators op = Operators.getOperator(cond.getOperator());
            // An operator code that Operators does not know is taken as equal.
            if (op == null) {
                op = Operators.EQUAL;
            }
            group.addCriteria(new FilterCriteriaDto(cond.getLeftField(), op, fromRightField(op, cond.getRightField())));
        }
        return group;
    }

    private static Object fromRightField(Operators op, String right) {
        if (right == null) {
            return null;
        }
        switch (op) {
            case IN:
            case NOTIN:
                // This reverses joinValues: "'it''s', 5" gives ["it's", "5"]. Numbers come back as
                // text, and a lone "'" stays as it is.
                String[] parts = right.split(",");
                for (int i = 0; i < parts.length; i++) {
                    String p = parts[i].trim();
                    parts[i] = p.length() > 1 && p.startsWith("'") && p.endsWith("'")
                            ? p.substring(1, p.length() - 1).replace("''", "'") : p;
                }
                return parts;
            case CONTAINS:
            case DOSENOTCONTAIN:
            case STARTWITH:
            case NOTSTARTWITH:
            case ENDWITH:
            case NOTENDWITH:
                // At most one % is taken off each end: "%abc%" gives "abc".
                String text = right.startsWith("%") ? right.substring(1) : right;
                return text.endsWith("%") ? text.substring(0, text.length() - 1) : text;
            default:
                return right;
        }
    }
}
