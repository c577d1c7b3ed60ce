/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. User-defined
 * fields and tables: kept as rows, and added to (or dropped from) the data dictionary tables.
 */
package com.zaldator.stubs.service;

import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreCaches;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * udfField/getField/{module}?tableName (ModuleUdfField: module, table, fields), saveField
 * (udfFieldJson, moduleName: answers the id), saveTable/{module} (udfFieldJson of a UdfTable:
 * answers the id), deleteField?fieldId, deleteTable?tableId; udfLogic/get/{module}. A saved field
 * becomes a column of its table (tableSrc), typed by its colType, that new records carry.
 */
public class UdfService extends ServiceBase {

    public UdfService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("udfField/getField", req -> CoreAnswer.ok(getField(req.seg(0), req.q("tableName"))));
        routes.add("udfField/saveField", req -> saveField(req.q("moduleName"), json(req.q("udfFieldJson")), uid(req)));
        routes.add("udfField/saveTable", req -> saveTable(req.seg(0), json(req.q("udfFieldJson"))));
        routes.add("udfField/deleteField", req -> deleteField(req.qLong("fieldId")));
        routes.add("udfField/deleteTable", req -> store.remove("udfTable", r -> r.getLongValue("id") == req.qLong("tableId")) > 0
                ? CoreAnswer.ok() : CoreAnswer.error(CawError.EMPTY_DATA, "No table " + req.qLong("tableId")));
        routes.add("udfLogic/get", req -> {
            JSONObject logic = store.findOne("udfLogic", r -> req.seg(0).equals(r.getString("module")));
            return CoreAnswer.ok(logic == null ? "" : logic.getString("logic"));
        });
    }

    /** The user-defined fields of a module, of one table when table is not empty. */
    public JSONObject getField(String module, String table) {
        List<JSONObject> fields = store.find("udfField", r -> module.equals(r.getString("module"))
                && (table == null || table.isEmpty() || table.equals(r.getString("tableSrc"))));
        return row("module", module, "table", table, "fields", fields);
    }

    private CoreAnswer saveField(String module, JSONObject field, long uid) {
        String code = field.getString("code");
        DdTable dd = store.ddTable(field.getString("tableSrc"));
        if (code == null || code.trim().isEmpty()) {
            return CoreAnswer.error(CawError.REQUIRED_FIELD, "code");
        }
        if (dd == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No table " + field.getString("tableSrc"));
        }
        JSONObject stored = field.getLongValue("id") > 0 ? store.findOne("udfField", r -> r.getLongValue("id") == field.getLongValue("id")) : null;
        if (stored == null && dd.getColumn().containsKey(code)) {
            return CoreAnswer.error(CawError.DUP_CODE, code);
        }
        field.put("module", module);
        field.put("irev", stored == null ? 1 : stored.getIntValue("irev") + 1);
        if (stored != null) {
            stored.putAll(field);
        } else {
            field.remove("id");
            store.addRow("udfField", field);
        }
        DdColumn col = dd.getColumn().containsKey(code) ? dd.getColumn().get(code) : new DdColumn();
        col.setName(code);
        col.setMess(field.getString("labelMess") == null ? code : field.getString("labelMess"));
        col.setType(ddType(field.getString("colType")));
        col.setLength(field.getIntValue("textLength"));
        col.setDecimal(field.getIntValue("numDecimal"));
        col.setUdf(true);
        col.setRequired(field.getBooleanValue("colReq"));
        dd.getColumn().put(code, col);
        CoreCaches.tableChanged(dd.getName());
        return CoreAnswer.ok(stored == null ? field.getLongValue("id") : stored.getLongValue("id"));
    }

    /** The data dictionary type of a colType (UdfColType value). */
    private static String ddType(String colType) {
        switch (colType == null ? "" : colType) {
            case "num":
                return "decimal";
            case "date":
                return "date";
            case "time":
                return "datetime";
            case "check":
                return "bit";
            case "lookup":
            case "file":
            case "img":
                return "bigint";
            case "text":
            case "html":
                return "ntext";
            default:
                return "nvarchar";
        }
    }

    private CoreAnswer saveTable(String module, JSONObject table) {
        table.put("module", module);
        return CoreAnswer.ok(upsert("udfTable", table).getLongValue("id"));
    }

    /** Drops the field and its column. */
    private CoreAnswer deleteField(long id) {
        JSONObject field = store.findOne("udfField", r -> r.getLongValue("id") == id);
        if (field == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No field " + id);
        }
        store.remove("udfField", r -> r.getLongValue("id") == id);
        DdTable dd = store.ddTable(field.getString("tableSrc"));
        if (dd != null) {
            dd.getColumn().remove(field.getString("code"));
            CoreCaches.tableChanged(dd.getName());
        }
        return CoreAnswer.ok();
    }
}
