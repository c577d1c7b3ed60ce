/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. What the web
 * layer's libraries (UserLib, AccessLib, PrintLib, ShareControlLib ...) ask of the core server.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * userLib/right/{uid} (the user's rights: an admin user holds every standard right and every function
 * of each menu in each business entity and in none (0); other users hold the functions that their
 * roles grant, rightSetting's rows: the FrameRight names as "rights", the function codes as
 * "otherRight", in the role's business entity or in none (0) for menus of modules without business
 * entities), userLib/setting/{uid}, userLib/isMenuAccessible, isRecordAccessible,
 * userLib/onlineUser/{key}; access/control/{module}, access/srcMap; attach/criteria/{module};
 * mobileApp/{menuCode} (the menu's row of the mobile app settings); shareControl/childModule/{module}
 * (the modules that share its data); printCount/setting, check, add, log; printSetting/settingInfo/{id};
 * saml/certificate/{id}; the schedule view settings (schEvent/viewConfig/{uid}). cordchat/* (no chat
 * server) and moduleGuard/{kind} (no guard field engine) are refused with 501 "noEngine".
 */
public class LibService extends ServiceBase {

    public LibService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("userLib/right", req -> CoreAnswer.ok(rights(CoreRequest.toLong(req.seg(0)))));
        routes.add("userLib/setting", req -> {
            String setting = CoreRoutes.get().service(LoginService.class).userData(CoreRequest.toLong(req.seg(0)), "setting", "");
            return CoreAnswer.ok(setting.isEmpty() ? "{}" : setting);
        });
        routes.add("userLib/isMenuAccessible", req -> CoreAnswer.ok(String.valueOf(mayVisit(req))));
        routes.add("userLib/isRecordAccessible", req -> CoreAnswer.ok(String.valueOf(mayVisit(req))));
        routes.add("userLib/onlineUser", req -> {
            UserDto user = store.loginOf(req.seg(0));
            return user == null ? CoreAnswer.notFound("No login " + req.seg(0)) : CoreAnswer.ok(user);
        });
        routes.add("access/control", req -> {
            JSONObject control = store.findOne("accessControlSetting", r -> req.seg(0).equals(r.getString("module")));
            return CoreAnswer.ok(control == null ? row("module", req.seg(0), "useAccess", false) : control);
        });
        routes.add("access/srcMap", req -> CoreAnswer.ok(new JSONObject()));
        routes.add("attach/criteria", req -> {
            JSONObject criteria = store.findOne("attachCriteria", r -> req.seg(0).equals(r.getString("module")));
            return CoreAnswer.ok(criteria == null ? "" : criteria.getString("criteria"));
        });
        routes.add("mobileApp", req -> {
            JSONObject app = store.findOne(FrameService.MOBILE_APPS, r -> req.seg(0).equals(r.getString("menuCode")));
            return app == null ? CoreAnswer.notFound("No mobile app setting of " + req.seg(0)) : CoreAnswer.ok(app);
        });
        routes.add("shareControl/childModule", req -> CoreAnswer.ok(childModules(req.seg(0))));
        routes.add("printCount/setting", req -> {
            JSONObject setting = store.findOne("printCountSetting", r -> r.getLongValue("beId") == req.qLong("beId")
                    && req.q("menuCode").equals(r.getString("menuCode")) && req.q("provider").equals(r.getString("provider")));
            return CoreAnswer.ok(setting == null ? "" : row("printCount", setting.getIntValue("maxPrintCount"), "controlType",
                    setting.getString("controlType")));
        });
        routes.add("printCount/check", this::checkPrintCount);
        routes.add("printCount/add", this::addPrintCount);
        routes.add("printCount/log", req -> {
            store.addRow("printLog", req.bodyJson());
            return CoreAnswer.ok();
        });
        routes.add("printSetting/settingInfo", req -> {
            JSONObject setting = store.findOne("printSetting", r -> r.getLongValue("id") == CoreRequest.toLong(req.seg(0)));
            return CoreAnswer.ok(setting == null ? "" : setting.getString("settingInfo"));
        });
        routes.add("saml/certificate", req -> {
            JSONObject cert = store.findOne("samlCertificate", r -> r.getLongValue("id") == CoreRequest.toLong(req.seg(0)));
            return cert == null ? CoreAnswer.notFound("No certificate " + req.seg(0)) : CoreAnswer.ok(cert.getString("pem"));
        });
        refuse(routes, "cordchat server", "cordchat");
        routes.add("schEvent/viewConfig", this::viewConfig);
        routes.add("moduleGuard", req -> CoreAnswer.fail(501, "noEngine",
                "The stand-in core server does not fill guard field lists (" + req.getPath() + ")"));
    }

    // ---- rights ----

    /** The user's business entities and rights by menu and business entity (see the class comment). */
    public JSONObject rights(long uid) {
        JSONObject user = uid == 0 ? row("admin", true) : store.user(uid);
        List<Long> bes = new ArrayList<>();
        bes.add(0L);
        for (Object o : store.seedArray("businessEntities")) {
            bes.add(((JSONObject) o).getLong("id"));
        }
        Map<String, JSONObject> frames = new LinkedHashMap<>();
        Set<Long> userBes = new LinkedHashSet<>();
        if (user != null && user.getBooleanValue("admin")) {
            userBes.addAll(bes.subList(1, bes.size()));
            for (Object o : store.getMenus()) {
                JSONObject menu = (JSONObject) o;
                List<String> funcs = new ArrayList<>();
                funcs.add("visit");
                if (menu.getJSONArray("funcs") != null) {
                    funcs.addAll(menu.getJSONArray("funcs").toJavaList(String.class));
                }
                for (Long be : bes) {
                    frames.put(menu.getString("code") + "@" + be, row("rights", FrameRight.STANDARD_RIGHTS, "otherRight", funcs,
                            "fieldRights", new JSONObject()));
                }
            }
        } else if (user != null && user.getJSONObject("roles") != null) {
            RightService roleRights = CoreRoutes.get().service(RightService.class);
            JSONObject roles = user.getJSONObject("roles");
            for (String be : roles.keySet()) {
                userBes.add(Long.valueOf(be));
                for (Object roleId : roles.getJSONArray(be)) {
                    for (JSONObject right : rows(roleRights.getModuleFuncSetting(Long.parseLong(String.valueOf(roleId)), 0))) {
                        String func = right.getString("funcCode");
                        String menuCode = right.getString("menuCode");
                        JSONObject frame = frames.computeIfAbsent(menuCode + "@" + (useBe(menuCode) ? be : "0"),
                                k -> row("rights", new JSONArray(), "otherRight", new JSONArray(), "fieldRights", new JSONObject()));
                        if (!frame.getJSONArray("rights").contains(rightName(func))) {
                            frame.getJSONArray("rights").add(rightName(func));
                            frame.getJSONArray("otherRight").add(func);
                        }
                    }
                }
            }
        }
        return row("beIds", userBes, "frameRights", frames);
    }

    /** Whether the module of the menu works per business entity (else its rights are under beId 0). */
    private boolean useBe(String menuCode) {
        JSONObject menu = store.menu(menuCode);
        Module module = menu == null ? null : store.module(menu.getString("module"));
        return module != null && module.isUseBe();
    }

    /**
     * The FrameRight name of a function code as menus and roles hold it (ModuleFuncRight values):
     * first letter in lower case, "_OtherUser" as "_other", "_Approved" as "_apv", other parts after
     * '_' in lower case ("Save_OtherUser" -> "save_other", "Save_New" -> "save_new", "visit" stays).
     */
    static String rightName(String func) {
        String[] parts = func.split("_", -1);
        StringBuilder sb = new StringBuilder(parts[0].isEmpty() ? "" : Character.toLowerCase(parts[0].charAt(0)) + parts[0].substring(1));
        for (int i = 1; i < parts.length; i++) {
            sb.append('_').append("OtherUser".equals(parts[i]) ? "other" : "Approved".equals(parts[i]) ? "apv" : parts[i].toLowerCase());
        }
        return sb.toString();
    }

    /** Whether the calling user holds "visit" on the menu in the business entity (any, for 0). */
    private boolean mayVisit(CoreRequest req) {
        JSONObject frames = rights(uid(req)).getJSONObject("frameRights");
        for (Map.Entry<String, Object> e : frames.entrySet()) {
            String key = e.getKey();
            boolean sameMenu = key.startsWith(req.q("menuCode") + "@");
            boolean sameBe = req.qLong("beId") == 0 || key.endsWith("@" + req.qLong("beId"));
            if (sameMenu && sameBe && ((JSONObject) e.getValue()).getJSONArray("rights").contains("visit")) {
                return true;
            }
        }
        return false;
    }

    /** The modules whose beShareFrom names the module. */
    private List<String> childModules(String module) {
        List<String> result = new ArrayList<>();
        for (Module md : store.getModules().values()) {
            if (md.getBeShareFromSet().contains(module)) {
                result.add(md.getName());
            }
        }
        return result;
    }

    // ---- print counts ----

    private int printCount(String table, long id) {
        JSONObject row = store.findOne("printCount", r -> table.equals(r.getString("table")) && r.getLongValue("recordId") == id);
        return row == null ? 0 : row.getIntValue("count");
    }

    /** The ids whose print count reached countType.printCount. */
    private CoreAnswer checkPrintCount(CoreRequest req) {
        JSONObject body = req.bodyJson();
        int limit = body.getJSONObject("countType") == null ? 0 : body.getJSONObject("countType").getIntValue("printCount");
        String table = tableOfMenu(req.q("menuCode"));
        List<Long> full = new ArrayList<>();
        for (Long id : body.getJSONArray("ids").toJavaList(Long.class)) {
            if (limit > 0 && printCount(table, id) >= limit) {
                full.add(id);
            }
        }
        return CoreAnswer.ok(full);
    }

    private String tableOfMenu(String menuCode) {
        for (Object o : store.getMenus()) {
            JSONObject menu = (JSONObject) o;
            Module module = menuCode.equals(menu.getString("code")) ? store.module(menu.getString("module")) : null;
            if (module != null) {
                return module.getMainTable();
            }
        }
        return menuCode;
    }

    private CoreAnswer addPrintCount(CoreRequest req) {
        String table = req.q("table");
        for (Long id : JSON.parseArray(req.body(), Long.class)) {
            JSONObject row = store.findOne("printCount", r -> table.equals(r.getString("table")) && r.getLongValue("recordId") == id);
            if (row == null) {
                store.addRow("printCount", row("table", table, "recordId", id, "count", 1));
            } else {
                row.put("count", row.getIntValue("count") + 1);
            }
        }
        return CoreAnswer.ok();
    }

    // ---- schedule view settings ----

    /** GET: the user's saved view setting of the type ("" when none); PUT: saves the body. */
    private CoreAnswer viewConfig(CoreRequest req) {
        long uid = CoreRequest.toLong(req.seg(0));
        String type = req.q("type");
        if ("PUT".equals(req.getMethod()) || "POST".equals(req.getMethod())) {
            store.remove("schViewConfig", r -> r.getLongValue("uid") == uid && type.equals(r.getString("type")));
            store.addRow("schViewConfig", row("uid", uid, "type", type, "config", req.body()));
            return CoreAnswer.ok();
        }
        JSONObject row = store.findOne("schViewConfig", r -> r.getLongValue("uid") == uid && type.equals(r.getString("type")));
        return CoreAnswer.ok(row == null ? "" : row.getString("config"));
    }
}
