package com.zaldator.core.share.ds;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The data dictionary of a data source as queries and reports see it: its tables, the data
 * pattern of each column, and its lookups and patterns. The system data source (id 0) is
 * described by the caches that the core server fills; an external data source carries no
 * dictionary in this web layer, so it has no tables, lookups or patterns here and its columns are
 * taken as they come.
 */
public class DataMaskLib {

    /** Cache of the data dictionary tables, by table name. */
    public static final String DD_TABLE_CACHE = "ddTableCache";
    /** Cache of the data patterns, by pattern code. */
    public static final String PATTERN_CACHE = "patternCache";

    private DataMaskLib() {
    }

    /**
     * Only id 0 counts as the system data source. Every other id, negatives included, is treated
     * as external.
     */
    private static boolean isSystem(long dsId) {
        return dsId == 0L;
    }

    /** The dictionary table of a data source, or null when it has none of that name. */
    public static DdTable getDDTable(long dsId, String tableName) {
        // Null and empty names return null before reaching CawGlobal, as do all external data
        // sources.
        if (!isSystem(dsId) || tableName == null || tableName.isEmpty()) {
            return null;
        }
        return CawGlobal.getDDTable(tableName);
    }

    /** The data pattern of a table column, or null when the column or its pattern is unknown. */
    public static CawPattern getPattern(long dsId, String tableName, String colName) {
        DdTable table = getDDTable(dsId, tableName);
        if (table == null || colName == null) {
            return null;
        }
        // The column is found by exact key, so a name spelled differently finds nothing.
        DdColumn column = table.getColumn().get(colName);
        // An empty pattern code is treated like none, so CawGlobal.getPattern is asked only for
        // non-empty codes.
        if (column == null || column.getDefPattern() == null || column.getDefPattern().isEmpty()) {
            return null;
        }
        return CawGlobal.getPattern(column.getDefPattern());
    }

    /** A lookup of a data source, or null when it has none of that type. */
    public static StSearchInfo getSearchInfo(long dsId, String lookupType) {
        if (!isSystem(dsId) || lookupType == null || lookupType.isEmpty()) {
            return null;
        }
        return CawGlobal.getSearchInfo(lookupType);
    }

    /** The names of the tables of a data source, sorted. */
    public static List<String> getTableList(long dsId) {
        // For the system source each call returns a new ArrayList. External sources get
        // Collections.emptyList(), which is immutable, so callers must not add to the result.
        return isSystem(dsId) ? cacheKeys(DD_TABLE_CACHE) : Collections.<String>emptyList();
    }

    /** The lookup types of a data source, sorted. */
    public static List<String> getSearchList(long dsId) {
        return isSystem(dsId) ? cacheKeys(StSearchInfo.CACHE_KEY) : Collections.<String>emptyList();
    }

    /** The pattern codes of a data source, sorted. */
    public static List<String> getPatternList(long dsId) {
        return isSystem(dsId) ? cacheKeys(PATTERN_CACHE) : Collections.<String>emptyList();
    }

    private static List<String> cacheKeys(String cacheName) {
        List<String> names = new ArrayList<>();
        // A cache that does not exist yet gives an empty list rather than an error.
        if (CawCache.isCacheExist(cacheName)) {
            Collection<?> keys = CawCache.getCache(cacheName).getKeys();
            for (Object key : keys) {
                // String.valueOf turns a null key into the text "null" rather than failing.
                names.add(String.valueOf(key));
            }
        }
        // Natural String order is case-sensitive. For example, "Zone" sorts before "area", because
        // upper-case letters come before lower-case ones.
        Collections.sort(names);
        return names;
    }
}
