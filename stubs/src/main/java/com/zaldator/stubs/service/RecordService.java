/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. What the web layer
 * keeps beside the records: drafts, templates, change notes, version numbering settings and the
 * approval settings, each a stored JSON document.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
 * draft/save, read, list, count, delete (DraftDto documents of a menu, business entity and record
 * code); template/* and TemplateRestful (TemplateDto documents; one default per user and menu);
 * changenote/save, read, list/{module}/{id}, delete; version/getModuleString, getAllSetting, save;
 * apvSetting/loadApvSetting/{module}, getQuickLookTable; auditTrail/add (the entries as the body),
 * deleteAuditTrail?startDate&amp;endDate (initOperationPattern is 501 "noEngine": the operations are
 * the core server's own); syncData/read/srcEntity; sqlErrorHandler/fkDetail; dms/checkAttachDupName;
 * search/searchNameCard.
 */
public class RecordService extends ServiceBase {

    public RecordService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("draft/save", this::saveDraft);
        routes.add("draft/read", req -> doc("draft", req.qLong("id")));
        routes.add("draft/list", req -> CoreAnswer.ok(table("draft", drafts(req), "id", "draftCode", "menuCode", "beId",
                "recordId", "recordIRev", "createUid", "createDate", "lastModifyDate")));
        routes.add("draft/count", req -> CoreAnswer.ok(drafts(req).size()));
        routes.add("draft/delete", req -> remove("draft", req.qLong("id")));
        routes.add("template/list", this::templates);
        routes.add("template/read", req -> doc("template", req.qLong("id")));
        routes.add("template/get", req -> templateEntity(store.findOne("template", r -> r.getLongValue("id") == req.qLong("id"))));
        routes.add("template/checkDupTpCode", req -> CoreAnswer.ok(String.valueOf(store.findOne("template",
                r -> r.getString("menuCode").equals(req.q("menuCode")) && r.getLongValue("beId") == req.qLong("beId")
                        && req.q("tpCode").equalsIgnoreCase(r.getString("tpCode")) && r.getLongValue("id") != req.qLong("id")) != null)));
        routes.add("template/delete", req -> remove("template", req.qLong("id")));
        routes.add("template/setDefault", this::setDefaultTemplate);
        routes.add("template/setInactive", req -> update("template", req.qLong("templateId"), "inactive", req.qBool("inactive")));
        routes.add("template/getSetup", req -> CoreAnswer.ok(table("templateSetup", store.find("templateSetup",
                r -> r.getLongValue("beId") == req.qLong("beId")), "id", "menuCode", "beId", "enable")));
        routes.add("changenote/save", this::saveChangenote);
        routes.add("changenote/read", req -> {
            JSONObject note = store.findOne("changenote", r -> req.q("changenoteCode").equals(r.getString("changenoteCode")));
            return note == null ? CoreAnswer.error(CawError.EMPTY_DATA, req.q("changenoteCode")) : CoreAnswer.ok(note);
        });
        routes.add("changenote/list", req -> CoreAnswer.ok(changenotes(req.seg(0), CoreRequest.toLong(req.seg(1)))));
        routes.add("changenote/delete", req -> remove("changenote", req.qLong("id")));
        routes.add("version/getModuleString", this::versionType);
        routes.add("version/getAllSetting", this::versionSettings);
        routes.add("version/save", req -> saveRows("versionSetting", req.q("data"), uid(req), "moduleType", "beId"));
        routes.add("apvSetting/loadApvSetting", this::apvSetting);
        routes.add("apvSetting/getQuickLookTable", this::apvQuickLook);
        refuse(routes, "list of the audit trail's operations", "auditTrail/initOperationPattern");
        routes.add("auditTrail/add", this::addAuditTrail);
        routes.add("auditTrail/deleteAuditTrail", this::deleteAuditTrail);
        routes.add("syncData/read/srcEntity", req -> {
            JSONObject log = store.findOne("syncDataLog", r -> r.getLongValue("id") == req.qLong("logId"));
            return log == null ? CoreAnswer.error(CawError.EMPTY_DATA, "No sync log " + req.qLong("logId")) : CoreAnswer.ok(log.getString("srcEntity"));
        });
        routes.add("sqlErrorHandler/fkDetail", this::fkDetail);
        routes.add("dms/checkAttachDupName", this::attachDupName);
        routes.add("search/searchNameCard", req -> nameCard(json(req.q("paramDto"))));
    }

    // ---- shared ----

    private CoreAnswer doc(String collection, long id) {
        JSONObject doc = store.findOne(collection, r -> r.getLongValue("id") == id);
        return doc == null ? CoreAnswer.error(CawError.EMPTY_DATA, "No " + collection + " " + id) : CoreAnswer.ok(doc);
    }

    private CoreAnswer remove(String collection, long id) {
        return store.remove(collection, r -> r.getLongValue("id") == id) > 0 ? CoreAnswer.ok()
                : CoreAnswer.error(CawError.EMPTY_DATA, "No " + collection + " " + id);
    }

    /** Adds the document (id 0) or replaces the stored one of its id; sets who saved it and when. */
    JSONObject saveDoc(String collection, JSONObject doc, long uid) {
        Date now = new Date();
        JSONObject stored = doc.getLongValue("id") > 0 ? store.findOne(collection, r -> r.getLongValue("id") == doc.getLongValue("id")) : null;
        doc.put("lastModifyUid", uid);
        doc.put("lastModifyDate", now);
        if (stored != null) {
            stored.putAll(doc);
            return stored;
        }
        doc.put("id", 0L);
        if (doc.getLongValue("createUid") == 0) {
            doc.put("createUid", uid);
        }
        doc.put("createDate", now);
        store.addRow(collection, doc);
        return doc;
    }

    /**
     * Saves the document of the query parameter (saveDoc); one without a code (codeField) gets the
     * prefix and its id as code. Answers {id, codeField}.
     */
    private CoreAnswer saveCoded(CoreRequest req, String collection, String param, String codeField, String prefix) {
        JSONObject doc = saveDoc(collection, json(req.q(param)), uid(req));
        if (doc.getString(codeField) == null || doc.getString(codeField).isEmpty()) {
            doc.put(codeField, prefix + doc.getLongValue("id"));
        }
        return CoreAnswer.ok(row("id", doc.getLongValue("id"), codeField, doc.getString(codeField)));
    }

    /** Stores each row of a table (JSON), replacing the stored row with the same key fields. */
    private CoreAnswer saveRows(String collection, String tableJson, long uid, String... keys) {
        for (JSONObject row : rows(JSON.parseObject(tableJson, SqlTable.class))) {
            JSONObject stored = store.findOne(collection, r -> {
                boolean same = true;
                for (String k : keys) {
                    same &= String.valueOf(r.get(k)).equals(String.valueOf(row.get(k)));
                }
                return same;
            });
            if (stored != null) {
                row.put("id", stored.getLongValue("id"));
            } else {
                row.remove("id");
            }
            saveDoc(collection, row, uid);
        }
        return CoreAnswer.ok();
    }

    // ---- drafts ----

    private CoreAnswer saveDraft(CoreRequest req) {
        return saveCoded(req, "draft", "draftInfo", "draftCode", "D");
    }

    /** The current user's drafts of the menu and business entity (and record code, when given). */
    private List<JSONObject> drafts(CoreRequest req) {
        long uid = uid(req);
        return store.find("draft", r -> r.getString("menuCode").equals(req.q("menuCode")) && r.getLongValue("beId") == req.qLong("beId")
                && r.getLongValue("createUid") == uid && (req.q("code").isEmpty() || req.q("code").equals(codeOf(r.getString("draftInfo")))));
    }

    private static String codeOf(String entityJson) {
        SqlEntity entity = entityJson == null ? null : JSON.parseObject(entityJson, SqlEntity.class);
        SqlTable main = entity == null ? null : entity.getMainData();
        return main != null && main.size() > 0 && main.isFieldExist("code") ? main.getString(1, "code") : "";
    }

    // ---- templates ----

    /** Saves a TemplateDto; the first template of a user and menu becomes the default one. */
    public CoreAnswer saveTemplate(String templateJson, long uid) {
        JSONObject template = json(templateJson);
        if (template.getString("tpCode") == null || template.getString("tpCode").trim().isEmpty()) {
            return CoreAnswer.error(CawError.REQUIRED_FIELD, "tpCode");
        }
        boolean first = store.findOne("template", r -> r.getString("menuCode").equals(template.getString("menuCode"))
                && r.getLongValue("createUid") == uid) == null;
        JSONObject saved = saveDoc("template", template, uid);
        if (first) {
            saved.put("defaultTp", true);
        }
        return CoreAnswer.ok(saved.getLongValue("id"));
    }

    /** The current user's default active template of the menu as {templateId, entity, overwriteValSetup}; "" when none. */
    public CoreAnswer getTemplate(String menuCode, long beId, long uid) {
        JSONObject template = store.findOne("template", r -> menuCode.equals(r.getString("menuCode")) && r.getLongValue("beId") == beId
                && r.getLongValue("createUid") == uid && r.getBooleanValue("defaultTp") && !r.getBooleanValue("inactive"));
        return template == null ? CoreAnswer.ok("") : templateEntity(template);
    }

    private CoreAnswer templateEntity(JSONObject template) {
        if (template == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No template");
        }
        return CoreAnswer.ok(row("templateId", template.getLongValue("id"), "entity", template.getString("templateInfo"),
                "overwriteValSetup", template.getString("overwriteValSetup")));
    }

    /** The templates of a menu and business entity; the list gives a template's tpDesc as "tpCesc". */
    private CoreAnswer templates(CoreRequest req) {
        String quick = req.q("quickSearchStr").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : store.find("template", r -> r.getString("menuCode").equals(req.q("menuCode"))
                && r.getLongValue("beId") == req.qLong("beId") && !(req.qBool("hideInactive") && r.getBooleanValue("inactive"))
                && (quick.isEmpty() || String.valueOf(r.getString("tpCode")).toLowerCase().contains(quick)
                        || String.valueOf(r.getString("tpDesc")).toLowerCase().contains(quick)))) {
            JSONObject listed = r.clone();
            listed.put("tpCesc", r.getString("tpDesc"));
            found.add(listed);
        }
        return CoreAnswer.ok(table("template", found, "id", "tpCode", "tpCesc", "menuCode", "beId", "defaultTp", "inactive",
                "createUid", "createDate", "lastModifyUid", "lastModifyDate"));
    }

    /** Makes one template the default of its user and menu (def false just clears it). */
    private CoreAnswer setDefaultTemplate(CoreRequest req) {
        JSONObject template = store.findOne("template", r -> r.getLongValue("id") == req.qLong("templateId"));
        if (template == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No template " + req.qLong("templateId"));
        }
        if (req.qBool("def")) {
            for (JSONObject other : store.find("template", r -> r.getString("menuCode").equals(template.getString("menuCode"))
                    && r.getLongValue("createUid") == template.getLongValue("createUid"))) {
                other.put("defaultTp", false);
            }
        }
        template.put("defaultTp", req.qBool("def"));
        return CoreAnswer.ok();
    }

    // ---- change notes ----

    private CoreAnswer saveChangenote(CoreRequest req) {
        return saveCoded(req, "changenote", "changenoteInfo", "changenoteCode", "CN");
    }

    /** The change notes of a record. */
    public SqlTable changenotes(String module, long recordId) {
        return table("changenote", store.find("changenote", r -> module.equals(r.getString("module"))
                && r.getLongValue("recordId") == recordId), "id", "changenoteCode", "module", "recordId", "status",
                "createUid", "createDate", "lastModifyUid", "lastModifyDate");
    }

    // ---- version numbering and approval settings ----

    private CoreAnswer versionType(CoreRequest req) {
        JSONObject setting = store.findOne("versionSetting", r -> req.q("moduleType").equals(r.getString("moduleType"))
                && r.getLongValue("beId") == CoreRequest.toLong(req.seg(0)));
        return CoreAnswer.ok(setting == null ? "" : setting.getString("versionType"));
    }

    private CoreAnswer versionSettings(CoreRequest req) {
        List<Long> beIds = ids(req.q("beIds"));
        return CoreAnswer.ok(table("versionSetting", store.find("versionSetting", r -> beIds.contains(r.getLong("beId"))),
                "id", "moduleType", "beId", "versionType", "lastModifyUid", "lastModifyDate"));
    }

    /** The approval setting of a module: needApv, apvDocSource and one row per business entity. */
    private CoreAnswer apvSetting(CoreRequest req) {
        List<JSONObject> rules = store.find("apvSetting", r -> req.seg(0).equals(r.getString("module")));
        boolean needApv = false;
        for (JSONObject rule : rules) {
            needApv |= rule.getBooleanValue("needApv");
        }
        List<JSONObject> main = new ArrayList<>();
        main.add(row("id", 0L, "module", req.seg(0), "needApv", needApv, "apvDocSource", ""));
        SqlEntity entity = new SqlEntity();
        entity.setModuleType("apvSetting");
        entity.setMainTableName("apvsetting");
        entity.setMainData(table("apvsetting", main));
        entity.getSubDatas().put("apvsettingrule", table("apvsettingrule", rules, "id", "module", "beId", "needApv", "wfTpltId"));
        return CoreAnswer.ok(entity);
    }

    private CoreAnswer apvQuickLook(CoreRequest req) {
        List<String> modules = JSON.parseArray(req.q("moduleArrayJson"), String.class);
        List<Long> bes = ids(req.q("beArrayJson"));
        return CoreAnswer.ok(table("apvSetting", store.find("apvSetting", r -> modules.contains(r.getString("module"))
                && (bes.isEmpty() || bes.contains(r.getLong("beId")))), "module", "moduleDesc", "needApv", "beId", "beDesc",
                "desc", "wfTpltId", "wfTpltDesc"));
    }

    // ---- audit trail ----

    private CoreAnswer addAuditTrail(CoreRequest req) {
        Date now = new Date();
        for (Object o : JSON.parseArray(req.body())) {
            JSONObject entry = (JSONObject) o;
            entry.remove("id");
            entry.put("uid", uid(req));
            entry.put("logDate", now);
            store.addRow("auditTrail", entry);
        }
        return CoreAnswer.ok();
    }

    /** Deletes the entries logged from startDate to endDate (either may be empty). */
    private CoreAnswer deleteAuditTrail(CoreRequest req) {
        Date start = req.q("startDate").isEmpty() ? null : com.alibaba.fastjson.util.TypeUtils.castToDate(req.q("startDate"));
        Date end = req.q("endDate").isEmpty() ? null : com.alibaba.fastjson.util.TypeUtils.castToDate(req.q("endDate"));
        return CoreAnswer.ok(store.remove("auditTrail", r -> (start == null || !r.getDate("logDate").before(start))
                && (end == null || !r.getDate("logDate").after(end))));
    }

    // ---- record helpers ----

    /**
     * A record's name card values (paramDto: searchType, id, fieldList): an entity whose main table
     * is the record's main row with the fields of fieldList; no row when there is no such record.
     */
    private CoreAnswer nameCard(JSONObject param) {
        Module module = store.module(param.getString("searchType"));
        if (module == null) {
            return CoreAnswer.notFound("No lookup " + param.getString("searchType"));
        }
        SqlEntity record = store.readRecord(module.getName(), param.getLongValue("id"), 0);
        List<String> fields = param.getJSONArray("fieldList") == null ? new ArrayList<String>()
                : param.getJSONArray("fieldList").toJavaList(String.class);
        SqlEntity card = new SqlEntity();
        card.setModuleType(module.getName());
        card.setMainTableName(module.getMainTable());
        card.setMainData(table(module.getMainTable(), record == null ? new ArrayList<JSONObject>() : rows(record.getMainData()),
                fields.toArray(new String[0])));
        return CoreAnswer.ok(card);
    }

    /**
     * The records that still point at one that failed to delete. The stand-in keeps no foreign
     * keys, so no delete fails for one and nothing points: an empty table.
     */
    private CoreAnswer fkDetail(CoreRequest req) {
        return CoreAnswer.ok(table("fkDetail", new ArrayList<JSONObject>(), "id", "code", "desc", "st_id", "st_code", "st_desc", "fkMenuCode"));
    }

    /**
     * Whether an attachment name of the record is used twice: {result: {folderName, newFolderName,
     * resultTable}} with the duplicated names.
     */
    private CoreAnswer attachDupName(CoreRequest req) {
        SqlEntity entity = JSON.parseObject(req.q("entity"), SqlEntity.class);
        List<JSONObject> dups = new ArrayList<>();
        JSONArray seen = new JSONArray();
        SqlTable attach = entity == null ? null : entity.getData(entity.getMainTableName() + "_attach");
        for (JSONObject row : rows(attach)) {
            String name = row.getString("code");
            if (seen.contains(name)) {
                dups.add(row("code", name));
            }
            seen.add(name);
        }
        JSONObject result = row("folderName", "", "newFolderName", "", "resultTable", JSON.toJSONString(table("dup", dups, "code")));
        return CoreAnswer.ok(row("result", result.toJSONString()));
    }
}
