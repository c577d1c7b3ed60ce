/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The records of the
 * modules: entity/create, read, save, delete and their versions.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * entity/create/{module}, entity/read/{module}?id&amp;iRev, PUT entity/save/{module} (the SqlEntity
 * as the body; answers the id), entity/delete/{module}?id, and the version and lookup paths beside
 * them. Records are kept with every saved revision.
 */
public class EntityService extends ServiceBase {

    public EntityService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("entity/create", req -> create(req.seg(0)));
        routes.add("entity/read", req -> read(req.seg(0), req.qLong("id"), req.qInt("iRev")));
        routes.add("entity/save", req -> save(req.seg(0), req.body(), uid(req), req.q("param")));
        routes.add("entity/delete", req -> delete(req.seg(0), req.qLong("id"), uid(req)));
        routes.add("entity/deleteMulti", this::deleteMulti);
        routes.add("entity/getDeletedInfo", this::deletedInfo);
        routes.add("entity/getOldVersionList", this::oldVersions);
        routes.add("entity/getIdByCode", this::idByCode);
        routes.add("entity/deleteHistoricalVersion", this::deleteHistory);
    }

    public CoreAnswer create(String module) {
        SqlEntity entity = store.newEntity(module);
        return entity == null ? CoreAnswer.notFound("No module " + module) : CoreAnswer.ok(entity);
    }

    public CoreAnswer read(String module, long id, int iRev) {
        SqlEntity entity = store.readRecord(module, id, iRev);
        if (entity == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No record " + id + " in " + module);
        }
        return CoreAnswer.ok(entity);
    }

    /**
     * Saves the record; an empty code is generated when the module's code generation setting is in
     * use, and a code that another record of a module with checkCodeExist holds is refused. With
     * "import_check" in param (the data import's check run) the record is only checked (no code is
     * generated), not stored, and its own id is answered.
     */
    public CoreAnswer save(String module, String entityJson, long uid, String param) {
        Module md = store.module(module);
        if (md == null) {
            return CoreAnswer.notFound("No module " + module);
        }
        SqlEntity entity = JSON.parseObject(entityJson, SqlEntity.class);
        if (entity == null || entity.getMainData() == null || entity.getMainData().size() == 0) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No record to save");
        }
        SqlTable main = entity.getMainData();
        boolean check = param != null && param.trim().startsWith("{") && JSON.parseObject(param).getBooleanValue("import_check");
        if (!check && main.isFieldExist("code") && main.getString(1, "code").trim().isEmpty()) {
            String code = CoreRoutes.get().service(AutoGenCodeService.class).nextCode(module, main);
            if (code != null) {
                main.setValue(1, "code", code);
            }
        }
        if (md.isCheckCodeExist() && main.isFieldExist("code")) {
            String code = main.getString(1, "code").trim();
            if (code.isEmpty()) {
                return CoreAnswer.error(CawError.REQUIRED_FIELD, "code");
            }
            long id = main.getLong(1, "id");
            for (SqlEntity other : store.listRecords(module)) {
                if (other.getMainData().getLong(1, "id") != id && code.equalsIgnoreCase(other.getMainData().getString(1, "code"))) {
                    return CoreAnswer.error(CawError.DUP_CODE, code);
                }
            }
        }
        if (check) {
            return CoreAnswer.ok(main.getLong(1, "id"));
        }
        return CoreAnswer.ok(store.saveRecord(module, entity, uid));
    }

    public CoreAnswer delete(String module, long id, long uid) {
        return store.deleteRecord(module, id, uid) ? CoreAnswer.ok()
                : CoreAnswer.error(CawError.EMPTY_DATA, "No record " + id + " in " + module);
    }

    /** Deletes each id of idjson; answers one check result per id. */
    private CoreAnswer deleteMulti(CoreRequest req) {
        List<JSONObject> results = new ArrayList<>();
        for (Long id : ids(req.q("idjson"))) {
            boolean pass = store.deleteRecord(req.seg(0), id, uid(req));
            results.add(row("id", id, "pass", pass));
        }
        return CoreAnswer.ok(results);
    }

    private CoreAnswer deletedInfo(CoreRequest req) {
        JSONObject info = store.deletedInfo(req.seg(0), req.qLong("id"));
        if (info == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "Record " + req.qLong("id") + " was not deleted");
        }
        List<JSONObject> list = new ArrayList<>();
        list.add(info);
        return CoreAnswer.ok(table("deleteInfo", list, "uid", "operationTime"));
    }

    /**
     * One row per saved revision: iRev (text, as the list shows it) and intIRev, the record's rev, who
     * saved it (lastModifyUid, lastModifyUser: the user's code) and when, and whether it is the latest.
     */
    private CoreAnswer oldVersions(CoreRequest req) {
        String module = req.seg(0);
        long id = req.qLong("id");
        int count = store.revisionCount(module, id);
        List<JSONObject> list = new ArrayList<>();
        for (int rev = count; rev >= 1; rev--) {
            SqlEntity saved = store.readRecord(module, id, rev);
            if (saved == null) {
                continue;
            }
            SqlTable main = saved.getMainData();
            long modifier = main.isFieldExist("lastModifyUid") ? main.getLong(1, "lastModifyUid") : 0L;
            JSONObject user = store.user(modifier);
            list.add(row("iRev", String.valueOf(rev), "intIRev", (long) rev, "rev", main.isFieldExist("rev") ? main.getString(1, "rev") : "",
                    "lastModifyUid", modifier, "lastModifyUser", user == null ? String.valueOf(modifier) : user.getString("code"),
                    "lastModifyDate", main.isFieldExist("lastModifyDate") ? main.getValue(1, "lastModifyDate") : null, "latest", rev == count));
        }
        return CoreAnswer.ok(table("oldVersion", list, "iRev", "intIRev", "rev", "lastModifyUid", "lastModifyUser", "lastModifyDate", "latest"));
    }

    /** The id of the record with that code ({id, withRight}); id 0 when there is none. */
    private CoreAnswer idByCode(CoreRequest req) {
        long id = 0;
        for (SqlEntity entity : store.listRecords(req.seg(0))) {
            SqlTable main = entity.getMainData();
            if (main.isFieldExist("code") && main.getString(1, "code").equalsIgnoreCase(req.q("code"))) {
                id = main.getLong(1, "id");
            }
        }
        return CoreAnswer.ok(row("id", id, "withRight", id > 0));
    }

    /** Drops the revisions saved before endDate in the given modules, keeping each record's latest. */
    private CoreAnswer deleteHistory(CoreRequest req) {
        Date end = com.alibaba.fastjson.util.TypeUtils.castToDate(req.q("endDate"));
        int dropped = 0;
        for (String module : listItems(req.q("modules"))) {
            dropped += store.dropRevisionsBefore(module.trim(), end);
        }
        return CoreAnswer.ok(dropped);
    }
}
