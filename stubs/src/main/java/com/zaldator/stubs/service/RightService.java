/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The roles' module
 * function rights (kept with every saved revision) and the right lists beside them.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.message.CawError;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreCaches;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * rightSetting/* : a role's rights are (menuCode, funcCode) pairs; each save of a role is a new
 * revision of the role's setting record (collection "roleFunc": id, roleId, revisions, who saved
 * and when). The function groups are one stored row. fieldGroup/getRightDetailSetting and
 * accessControl/getQuickLookTable read the rows that were stored for them.
 */
public class RightService extends ServiceBase {

    private static final String ROLE_FUNC = "roleFunc";

    public RightService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("rightSetting/getModuleFuncSettingData", req -> CoreAnswer.ok(getModuleFuncSetting(req.qLong("roleId"), 0)));
        routes.add("rightSetting/getMultiModuleFuncSettingData", this::multi);
        routes.add("rightSetting/saveModuleFuncSettingData", req -> save(req.qLong("roleId"),
                JSON.parseArray(req.q("saveData")), uid(req)));
        routes.add("rightSetting/deleteModuleFuncSettingData", req -> save(req.qLong("roleId"), new JSONArray(), uid(req)));
        routes.add("rightSetting/batchCopyModuleFuncSetting", this::batchCopy);
        routes.add("rightSetting/getLastModifyDate", this::lastModifyDate);
        routes.add("rightSetting/getModuleFuncGroup", req -> CoreAnswer.ok(table("funcGroup",
                store.find("funcGroup", r -> true), "id", "groupNameJson", "funcSettingJson")));
        routes.add("rightSetting/saveModuleFuncGroup", this::saveGroup);
        routes.add("fieldGroup/getRightDetailSetting", this::fgRights);
        routes.add("accessControl/getQuickLookTable", req -> quickLook("accessControl", req));
    }

    private JSONObject roleRecord(long roleId) {
        return store.findOne(ROLE_FUNC, r -> r.getLongValue("roleId") == roleId);
    }

    /** The rights of a role at a revision (0 = latest): rows roleId, menuCode, funcCode. */
    public SqlTable getModuleFuncSetting(long roleId, int iRev) {
        JSONObject record = roleRecord(roleId);
        List<JSONObject> list = new ArrayList<>();
        if (record != null) {
            JSONArray revisions = record.getJSONArray("revisions");
            int index = iRev <= 0 || iRev > revisions.size() ? revisions.size() : iRev;
            for (Object o : revisions.getJSONArray(index - 1)) {
                JSONObject right = (JSONObject) o;
                list.add(row("roleId", roleId, "menuCode", right.getString("menuCode"), "funcCode", right.getString("funcCode")));
            }
        }
        return table("moduleFuncSetting", list, "roleId", "menuCode", "funcCode");
    }

    /** The setting record of a role at a revision: id, roleId, iRev, lastModifyUid, lastModifyDate. */
    public SqlTable getModuleFuncInfo(long roleId, int iRev) {
        JSONObject record = roleRecord(roleId);
        List<JSONObject> list = new ArrayList<>();
        if (record != null) {
            int count = record.getJSONArray("revisions").size();
            int index = iRev <= 0 || iRev > count ? count : iRev;
            JSONObject saved = record.getJSONArray("saved").getJSONObject(index - 1);
            list.add(row("id", record.getLongValue("id"), "roleId", roleId, "iRev", index,
                    "lastModifyUid", saved.getLongValue("uid"), "lastModifyDate", saved.getDate("date")));
        }
        return table("moduleFuncInfo", list, "id", "roleId", "iRev", "lastModifyUid", "lastModifyDate");
    }

    /** The revisions of a setting record: iRev, lastModifyUid, lastModifyDate, latest. */
    public SqlTable getOldVersion(long id) {
        JSONObject record = store.findOne(ROLE_FUNC, r -> r.getLongValue("id") == id);
        List<JSONObject> list = new ArrayList<>();
        if (record != null) {
            JSONArray saved = record.getJSONArray("saved");
            for (int i = saved.size(); i >= 1; i--) {
                list.add(row("iRev", String.valueOf(i), "lastModifyUid", saved.getJSONObject(i - 1).getLongValue("uid"),
                        "lastModifyDate", saved.getJSONObject(i - 1).getDate("date"), "latest", i == saved.size()));
            }
        }
        return table("oldVersion", list, "iRev", "lastModifyUid", "lastModifyDate", "latest");
    }

    /** Stores the role's rights (objects with menuCode and funcCode) as its next revision. */
    private synchronized CoreAnswer save(long roleId, JSONArray rights, long uid) {
        if (roleId <= 0) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "roleId");
        }
        JSONArray clean = new JSONArray();
        for (Object o : rights) {
            JSONObject right = (JSONObject) o;
            clean.add(row("menuCode", right.getString("menuCode"), "funcCode", right.getString("funcCode")));
        }
        JSONObject record = roleRecord(roleId);
        if (record == null) {
            record = row("roleId", roleId, "revisions", new JSONArray(), "saved", new JSONArray());
            store.addRow(ROLE_FUNC, record);
        }
        record.getJSONArray("revisions").add(clean);
        record.getJSONArray("saved").add(row("uid", uid, "date", new Date()));
        CoreCaches.rightsChanged();
        return CoreAnswer.ok();
    }

    private CoreAnswer multi(CoreRequest req) {
        List<JSONObject> list = new ArrayList<>();
        for (Long roleId : ids(req.q("roleIds").replace(';', ','))) {
            list.addAll(rows(getModuleFuncSetting(roleId, 0)));
        }
        return CoreAnswer.ok(table("moduleFuncSetting", list, "roleId", "menuCode", "funcCode"));
    }

    /**
     * Copies the source role's rights of the given functions (";"-separated) and menus (all when
     * empty) to each target role (targetRoleIds, ";"-separated), after clearing their old rights when
     * clearOldData.
     */
    private CoreAnswer batchCopy(CoreRequest req) {
        Set<String> funcs = new HashSet<>();
        for (String f : req.q("functions").split(";")) {
            funcs.add(f.trim());
        }
        Set<String> menus = new HashSet<>();
        for (String m : req.q("menus").split("[;,]")) {
            if (!m.trim().isEmpty()) {
                menus.add(m.trim());
            }
        }
        List<JSONObject> copied = new ArrayList<>();
        for (JSONObject right : rows(getModuleFuncSetting(req.qLong("srcRoleId"), 0))) {
            if (funcs.contains(right.getString("funcCode")) && (menus.isEmpty() || menus.contains(right.getString("menuCode")))) {
                copied.add(right);
            }
        }
        for (Long target : ids(req.q("targetRoleIds").replace(';', ','))) {
            JSONArray rights = new JSONArray();
            if (!req.qBool("clearOldData")) {
                rights.addAll(rows(getModuleFuncSetting(target, 0)));
            }
            for (JSONObject right : copied) {
                boolean present = false;
                for (Object o : rights) {
                    JSONObject r = (JSONObject) o;
                    present |= r.getString("menuCode").equals(right.getString("menuCode")) && r.getString("funcCode").equals(right.getString("funcCode"));
                }
                if (!present) {
                    rights.add(right);
                }
            }
            save(target, rights, uid(req));
        }
        return CoreAnswer.ok();
    }

    /** When the role's rights were last saved (JSON date); the epoch when never. */
    private CoreAnswer lastModifyDate(CoreRequest req) {
        JSONObject record = roleRecord(req.qLong("roleId"));
        Date date = new Date(0);
        if (record != null) {
            JSONArray saved = record.getJSONArray("saved");
            date = saved.getJSONObject(saved.size() - 1).getDate("date");
        }
        return CoreAnswer.ok(JSON.toJSONString(date));
    }

    private CoreAnswer saveGroup(CoreRequest req) {
        JSONObject group = rows(JSON.parseObject(req.q("sqlTable"), SqlTable.class)).get(0);
        store.remove("funcGroup", r -> true);
        group.remove("id");
        store.addRow("funcGroup", group);
        return CoreAnswer.ok();
    }

    /**
     * The stored field-group rights ("fgRight": roleId, fgId, fieldRight code as FieldRight.getFieldRight reads
     * it, lastModifyUser/Uid/Date) of the given roles and field groups, one page (startRow..endRow).
     */
    private CoreAnswer fgRights(CoreRequest req) {
        List<Long> roles = ids(req.q("roles"));
        List<Long> fgs = ids(req.q("fgs"));
        List<JSONObject> found = store.find("fgRight", r -> (roles.isEmpty() || roles.contains(r.getLong("roleId")))
                && (fgs.isEmpty() || fgs.contains(r.getLong("fgId"))));
        return CoreAnswer.ok(page(table("fgRight", found, "roleId", "fgId", "fieldRight", "lastModifyUser", "lastModifyUid",
                "lastModifyDate"), req)).header("totalRows", found.size());
    }

    /** The rows stored for the given modules (moduleArrayJson) in a collection, one page when asked. */
    private CoreAnswer quickLook(String collection, CoreRequest req) {
        List<String> modules = JSON.parseArray(req.q("moduleArrayJson"), String.class);
        List<JSONObject> found = store.find(collection, r -> modules.contains(r.getString("moduleType")));
        return CoreAnswer.ok(page(table(collection, found, "id", "moduleType", "code", "desc"), req)).header("totalRows", found.size());
    }

    /** The rows startRow..endRow (1 based) of the table, when the request gives them. */
    static SqlTable page(SqlTable table, CoreRequest req) {
        int end = req.qInt("endRow");
        if (end <= 0) {
            return table;
        }
        int start = Math.max(1, req.qInt("startRow"));
        SqlTable result = table.genEmptyTable();
        for (int r = start; r <= Math.min(end, table.size()); r++) {
            int n = result.addRow();
            for (String f : table.getFieldsName()) {
                result.setValue(n, f, table.getValue(r, f));
            }
        }
        return result;
    }
}
