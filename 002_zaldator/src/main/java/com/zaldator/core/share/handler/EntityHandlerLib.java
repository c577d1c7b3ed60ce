/*
 * Sends each hook call to every EntityHandler that HandlerLoader finds for "entity:" + module, in
 * the order it lists them, and joins their answers in one of three ways. Check-result maps go
 * through merge, which never replaces a failed result. Column and table maps, sets and lists are
 * unioned into fresh collections, so those results are never null. The message, order and id hooks
 * return the first non-null answer. Void hooks run every handler on the same arguments, so each
 * one sees what earlier handlers changed in shared objects.
 */
package com.zaldator.core.share.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dataTran.DataExportConfig;
import com.zaldator.core.share.dataTran.DataImportConfig;
import com.zaldator.core.share.dto.WorkbookMapping;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.util.ireport.PdfEmailDto;

/**
 * Runs the entity handlers that the apps hook into a module (hook "entity:" + module, see
 * HandlerLoader) and joins their answers: maps and sets are merged, the first message or order
 * given wins.
 */
public class EntityHandlerLib {

    /** The handlers of the module (or of another hook name, such as "wftodoWidget"). */
    public static List<EntityHandler> getHanlders(String module) {
        // The handlers are looked up again on every call; nothing is cached here.
        return HandlerLoader.create("entity:" + module, EntityHandler.class);
    }

    public static Map<Long, CheckResult> beforeBactchAction(String module, String action, Set<Long> ids, long beId) {
        // Stays null when no handler gives a map, so callers must tell "no checks" (null) from
        // "checks that all pass".
        Map<Long, CheckResult> result = null;
        for (EntityHandler h : getHanlders(module)) {
            result = merge(result, h.beforeBactchAction(module, action, ids, beId));
        }
        return result;
    }

    public static Map<String, CheckResult> beforehandleEntities(boolean save, Map<String, SqlEntity> entities,
            String menuCode, String module, long beId, DataImportConfig config) {
        Map<String, CheckResult> result = null;
        for (EntityHandler h : getHanlders(module)) {
            result = merge(result, h.beforehandleEntities(save, entities, menuCode, module, beId, config));
        }
        return result;
    }

    /**
     * Later handlers are not asked once one returns a message.
     */
    public static CheckMsg checkInfoBeforeDataImport(String menuCode, String module, long beId,
            WorkbookMapping mapping, DataImportConfig config) {
        for (EntityHandler h : getHanlders(module)) {
            CheckMsg msg = h.checkInfoBeforeDataImport(menuCode, module, beId, mapping, config);
            if (msg != null) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Every handler edits the same record in turn, so a later handler sees the changes of earlier
     * ones.
     */
    public static void handlerEntityBeforeImport(SqlEntity entity, String module, boolean save, long beId,
            DataImportConfig config) {
        for (EntityHandler h : getHanlders(module)) {
            h.handlerEntityBeforeImport(entity, module, save, beId, config);
        }
    }

    /**
     * Only the first non-null ordering counts; the rest are not called. Null means no handler
     * reordered the records.
     */
    public static Map<String, SqlEntity> orderEntityBeforeCheckData(Map<String, SqlEntity> entities, String module) {
        for (EntityHandler h : getHanlders(module)) {
            Map<String, SqlEntity> ordered = h.orderEntityBeforeCheckData(entities, module);
            if (ordered != null) {
                return ordered;
            }
        }
        return null;
    }

    public static void afterDataImportFinished(String module, long beId, DataImportConfig config, Set<Long> updatedIds) {
        for (EntityHandler h : getHanlders(module)) {
            h.afterDataImportFinished(module, beId, config, updatedIds);
        }
    }

    /**
     * Lists for the same table are concatenated. If two handlers each add one column to "main",
     * the "main" list holds both, in handler order.
     */
    public static Map<String, List<DdColumn>> getImportExtraColumn(String module, long beId) {
        Map<String, List<DdColumn>> result = new HashMap<>();
        for (EntityHandler h : getHanlders(module)) {
            mergeLists(result, h.getImportExtraColumn(module, beId));
        }
        return result;
    }

    public static Map<String, Set<String>> getImportSkipColumn(String module, long beId) {
        Map<String, Set<String>> result = new HashMap<>();
        for (EntityHandler h : getHanlders(module)) {
            mergeSets(result, h.getImportSkipColumn(module, beId));
        }
        return result;
    }

    /**
     * Union of every handler's tables. An empty set, never null, means nothing is skipped.
     */
    public static Set<String> getImportSkipTable(String module, long beId) {
        Set<String> result = new HashSet<>();
        for (EntityHandler h : getHanlders(module)) {
            Set<String> tables = h.getImportSkipTable(module, beId);
            if (tables != null) {
                result.addAll(tables);
            }
        }
        return result;
    }

    public static Map<String, List<DdColumn>> getExportExtraColumn(String module, long beId) {
        Map<String, List<DdColumn>> result = new HashMap<>();
        for (EntityHandler h : getHanlders(module)) {
            mergeLists(result, h.getExportExtraColumn(module, beId));
        }
        return result;
    }

    public static Map<String, Set<String>> getExportSkipColumn(String module, long beId) {
        Map<String, Set<String>> result = new HashMap<>();
        for (EntityHandler h : getHanlders(module)) {
            mergeSets(result, h.getExportSkipColumn(module, beId));
        }
        return result;
    }

    public static Set<String> getExportSkipTable(String module, long beId) {
        Set<String> result = new HashSet<>();
        for (EntityHandler h : getHanlders(module)) {
            Set<String> tables = h.getExportSkipTable(module, beId);
            if (tables != null) {
                result.addAll(tables);
            }
        }
        return result;
    }

    /**
     * The conditions of all handlers are appended in handler order into one list.
     */
    public static List<FormatCond> getExtendCondsForExport(String module, long beId, DataExportConfig config) {
        List<FormatCond> result = new ArrayList<>();
        for (EntityHandler h : getHanlders(module)) {
            List<FormatCond> conds = h.getExtendCondsForExport(module, beId, config);
            if (conds != null) {
                result.addAll(conds);
            }
        }
        return result;
    }

    public static void handlePdfEmailDto(PdfEmailDto emailDto, Set<Long> mainIds, String module, String menuCode,
            long beId) {
        for (EntityHandler h : getHanlders(module)) {
            h.handlePdfEmailDto(emailDto, mainIds, module, menuCode, beId);
        }
    }

    /**
     * Every handler may reorder the same table, so the last handler's order is the one left.
     */
    public static void sortBatchDeleteData(String module, String menuCode, SqlTable deleteData, long beId) {
        for (EntityHandler h : getHanlders(module)) {
            h.sortBatchDeleteData(module, menuCode, deleteData, beId);
        }
    }

    /**
     * The ids of the lookup's records with the codes (code -> id; codes not found are left out).
     * A handler of the module may resolve them; else the lookup is searched on codeField ("code"
     * when null), with the extra conditions, in the business entity.
     */
    public static Map<String, Long> getIdByCode(String lookupType, String codeField, List<String> codes,
            List<FormatCond> conds, long beId, String module, SqlEntity entity, String tableName, String fieldName,
            int rowIndex) {
        // A handler that answers, even with an empty map, stops the search. That answer is
        // returned as is, without the lookup below.
        for (EntityHandler h : getHanlders(module)) {
            Map<String, Long> ids = h.getIdByCode(lookupType, codeField, codes, conds, beId, module, entity,
                    tableName, fieldName, rowIndex);
            if (ids != null) {
                return ids;
            }
        }
        // A LinkedHashMap keeps the codes in the order the lookup returns them.
        Map<String, Long> result = new LinkedHashMap<>();
        if (codes == null || codes.isEmpty()) {
            return result;
        }
        StringBuilder in = new StringBuilder();
        for (String code : codes) {
            if (in.length() > 0) {
                in.append(',');
            }
            // Each code is wrapped in single quotes, with inner quotes doubled, and the codes are
            // joined by commas: ["A", "O'B"] gives 'A','O''B'.
            in.append('\'').append(code.replace("'", "''")).append('\'');
        }
        FormatCond codeCond = new FormatCond();
        // Added after the caller's conditions, so the lookup applies both together.
        codeCond.setLeftField(codeField == null ? "code" : codeField);
        codeCond.setOperator(Operators.IN.getValue());
        codeCond.setRightField(in.toString());
        List<FormatCond> allConds = new ArrayList<>();
        if (conds != null) {
            allConds.addAll(conds);
        }
        allConds.add(codeCond);
        // The last argument is false.
        Map<Long, StLookupDto> found = StLookupLib.getSearchDto(lookupType, allConds, beId, module, false);
        for (StLookupDto dto : found.values()) {
            // Drops records whose code was not asked for. If two records share a code, the later
            // one's id is kept.
            if (codes.contains(dto.getCode())) {
                result.put(dto.getCode(), dto.getId());
            }
        }
        return result;
    }

    /**
     * Adds the results of "more" to "result", creating it on the first non-null map. For example,
     * handler one fails id 5 and handler two passes it: id 5 stays failed. If the first result
     * passes, a later result, pass or fail, replaces it.
     */
    private static <K> Map<K, CheckResult> merge(Map<K, CheckResult> result, Map<K, CheckResult> more) {
        if (more == null) {
            return result;
        }
        if (result == null) {
            result = new LinkedHashMap<>();
        }
        for (Map.Entry<K, CheckResult> e : more.entrySet()) {
            CheckResult old = result.get(e.getKey());
            // A failed result is kept over a passed one.
            if (old == null || old.isPass()) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    private static void mergeLists(Map<String, List<DdColumn>> result, Map<String, List<DdColumn>> more) {
        if (more != null) {
            for (Map.Entry<String, List<DdColumn>> e : more.entrySet()) {
                if (!result.containsKey(e.getKey())) {
                    result.put(e.getKey(), new ArrayList<DdColumn>());
                }
                // Appends to the list made on the first sighting of the table, so the lists the
                // handlers returned are not changed.
                result.get(e.getKey()).addAll(e.getValue());
            }
        }
    }

    /**
     * Works like mergeLists, but with sets, so a column named by two handlers appears once.
     */
    private static void mergeSets(Map<String, Set<String>> result, Map<String, Set<String>> more) {
        if (more != null) {
            for (Map.Entry<String, Set<String>> e : more.entrySet()) {
                if (!result.containsKey(e.getKey())) {
                    result.put(e.getKey(), new HashSet<String>());
                }
                result.get(e.getKey()).addAll(e.getValue());
            }
        }
    }
}
