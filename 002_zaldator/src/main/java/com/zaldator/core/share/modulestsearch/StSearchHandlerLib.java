package com.zaldator.core.share.modulestsearch;

import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.handler.HandlerLoader;
import com.zaldator.core.share.meta.search.StParameter;

/**
 * Runs the handlers that the apps hook into the lookups opened from a module's records (hook
 * "stSearch:" + module): they adjust the lookup's search to the record being edited.
 */
public class StSearchHandlerLib {

    /** A handler of a module's lookups. */
    public interface StSearchHandler {

        /** Whether the handler adjusts lookups of the type. */
        boolean isSupport(String stSearch);

        /** Adjusts the search of a lookup opened from the field (table, column, row) of the record. */
        void setStParam(StParameter param, SqlEntity entity, String tableName, String colName, int rowIndex);
    }

    /**
     * True as soon as one handler under "stSearch:" + module accepts the type. False when none is
     * registered or none accepts it.
     */
    public static boolean containStSearchHandler(String module, String stSearch) {
        for (StSearchHandler handler : HandlerLoader.create("stSearch:" + module, StSearchHandler.class)) {
            if (handler.isSupport(stSearch)) {
                return true;
            }
        }
        return false;
    }

    public static void setStParam(String module, StParameter param, SqlEntity entity, String tableName,
            String colName, int rowIndex) {
        // Every accepting handler runs, in the loader's order, so a later one sees and may
        // overwrite an earlier one's changes to param. param must not be null.
        for (StSearchHandler handler : HandlerLoader.create("stSearch:" + module, StSearchHandler.class)) {
            if (handler.isSupport(param.getStSearch())) {
                handler.setStParam(param, entity, tableName, colName, rowIndex);
            }
        }
    }
}
