package com.zaldator.core.share.handler;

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
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.util.ireport.PdfEmailDto;
import com.zaldator.workflow.data.DynamicField;

/**
 * Hooks of an app into the jobs on a module's records (imports, exports, batch actions, workflow,
 * telescope). Every hook has a default that changes nothing; a handler overrides those it needs.
 * EntityHandlerLib runs the handlers of a module.
 */
public interface EntityHandler {

    /** Checks before a batch action ("submit", "update", "delete" ...) on the records; id -> result. */
    default Map<Long, CheckResult> beforeBactchAction(String module, String action, Set<Long> ids, long beId) {
        // Null means no check. EntityHandlerLib merges the maps of all handlers, keeping a failed
        // result over a passed one for the same id.
        return null;
    }

    /** Checks before imported records are checked or saved; record code -> result. */
    default Map<String, CheckResult> beforehandleEntities(boolean save, Map<String, SqlEntity> entities,
            String menuCode, String module, long beId, DataImportConfig config) {
        return null;
    }

    /**
     * A non-null message ends the search in EntityHandlerLib, so the first handler that gives one
     * wins.
     */
    default CheckMsg checkInfoBeforeDataImport(String menuCode, String module, long beId, WorkbookMapping mapping,
            DataImportConfig config) {
        return null;
    }

    /**
     * May change the record in place. Every handler runs in turn, so each sees the changes of the
     * ones before it.
     */
    default void handlerEntityBeforeImport(SqlEntity entity, String module, boolean save, long beId,
            DataImportConfig config) {
    }

    /** The order the imported records are checked in; null keeps theirs. */
    default Map<String, SqlEntity> orderEntityBeforeCheckData(Map<String, SqlEntity> entities, String module) {
        return null;
    }

    default void afterDataImportFinished(String module, long beId, DataImportConfig config, Set<Long> updatedIds) {
    }

    /** Extra columns by table. */
    default Map<String, List<DdColumn>> getImportExtraColumn(String module, long beId) {
        return null;
    }

    /** Columns left out by table. */
    default Map<String, Set<String>> getImportSkipColumn(String module, long beId) {
        return null;
    }

    default Set<String> getImportSkipTable(String module, long beId) {
        return null;
    }

    default Map<String, List<DdColumn>> getExportExtraColumn(String module, long beId) {
        return null;
    }

    default Map<String, Set<String>> getExportSkipColumn(String module, long beId) {
        return null;
    }

    default Set<String> getExportSkipTable(String module, long beId) {
        return null;
    }

    default List<FormatCond> getExtendCondsForExport(String module, long beId, DataExportConfig config) {
        return null;
    }

    /**
     * May change the dto in place. All handlers of the module run on the same dto.
     */
    default void handlePdfEmailDto(PdfEmailDto emailDto, Set<Long> mainIds, String module, String menuCode, long beId) {
    }

    /**
     * May reorder deleteData in place. A later handler sees the order left by an earlier one.
     */
    default void sortBatchDeleteData(String module, String menuCode, SqlTable deleteData, long beId) {
    }

    /** Record ids by code, when the handler resolves the codes itself; null leaves it to the lookup. */
    default Map<String, Long> getIdByCode(String lookupType, String codeField, List<String> codes,
            List<FormatCond> conds, long beId, String module, SqlEntity entity, String tableName,
            String fieldName, int rowIndex) {
        return null;
    }

    /** Tables besides the module's own that value-change rules may read from. */
    default List<DdTable> getExtraTableSrc(String module, String srcTable) {
        return null;
    }

    /**
     * Null adds nothing. The sets of all handlers are not merged here, as EntityHandlerLib does
     * not call these hooks.
     */
    default Set<String> appendCoverRange(String module) {
        return null;
    }

    default Set<String> excludeCoverRange(String module) {
        return null;
    }

    default List<DynamicField> extendDynamicField(String module) {
        return null;
    }

    default Map<String, String> extendDynamicPatorSource(String module) {
        return null;
    }

    default Map<String, String> extendDynamicPatorShip(String module) {
        return null;
    }

    default Set<String> excludeDynamicPatorSource(String module) {
        return null;
    }

    default String getWfTodoWidgetExtendDesc(String module, long docId, long beId) {
        return null;
    }
}
