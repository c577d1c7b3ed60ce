/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Plain table rows
 * that the web layer reads and writes through sqlTableData.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * sqlTableData/read?table&amp;dataId&amp;simpleCond&amp;fields, save?table&amp;sqlTable (rows with id 0
 * are added, others replace the stored row), create (adds the rows, answers the first new id) and
 * delete?table&amp;dataId. A module's main table reads and writes that module's records; any other
 * table is a plain collection of rows.
 */
public class TableDataService extends ServiceBase {

    public TableDataService(CoreStore store) {
        super(store);
    }

    /** The store collection that holds a plain table's rows. */
    public static String collection(String table) {
        return "table:" + table;
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("sqlTableData/read", this::read);
        routes.add("sqlTableData/save", req -> save(req.q("table"), req.q("sqlTable"), uid(req), false));
        routes.add("sqlTableData/create", req -> save(req.q("table"), req.q("sqlTable"), uid(req), true));
        routes.add("sqlTableData/delete", this::delete);
    }

    private Module moduleOf(String table) {
        for (Module module : store.getModules().values()) {
            if (module.getMainTable().equals(table)) {
                return module;
            }
        }
        return null;
    }

    /** The rows of a table: a module's records' main rows, or the plain collection. */
    public List<JSONObject> rowsOf(String table) {
        Module module = moduleOf(table);
        if (module == null) {
            return store.find(collection(table), r -> true);
        }
        List<JSONObject> result = new ArrayList<>();
        for (SqlEntity entity : store.listRecords(module.getName())) {
            result.addAll(rows(entity.getMainData()));
        }
        return result;
    }

    private CoreAnswer read(CoreRequest req) {
        String tableName = req.q("table");
        long id = req.qLong("dataId");
        String cond = req.q("simpleCond");
        List<JSONObject> all;
        List<JSONObject> found = new ArrayList<>();
        try {
            all = rowsOf(tableName);
            for (JSONObject row : all) {
                if (id > 0 ? row.getLongValue("id") == id : cond.trim().isEmpty() || SearchService.testText(row, cond)) {
                    found.add(row);
                }
            }
        } catch (IllegalArgumentException e) {
            return CoreAnswer.bad(e.getMessage());
        }
        SqlTable table = store.emptyTable(tableName);
        if (table.getFieldCount() == 0) {
            table = table(tableName, all.isEmpty() ? found : all.subList(0, 1));
            table.clear();
        }
        for (JSONObject row : found) {
            for (String f : row.keySet()) {
                if (!table.isFieldExist(f)) {
                    table.addField(new SqlTableField(f, row.get(f) == null ? String.class : row.get(f).getClass()));
                }
            }
            int r = table.addRow();
            for (String f : row.keySet()) {
                table.setValue(r, f, row.get(f));
            }
        }
        if (req.has("fields")) {
            List<String> keep = JSON.parseArray(req.q("fields"), String.class);
            for (String f : table.getFieldsName()) {
                if (!keep.contains(f) && !"id".equals(f)) {
                    table.deleteField(f);
                }
            }
        }
        return CoreAnswer.ok(table);
    }

    private CoreAnswer save(String tableName, String tableJson, long uid, boolean create) {
        SqlTable data = JSON.parseObject(tableJson, SqlTable.class);
        if (tableName.isEmpty() || data == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No table to save");
        }
        Module module = moduleOf(tableName);
        long firstId = 0;
        for (JSONObject row : rows(data)) {
            long id = create ? 0L : row.getLongValue("id");
            if (module != null) {
                SqlEntity entity = id > 0 ? store.readRecord(module.getName(), id, 0) : store.newEntity(module.getName());
                if (entity == null) {
                    return CoreAnswer.error(CawError.EMPTY_DATA, "No record " + id + " in " + tableName);
                }
                for (String f : row.keySet()) {
                    if (entity.getMainData().isFieldExist(f) && !"id".equals(f)) {
                        entity.getMainData().setValue(1, f, row.get(f));
                    }
                }
                id = store.saveRecord(module.getName(), entity, uid);
            } else if (id > 0) {
                JSONObject stored = store.findOne(collection(tableName), r -> r.getLongValue("id") == row.getLongValue("id"));
                if (stored == null) {
                    return CoreAnswer.error(CawError.EMPTY_DATA, "No row " + id + " in " + tableName);
                }
                stored.putAll(row);
            } else {
                row.remove("id");
                id = store.addRow(collection(tableName), row);
            }
            firstId = firstId == 0 ? id : firstId;
        }
        return create ? CoreAnswer.ok(firstId) : CoreAnswer.ok();
    }

    private CoreAnswer delete(CoreRequest req) {
        String tableName = req.q("table");
        long id = req.qLong("dataId");
        Module module = moduleOf(tableName);
        boolean done = module != null ? store.deleteRecord(module.getName(), id, uid(req))
                : store.remove(collection(tableName), r -> r.getLongValue("id") == id) > 0;
        return done ? CoreAnswer.ok() : CoreAnswer.error(CawError.EMPTY_DATA, "No row " + id + " in " + tableName);
    }
}
