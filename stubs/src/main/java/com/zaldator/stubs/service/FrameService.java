/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The frame's menus,
 * layouts and lookup formats, and the small settings that the screens save and read back.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * frame/* (menu layouts: which record of the module udflayout a menu uses, "menuLayout"; the business
 * entities in which the user may open a menu), format/* and the
 * FormatRestful answers (a lookup's system format is its module's main-table columns sorted by code;
 * saved formats are the records of the module "lookupformat"; a user's default format of a menu is
 * a row of the table "userlookupoption"), the settings of the tree modules (&lt;name&gt;/getSettledSet,
 * &lt;name&gt;/getInfoId/{module}: the records of that module, by module field), and the small
 * stored settings: editTable/*, udfNote/*, linkWidget/read, mobileAppSetting/* (under the tableName that
 * saveMobileSetting names: mobileappsetting, mobilemodulesetting), globalconfig/*,
 * printSetting/*, i18nFieldSetting/checkI18nExist, dept and virDept getAllChildIds, dataTran's
 * setting lists and checkSettingCode, udfLookup/getLookupInfo and getStSetupId,
 * telescope/getAvailableLookups and getRelatedRecord (the records whose user-defined lookup fields
 * point at the record), cawProvider/fields.
 */
public class FrameService extends ServiceBase {

    /** The module of the layout records (LayoutBean: entity/save/udflayout). */
    public static final String LAYOUT_MODULE = "udflayout";

    /** The module of the saved lookup formats. */
    public static final String FORMAT_MODULE = "lookupformat";

    /**
     * The mobile app settings and the mobile module settings, under the table names that
     * MobileAppSettingBean saves them by (mobileAppSetting/saveMobileSetting?tableName).
     */
    public static final String MOBILE_APPS = "mobileappsetting";
    public static final String MOBILE_MODULES = "mobilemodulesetting";

    /** The users' default formats (rows uid, menu, formatId), kept as the table "userlookupoption". */
    private static final String DEF_FORMATS = TableDataService.collection("userlookupoption");

    public FrameService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("frame/getMenuLayout", req -> CoreAnswer.ok(menuLayout(req.seg(0))));
        routes.add("frame/setDefaultLayout", req -> setMenuLayout(req.seg(0), req.qLong("layoutId")));
        routes.add("frame/setDefaultLayouts", this::setMenuLayouts);
        routes.add("frame/getBeInfo", req -> CoreAnswer.ok(row("beList", beList(uid(req), req.q("menuCode")))));
        routes.add("format/getDefFormat", req -> found(systemFormat(req.seg(0)), req.seg(0)));
        routes.add("format/getFormatById", req -> found(savedFormat(req.qLong("id")), req.seg(0)));
        routes.add("format/getDefFormatOptionWithMenu", req -> CoreAnswer.ok(defFormatOption(req.seg(0), req.q("menu"), uid(req))));
        routes.add("format/undoDef", req -> store.remove(DEF_FORMATS, r -> r.getLongValue("id") == req.qLong("id")) > 0
                ? CoreAnswer.ok() : CoreAnswer.error(CawError.EMPTY_DATA, "No default format " + req.qLong("id")));
        for (String tree : new String[] {"apvSetting", "attachSetting", "accessControl", "moduleGuard", "ebiGuard", "udfLookup", "udfLogic"}) {
            String field = tree.equals("apvSetting") || tree.equals("attachSetting") ? "moduleType" : "code";
            if (!tree.equals("udfLookup") && !tree.equals("udfLogic")) {
                routes.add(tree + "/getSettledSet", req -> CoreAnswer.ok(settled(tree, field)));
            }
            routes.add(tree + "/getInfoId", req -> CoreAnswer.ok(infoId(tree, field, req.seg(0))));
        }
        routes.add("editTable/format", this::editTableFormat);
        routes.add("editTable/batchUpdateFormat", req -> {
            store.addRow("editTableFormat", req.bodyJson());
            return CoreAnswer.ok();
        });
        routes.add("editTable/formatUser", this::editTableFormatUser);
        routes.add("udfNote/getMenuNote", req -> CoreAnswer.ok(notes(r -> req.q("menuCode").equals(r.getString("menuCode")))));
        routes.add("udfNote/getTeamNote", req -> {
            List<String> teams = java.util.Arrays.asList(req.q("team").split(","));
            return CoreAnswer.ok(notes(r -> teams.contains(String.valueOf(r.getString("team")))));
        });
        routes.add("udfNote/getMenuWithNote", req -> {
            Set<String> menus = new LinkedHashSet<>();
            for (JSONObject note : store.find("udfNote", r -> true)) {
                menus.add(note.getString("menuCode"));
            }
            return CoreAnswer.ok(menus);
        });
        routes.add("udfNote/saveMenuNote", this::saveNotes);
        routes.add("linkWidget/read", req -> {
            long uid = uid(req);
            return CoreAnswer.ok(table("linkWidget", store.find("linkWidget", r -> r.getLongValue("uid") == uid), "id", "uid", "title", "url"));
        });
        routes.add("mobileAppSetting/getAllSettingInfo", req -> CoreAnswer.ok(mobileSetting(MOBILE_APPS,
                "id", "menuCode", "lastModifyUid", "lastModifyDate")));
        routes.add("mobileAppSetting/getMobileAppSetting", req -> CoreAnswer.ok(mobileSetting(MOBILE_APPS,
                "id", "code", "menuCode", "settingModule", "src", "apDebug")));
        routes.add("mobileAppSetting/getMobileModuleSetting", req -> CoreAnswer.ok(mobileSetting(MOBILE_MODULES,
                "id", "module", "moduleMessCode", "buildIn", "openInOther", "order", "setting")));
        routes.add("mobileAppSetting/saveMobileSetting", req -> replaceAll(req.q("tableName"), req.q("tableJson")));
        routes.add("globalconfig/getNLP", req -> CoreAnswer.ok(row("nlpconfig", valueOf("nlpconfig"))));
        routes.add("globalconfig/updateNLP", req -> putValue("nlpconfig", req.body()));
        routes.add("printSetting/allSetting", req -> CoreAnswer.ok(rowsOfBe("printCountSetting", req.qLong("beId"))));
        routes.add("printSetting/saveAllSetting", req -> saveRowsOfBe("printCountSetting", req.qLong("beId"), req.q("data")));
        routes.add("printSetting/getAllFontSeting", req -> CoreAnswer.ok(table("printFont", store.find("printFont", r -> true),
                "id", "fontName", "fontFile", "priority")));
        routes.add("printSetting/saveAllFontSetting", this::saveFonts);
        routes.add("printSetting/loadUserDefFormat", req -> {
            long uid = uid(req);
            return CoreAnswer.ok(table("printUserDef", store.find("printUserDef",
                    r -> r.getLongValue("uid") == uid && r.getLongValue("beId") == req.qLong("beId") && req.q("provider").equals(r.getString("provider"))),
                    "id", "uid", "beId", "module", "provider", "settingId"));
        });
        routes.add("printSetting/saveUserDefFormat", this::saveUserDefFormat);
        routes.add("printSetting/loadGlobalDefaultFormat", req -> {
            JSONObject def = store.findOne("printGlobalDef", r -> req.q("menuCode").equals(r.getString("menuCode")) && req.q("provider").equals(r.getString("provider")));
            return CoreAnswer.ok(def == null ? 0L : def.getLongValue("settingId"));
        });
        routes.add("printSetting/loadFormatList", req -> CoreAnswer.ok(table("printSetting", store.find("printSetting",
                r -> req.q("module").equals(r.getString("module"))), "id", "code", "desc", "module", "provider", "defaultFormat")));
        routes.add("printSetting/getPrintSetup", req -> {
            JSONObject setup = printSetup(req.qLong("beId"), req.q("menuCode"), null);
            return CoreAnswer.ok(setup == null ? new JSONObject() : setup);
        });
        routes.add("printSetting/isDirectPrint", req -> {
            JSONObject setup = printSetup(req.qLong("beId"), req.q("menuCode"), req.q("provider"));
            return CoreAnswer.ok(String.valueOf(setup != null && setup.getBooleanValue("directPrint")));
        });
        routes.add("i18nFieldSetting/checkI18nExist", req -> CoreAnswer.ok(String.valueOf(store.findOne("i18nField",
                r -> req.q("tableName").equals(r.getString("tableName")) && req.q("colName").equals(r.getString("colName"))) != null)));
        routes.add("dept/getAllChildIds", req -> CoreAnswer.ok(childIds("dept", req.qLong("deptId"))));
        routes.add("virDept/getAllChildIds", req -> CoreAnswer.ok(childIds("virDept", req.qLong("virDeptId"))));
        for (String kind : new String[] {"import", "template", "export"}) {
            String path = "dataTran/get" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + "SettingList";
            routes.add(path, req -> CoreAnswer.ok(table(kind + "setting", CoreRoutes.get().service(TableDataService.class)
                    .rowsOf(kind + "setting").stream()
                    .filter(r -> req.q("menuCode").equals(r.getString("menuCode"))).collect(java.util.stream.Collectors.toList()), "id", "code", "desc", "menuCode")));
        }
        routes.add("dataTran/checkSettingCode", req -> CoreAnswer.ok(String.valueOf(CoreRoutes.get().service(TableDataService.class)
                .rowsOf(req.q("type") + "setting")
                .stream().anyMatch(r -> req.q("menuCode").equals(r.getString("menuCode")) && req.q("code").equalsIgnoreCase(r.getString("code"))))));
        routes.add("dataTran/getReGenCodeList", req -> CoreAnswer.ok(table("reGenCode", store.find("reGenCode",
                r -> req.q("reGenCodeKey").equals(r.getString("reGenCodeKey"))), "id", "module", "oldCode", "newCode")));
        routes.add("udfLookup/getLookupInfo", this::lookupInfo);
        routes.add("udfLookup/getStSetupId", req -> CoreAnswer.ok(infoId("udfLookup", "code", req.q("stKey"))));
        routes.add("telescope/getAvailableLookups", req -> CoreAnswer.ok(lookups()));
        routes.add("telescope/getRelatedRecord", req -> CoreAnswer.ok(relatedRecords(req.seg(0), CoreRequest.toLong(req.seg(1)),
                CoreRequest.toLong(req.h("beId")))));
        routes.add("cawProvider/fields", req -> CoreAnswer.ok(providerFields(req.seg(0))));
    }

    private static CoreAnswer found(Object value, String what) {
        return value == null ? CoreAnswer.notFound("The stand-in core server has no format of " + what) : CoreAnswer.ok(value);
    }

    // ---- menus and layouts ----

    /** The menu codes (not folders) that the user holds "visit" on, in any business entity. */
    public List<String> visitMenus(long uid) {
        JSONObject frames = CoreRoutes.get().service(LibService.class).rights(uid).getJSONObject("frameRights");
        List<String> codes = new ArrayList<>();
        for (Object o : store.getMenus()) {
            JSONObject menu = (JSONObject) o;
            for (Map.Entry<String, Object> e : frames.entrySet()) {
                if (!menu.getBooleanValue("folder") && e.getKey().startsWith(menu.getString("code") + "@")
                        && ((JSONObject) e.getValue()).getJSONArray("rights").contains("visit") && !codes.contains(menu.getString("code"))) {
                    codes.add(menu.getString("code"));
                }
            }
        }
        return codes;
    }

    /** The saved (not deleted) layout record of that id, as LayoutBean saves it; null when none. */
    private SqlTable layoutData(long id) {
        SqlEntity layout = store.deletedInfo(LAYOUT_MODULE, id) == null ? store.readRecord(LAYOUT_MODULE, id, 0) : null;
        return layout == null ? null : layout.getMainData();
    }

    /**
     * The layout record that a menu uses: its main row (id, layoutInfo, tabInfo, newInfo, udfInfo,
     * customInfo ...) with lastModifyDate in milliseconds, as WebUtil.getLayout reads it; null when none.
     */
    public JSONObject menuLayout(String menuCode) {
        JSONObject link = store.findOne("menuLayout", r -> menuCode.equals(r.getString("menuCode")));
        if (link == null) {
            return null;
        }
        SqlTable data = layoutData(link.getLongValue("layoutId"));
        if (data == null) {
            return row("id", link.getLongValue("layoutId"));
        }
        JSONObject layout = rows(data).get(0);
        Object date = layout.get("lastModifyDate");
        layout.put("lastModifyDate", date instanceof Date ? ((Date) date).getTime() : date);
        return layout;
    }

    /** Points a menu at a layout record; 0 drops the link. */
    private CoreAnswer setMenuLayout(String menuCode, long layoutId) {
        store.remove("menuLayout", r -> menuCode.equals(r.getString("menuCode")));
        if (layoutId > 0) {
            store.addRow("menuLayout", row("menuCode", menuCode, "layoutId", layoutId));
        }
        return CoreAnswer.ok();
    }

    private CoreAnswer setMenuLayouts(CoreRequest req) {
        for (Map.Entry<String, Object> e : json(req.q("layoutMap")).entrySet()) {
            setMenuLayout(e.getKey(), CoreRequest.toLong(String.valueOf(e.getValue())));
        }
        return CoreAnswer.ok();
    }

    /** A saved layout record's main table (id, code, desc, layoutInfo ...); no rows when there is none. */
    public SqlTable layout(long id) {
        SqlTable data = layoutData(id);
        return data == null ? store.emptyTable(LAYOUT_MODULE) : data;
    }

    /** The business entities in which the user may open the menu (holds "visit" on menuCode@beId). */
    private JSONArray beList(long uid, String menuCode) {
        JSONObject frames = CoreRoutes.get().service(LibService.class).rights(uid).getJSONObject("frameRights");
        JSONArray result = new JSONArray();
        for (Object o : store.seedArray("businessEntities")) {
            JSONObject frame = frames.getJSONObject(menuCode + "@" + ((JSONObject) o).getLong("id"));
            if (frame != null && frame.getJSONArray("rights").contains("visit")) {
                result.add(o);
            }
        }
        return result;
    }

    // ---- lookup formats ----

    /**
     * The system format of a lookup: the main-table columns of its module, sorted by code; for a
     * row lookup its fields.
     */
    public JSONObject systemFormat(String lookup) {
        if (store.module(lookup) == null && SearchService.ROW_LOOKUPS.containsKey(lookup)) {
            JSONArray cols = new JSONArray();
            for (String field : SearchService.ROW_LOOKUPS.get(lookup)) {
                cols.add(row("colName", field, "colMess", lookup + "." + field, "width", 120, "sortable", true));
            }
            return row("id", -1L, "desc", lookup, "cols", cols, "sorts", new JSONArray());
        }
        Module module = store.module(lookup);
        DdTable dd = module == null ? null : store.ddTable(module.getMainTable());
        if (dd == null) {
            return null;
        }
        JSONArray cols = new JSONArray();
        for (DdColumn col : dd.getColumn().values()) {
            cols.add(row("colName", col.getName(), "colMess", col.getMess(), "width", 120, "hidden", col.isSys() && !"id".equals(col.getName()),
                    "sortable", true));
        }
        JSONArray sorts = new JSONArray();
        if (dd.getColumn().containsKey("code")) {
            sorts.add(row("colName", "code", "colMess", "code", "ascending", true));
        }
        return row("id", -1L, "desc", module.getMess(), "cols", cols, "sorts", sorts);
    }

    /** A saved format (a lookupformat record) as a Format; null when there is none. */
    public JSONObject savedFormat(long id) {
        SqlEntity entity = id > 0 ? store.readRecord(FORMAT_MODULE, id, 0) : null;
        if (entity == null) {
            return null;
        }
        JSONObject rec = rows(entity.getMainData()).get(0);
        JSONObject format = row("id", id, "desc", rec.getString("desc"));
        format.put("cols", JSON.parseArray(emptyToNull(rec.getString("cols"))));
        format.put("sorts", JSON.parseArray(emptyToNull(rec.getString("sort"))));
        format.put("filterData", JSON.parseObject(emptyToNull(rec.getString("condition"))));
        format.put("footerFilterData", JSON.parseObject(emptyToNull(rec.getString("footerCondition"))));
        return format;
    }

    private static String emptyToNull(String text) {
        return text == null || text.trim().isEmpty() ? null : text;
    }

    /** The user's default format of the lookup in the menu (header USER_DEF true), else the system one. */
    public CoreAnswer lookupDefFormat(String lookup, String menu, long uid) {
        List<JSONObject> defs = defFormats(lookup, menu, uid);
        JSONObject saved = defs.isEmpty() ? null : savedFormat(defs.get(0).getLongValue("formatId"));
        if (saved != null) {
            return CoreAnswer.ok(saved).header("USER_DEF", true);
        }
        return found(systemFormat(lookup), lookup).header("USER_DEF", false);
    }

    /**
     * The user's default-format rows of the lookup in the menu (id, uid, menu, formatId), as the web
     * layer saves them into the table "userlookupoption": a row of the menu, or of no menu, whose
     * format is one of the lookup's.
     */
    public SqlTable defFormatOption(String lookup, String menu, long uid) {
        return table("userlookupoption", defFormats(lookup, menu, uid), "id", "uid", "menu", "formatId");
    }

    private List<JSONObject> defFormats(String lookup, String menu, long uid) {
        return store.find(DEF_FORMATS, r -> {
            SqlEntity format = store.readRecord(FORMAT_MODULE, r.getLongValue("formatId"), 0);
            String rowMenu = r.getString("menu") == null ? "" : r.getString("menu");
            return r.getLongValue("uid") == uid && (rowMenu.isEmpty() || rowMenu.equals(menu))
                    && format != null && lookup.equals(format.getMainData().getString(1, "stKey"));
        });
    }

    /** The saved formats of a lookup's key: id, code, desc, createUid. */
    public SqlTable formatList(String stKey) {
        List<JSONObject> found = new ArrayList<>();
        for (SqlEntity entity : store.listRecords(FORMAT_MODULE)) {
            JSONObject rec = rows(entity.getMainData()).get(0);
            if (stKey.equals(rec.getString("stKey"))) {
                found.add(rec);
            }
        }
        return table("lookupformat", found, "id", "code", "desc", "createUid");
    }

    // ---- settings of the tree modules ----

    /** The values of the module field among the records of a settings module. */
    private Set<String> settled(String module, String field) {
        Set<String> result = new LinkedHashSet<>();
        for (SqlEntity entity : store.listRecords(module)) {
            if (entity.getMainData().isFieldExist(field)) {
                result.add(entity.getMainData().getString(1, field));
            }
        }
        return result;
    }

    /** The id of the settings record of a module; 0 when there is none. */
    private long infoId(String module, String field, String value) {
        for (SqlEntity entity : store.listRecords(module)) {
            if (entity.getMainData().isFieldExist(field) && value.equals(entity.getMainData().getString(1, field))) {
                return entity.getMainData().getLong(1, "id");
            }
        }
        return 0L;
    }

    // ---- small stored settings ----

    /** The user's (userId) or else the shared format of an edit table: {data: {values: [row]}}. */
    private CoreAnswer editTableFormat(CoreRequest req) {
        if (!"GET".equals(req.getMethod())) {
            JSONObject format = req.bodyJson();
            format.put("module", req.q("module").isEmpty() ? format.getString("module") : req.q("module"));
            long id = req.seg(0).isEmpty() ? store.addRow("editTableFormat", format) : CoreRequest.toLong(req.seg(0));
            JSONObject stored = store.findOne("editTableFormat", r -> r.getLongValue("id") == id);
            if (stored != null && !req.seg(0).isEmpty()) {
                stored.putAll(format);
            }
            return CoreAnswer.ok(id);
        }
        List<JSONObject> found = store.find("editTableFormat", r -> req.seg(0).isEmpty()
                ? req.q("module").equals(r.getString("module")) && req.q("tableName").equals(r.getString("tableName"))
                        && (r.getLongValue("userId") == req.qLong("userId") || r.getLongValue("userId") == 0)
                : r.getLongValue("id") == CoreRequest.toLong(req.seg(0)));
        if (found.isEmpty()) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No table format");
        }
        JSONObject values = row("values", found);
        return CoreAnswer.ok(row("data", values.toJSONString()));
    }

    /** GET: whether the users have own formats of the table ({value}); POST: drops a user's own format. */
    private CoreAnswer editTableFormatUser(CoreRequest req) {
        if ("GET".equals(req.getMethod())) {
            boolean any = store.findOne("editTableFormat", r -> req.q("module").equals(r.getString("module"))
                    && req.q("tableName").equals(r.getString("tableName")) && r.getLongValue("userId") > 0) != null;
            return CoreAnswer.ok(row("value", String.valueOf(any)));
        }
        store.remove("editTableFormat", r -> req.q("module").equals(r.getString("module"))
                && req.q("tableName").equals(r.getString("tableName")) && r.getLongValue("userId") == req.qLong("userId"));
        return CoreAnswer.ok();
    }

    private List<JSONObject> notes(java.util.function.Predicate<JSONObject> match) {
        return store.find("udfNote", match);
    }

    /** Replaces the menu's notes by notesJSON, after deleting the ids of deleteNotes. */
    private CoreAnswer saveNotes(CoreRequest req) {
        List<Long> deleted = ids(req.q("deleteNotes"));
        store.remove("udfNote", r -> deleted.contains(r.getLong("id")));
        for (Object o : JSON.parseArray(req.q("notesJSON"))) {
            JSONObject note = (JSONObject) o;
            note.put("menuCode", req.q("menuCode"));
            upsert("udfNote", note);
        }
        return CoreAnswer.ok();
    }

    private CoreAnswer replaceAll(String collection, String tableJson) {
        if (collection.isEmpty()) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "tableName");
        }
        store.remove(collection, r -> true);
        for (JSONObject row : rows(JSON.parseObject(tableJson, SqlTable.class))) {
            row.remove("id");
            store.addRow(collection, row);
        }
        return CoreAnswer.ok();
    }

    /** The rows saved under the table name, with the given columns and every column they were saved with. */
    private SqlTable mobileSetting(String tableName, String... fields) {
        List<JSONObject> found = store.find(tableName, r -> true);
        Set<String> names = new LinkedHashSet<>(Arrays.asList(fields));
        for (JSONObject r : found) {
            names.addAll(r.keySet());
        }
        return table(tableName, found, names.toArray(new String[0]));
    }

    private String valueOf(String key) {
        JSONObject row = store.findOne("globalConfig", r -> key.equals(r.getString("key")));
        return row == null ? "" : row.getString("value");
    }

    private CoreAnswer putValue(String key, String value) {
        store.remove("globalConfig", r -> key.equals(r.getString("key")));
        store.addRow("globalConfig", row("key", key, "value", value));
        return CoreAnswer.ok();
    }

    private SqlTable rowsOfBe(String collection, long beId) {
        return table(collection, store.find(collection, r -> r.getLongValue("beId") == beId), "id", "beId", "menuCode", "menuName",
                "moduleGroup", "moduleName", "provider", "providerName", "maxPrintCount", "filenameSetup", "directPrint");
    }

    /** The print setup of a menu (and provider, when given) in a business entity, or null. */
    private JSONObject printSetup(long beId, String menuCode, String provider) {
        return store.findOne("printCountSetting", r -> r.getLongValue("beId") == beId && menuCode.equals(r.getString("menuCode"))
                && (provider == null || provider.equals(r.getString("provider"))));
    }

    /** Stores the business entity's rows (replacing those of the same menu and provider). */
    private CoreAnswer saveRowsOfBe(String collection, long beId, String tableJson) {
        for (JSONObject row : rows(JSON.parseObject(tableJson, SqlTable.class))) {
            store.remove(collection, r -> r.getLongValue("beId") == beId && String.valueOf(r.get("menuCode")).equals(String.valueOf(row.get("menuCode")))
                    && String.valueOf(r.get("provider")).equals(String.valueOf(row.get("provider"))));
            row.put("beId", beId);
            row.remove("id");
            store.addRow(collection, row);
        }
        return CoreAnswer.ok();
    }

    private CoreAnswer saveFonts(CoreRequest req) {
        List<Long> deleted = ids(req.q("deleteIds"));
        store.remove("printFont", r -> deleted.contains(r.getLong("id")));
        for (JSONObject row : rows(JSON.parseObject(req.q("data"), SqlTable.class))) {
            upsert("printFont", row);
        }
        return CoreAnswer.ok();
    }

    private CoreAnswer saveUserDefFormat(CoreRequest req) {
        long uid = uid(req);
        for (JSONObject row : rows(JSON.parseObject(req.q("data"), SqlTable.class))) {
            store.remove("printUserDef", r -> r.getLongValue("uid") == uid && r.getLongValue("beId") == row.getLongValue("beId")
                    && String.valueOf(r.get("provider")).equals(String.valueOf(row.get("provider"))));
            row.put("uid", uid);
            row.remove("id");
            store.addRow("printUserDef", row);
        }
        return CoreAnswer.ok();
    }

    /** The ids of the unit and of every unit below it (rows with id and parentId). */
    private List<Long> childIds(String collection, long rootId) {
        List<Long> result = new ArrayList<>();
        result.add(rootId);
        for (int i = 0; i < result.size(); i++) {
            long parent = result.get(i);
            for (JSONObject child : store.find(collection, r -> r.getLongValue("parentId") == parent)) {
                if (!result.contains(child.getLong("id"))) {
                    result.add(child.getLong("id"));
                }
            }
        }
        return result;
    }

    /** The lookups of stSearchList (comma separated): code, desc, defFormat, defNamecard, forceCondition, id. */
    private CoreAnswer lookupInfo(CoreRequest req) {
        List<JSONObject> found = new ArrayList<>();
        for (String code : listItems(req.q("stSearchList"))) {
            Module module = store.module(code.trim());
            if (module != null) {
                found.add(row("id", infoId("udfLookup", "code", code.trim()), "code", code.trim(), "desc", module.getMess(),
                        "defFormat", 0L, "defNamecard", 0L, "forceCondition", ""));
            }
        }
        return CoreAnswer.ok(table("lookupInfo", found, "id", "code", "desc", "defFormat", "defNamecard", "forceCondition"));
    }

    /**
     * The records that point at a record of the lookup: for each user-defined lookup field of that
     * lookup (udfField: colType "lookup", stSearchType), the saved records of the field's module whose
     * column of the field holds the id, leaving out those of another business entity when beId is
     * given. One entry a module: module, ids, lastModifyDate (the latest, in milliseconds).
     */
    private JSONArray relatedRecords(String lookup, long recordId, long beId) {
        Map<String, JSONObject> byModule = new LinkedHashMap<>();
        for (JSONObject field : store.find("udfField", r -> "lookup".equals(r.getString("colType")) && lookup.equals(r.getString("stSearchType")))) {
            String module = field.getString("module");
            String col = field.getString("code");
            for (SqlEntity entity : store.listRecords(module)) {
                SqlTable main = entity.getMainData();
                SqlTable data = entity.getData(field.getString("tableSrc"));
                long recordBe = main.isFieldExist("beId") ? main.getLong(1, "beId") : 0L;
                if (data == null || !data.isFieldExist(col) || beId > 0 && recordBe > 0 && recordBe != beId) {
                    continue;
                }
                boolean points = false;
                for (int row : data) {
                    points |= data.getLong(row, col) == recordId;
                }
                if (points) {
                    JSONObject entry = byModule.computeIfAbsent(module, k -> row("module", k, "ids", new JSONArray(), "lastModifyDate", 0L));
                    long id = main.getLong(1, "id");
                    if (!entry.getJSONArray("ids").contains(id)) {
                        entry.getJSONArray("ids").add(id);
                    }
                    Date date = main.isFieldExist("lastModifyDate") ? com.alibaba.fastjson.util.TypeUtils.castToDate(main.getValue(1, "lastModifyDate")) : null;
                    if (date != null && date.getTime() > entry.getLongValue("lastModifyDate")) {
                        entry.put("lastModifyDate", date.getTime());
                    }
                }
            }
        }
        return new JSONArray(new ArrayList<Object>(byModule.values()));
    }

    /** Every lookup (a module of the stand-in): code, mess, accessModule. */
    private JSONArray lookups() {
        JSONArray list = new JSONArray();
        for (Module module : store.getModules().values()) {
            list.add(row("code", module.getName(), "mess", module.getMess(), "accessModule", module.getName()));
        }
        return list;
    }

    /** The fields of a module (a print data provider is named after its module): fieldName, fieldDesc. */
    private JSONArray providerFields(String provider) {
        JSONArray list = new JSONArray();
        Module module = store.module(provider);
        DdTable dd = module == null ? null : store.ddTable(module.getMainTable());
        if (dd != null) {
            for (DdColumn col : dd.getColumn().values()) {
                list.add(row("fieldName", col.getName(), "fieldDesc", col.getMess()));
            }
        }
        return list;
    }
}
