package com.zaldator.core.share.dataobject;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The data object handlers, by name: those an app lists as services of DataObjectHandler
 * (META-INF/services).
 */
public class DataObjectLib {

    /**
     * A LinkedHashMap, so handlers keep the service order that getDependList falls back to.
     */
    private static final Map<String, DataObjectHandler> HANDLERS = new LinkedHashMap<>();
    private static boolean loaded;

    private DataObjectLib() {
    }

    private static synchronized Map<String, DataObjectHandler> handlers() {
        if (!loaded) {
            // Set before the loop, so a failure while loading is not retried. Also, a handler that
            // calls back into this class while being loaded sees only the handlers loaded so far;
            // the lock is reentrant.
            loaded = true;
            for (DataObjectHandler handler : ServiceLoader.load(DataObjectHandler.class)) {
                // putIfAbsent, so the first handler listed under a name wins and later ones with
                // that name are dropped.
                HANDLERS.putIfAbsent(handler.getName(), handler);
            }
        }
        // The shared map itself, so callers must not change it.
        return HANDLERS;
    }

    /** The handler of a name, or null. */
    public static DataObjectHandler getDataObjectHandler(String name) {
        return handlers().get(name);
    }

    /**
     * All handlers in install order: each after the handlers it depends on (a dependency that is
     * not listed, or a cycle, is passed over), otherwise in the order they were listed.
     */
    public static List<DataObjectHandler> getDependList() {
        Map<String, DataObjectHandler> all = handlers();
        Set<String> done = new LinkedHashSet<>();
        for (String name : all.keySet()) {
            // A fresh path for each root finds cycles. The shared done set places each handler
            // once.
            addInOrder(name, all, done, new LinkedHashSet<String>());
        }
        List<DataObjectHandler> list = new ArrayList<>();
        for (String name : done) {
            // Never null, since done only holds keys of all.
            list.add(all.get(name));
        }
        return list;
    }

    private static void addInOrder(String name, Map<String, DataObjectHandler> all, Set<String> done, Set<String> path) {
        // Stops on a handler already placed, on a dependency that is not listed, and on a name
        // already on the current path. path.add returns false for the last one, which is a cycle.
        if (done.contains(name) || !all.containsKey(name) || !path.add(name)) {
            return;
        }
        // Dependencies are placed before the handler itself. If A depends on B and A is listed
        // first, the order is still B then A. With a cycle A→B→A, starting at A gives B then A.
        for (String depend : all.get(name).getDepends()) {
            addInOrder(depend, all, done, path);
        }
        done.add(name);
    }

    /** The handlers of each menu, by menu code, in install order. */
    public static Map<String, List<DataObjectHandler>> getMenuOrderHandler() {
        Map<String, List<DataObjectHandler>> map = new LinkedHashMap<>();
        for (DataObjectHandler handler : getDependList()) {
            // Menus follow the install order of their first handler.
            map.computeIfAbsent(handler.getMenuCode(), k -> new ArrayList<DataObjectHandler>()).add(handler);
        }
        return map;
    }

    /**
     * The codes an import could not find, one row each (handler, table, column, code), sorted.
     *
     * @param columnMap by handler name, table and column, the codes not found
     */
    public static SqlTable genErrorSqlTable(Map<String, Map<String, Map<String, Set<String>>>> columnMap) {
        // An empty columnMap yields the four columns with no rows.
        SqlTable table = new SqlTable("errorCode");
        table.addField(new SqlTableField("handler", String.class));
        table.addField(new SqlTableField("tableName", String.class));
        table.addField(new SqlTableField("column", String.class));
        table.addField(new SqlTableField("code", String.class));
        // TreeMap copies sort by key in natural order and throw on a null key, so handler, table
        // and column names must not be null.
        for (Map.Entry<String, Map<String, Map<String, Set<String>>>> handler : new TreeMap<>(columnMap).entrySet()) {
            for (Map.Entry<String, Map<String, Set<String>>> tbl : new TreeMap<>(handler.getValue()).entrySet()) {
                for (Map.Entry<String, Set<String>> col : new TreeMap<>(tbl.getValue()).entrySet()) {
                    // A TreeSet sorts codes by String order, case-sensitively ("B" comes before
                    // "a"), and throws on a null code.
                    for (String code : new TreeSet<>(col.getValue())) {
                        int row = table.addRow();
                        table.setString(row, "handler", handler.getKey());
                        table.setString(row, "tableName", tbl.getKey());
                        table.setString(row, "column", col.getKey());
                        table.setString(row, "code", code);
                    }
                }
            }
        }
        return table;
    }
}
