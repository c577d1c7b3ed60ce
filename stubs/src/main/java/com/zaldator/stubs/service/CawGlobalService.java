/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The metadata and
 * settings that CawGlobal and MessLib fetch (GET cawGlobal/...), taken from the seed file and the
 * stand-in's own state.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.core.share.menu.UDFMenuTreeNode;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreCaches;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * cawGlobal/module/{name}, searchInfo/{name} (a module's own lookup: its name, message, code field),
 * navMenu/{code}, ddTable/{name}, stInfo/{table}, pattern/{code}, globalOption, dmsSetting,
 * samlSetting, backupSetting, udfMenu, user/{key}, sysUser, oauthApp/{clientId}, token?accessToken,
 * mess?lang, messInfo, createdMenu, app, menuFunc, navMenuType and flag/{flag} (a licence feature
 * flag: always "false"). What the stand-in does not have is 404, which CawGlobal reads as null;
 * report/{code} and reportProvider/{module} (the report printing engine's providers) are 501
 * "noEngine", which CawGlobal reads as null and as no providers.
 */
public class CawGlobalService extends ServiceBase {

    private UserDto sysUser;

    public CawGlobalService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        CoreCaches.menusLoaded(store);
        routes.add("cawGlobal/module", req -> found(store.module(req.seg(0)), req));
        routes.add("cawGlobal/searchInfo", req -> found(searchInfo(req.seg(0)), req));
        routes.add("cawGlobal/navMenu", req -> found(store.menu(req.seg(0)), req));
        routes.add("cawGlobal/ddTable", req -> found(store.ddTable(req.seg(0)), req));
        routes.add("cawGlobal/stInfo", req -> found(stInfo(req.seg(0)), req));
        routes.add("cawGlobal/pattern", req -> found(setting("patterns").getJSONObject(req.seg(0)), req));
        for (String name : new String[] {"dmsSetting", "samlSetting", "backupSetting"}) {
            routes.add("cawGlobal/" + name, req -> CoreAnswer.ok(setting(name)));
        }
        routes.add("cawGlobal/globalOption", req -> CoreAnswer.ok(setting("global")));
        routes.add("cawGlobal/user", req -> found(store.loginOf(req.seg(0)), req));
        routes.add("cawGlobal/sysUser", req -> CoreAnswer.ok(sysUser()));
        refuse(routes, "report printing engine", "cawGlobal/report", "cawGlobal/reportProvider");
        routes.add("cawGlobal/oauthApp", req -> found(OauthService.app(store, req.seg(0)), req));
        routes.add("cawGlobal/token", req -> CoreAnswer.ok(OauthService.token(store, req.q("accessToken"))));
        routes.add("cawGlobal/mess", req -> CoreAnswer.ok(store.getMess().getOrDefault(req.q("lang"), new LinkedHashMap<String, String>())));
        routes.add("cawGlobal/messInfo", this::messInfo);
        routes.add("cawGlobal/udfMenu", req -> CoreAnswer.ok(row("id", 0L, "sysTreeJson", menuTree().toJSONString())));
        routes.add("cawGlobal/createdMenu", req -> CoreAnswer.ok(store.find("createdMenu", r -> true)));
        routes.add("cawGlobal/app", req -> CoreAnswer.ok(store.seedArray("apps")));
        routes.add("cawGlobal/menuFunc", req -> CoreAnswer.ok(store.seedArray("menuFuncs")));
        routes.add("cawGlobal/navMenuType", req -> CoreAnswer.ok(store.seedObject("navMenuTypes")));
        routes.add("cawGlobal/flag", req -> CoreAnswer.ok("false"));
    }

    private JSONObject setting(String name) {
        return store.setting(name);
    }

    private static CoreAnswer found(Object value, CoreRequest req) {
        return value == null ? CoreAnswer.notFound("The stand-in core server has no " + req.getPath()) : CoreAnswer.ok(value);
    }

    /**
     * The lookup of a module: named after it, searching its main table (srcSt) by code, with the
     * system format (id -1) that FrameService makes; also the row lookups of SearchService.
     */
    private JSONObject searchInfo(String name) {
        Module module = store.module(name);
        List<JSONObject> sysFormats = new ArrayList<>();
        sysFormats.add(CoreRoutes.get().service(FrameService.class).systemFormat(name));
        if (module == null) {
            return SearchService.ROW_LOOKUPS.containsKey(name)
                    ? row("name", name, "mess", name, "stKey", name, "codeStr", "code", "sysFormats", sysFormats) : null;
        }
        List<JSONObject> sysFormatDto = new ArrayList<>();
        sysFormatDto.add(row("id", -1L, "code", module.getMess(), "desc", "-1"));
        return row("name", name, "mess", module.getMess(), "stKey", name, "accessModule", name, "codeStr", "code",
                "srcSt", module.getMainTable(), "sysFormats", sysFormats, "sysFormatDto", sysFormatDto);
    }

    private JSONObject stInfo(String table) {
        DdTable dd = store.ddTable(table);
        if (dd == null) {
            return null;
        }
        Map<String, JSONObject> cols = new LinkedHashMap<>();
        for (String col : dd.getColumn().keySet()) {
            cols.put(col, row("name", col, "mess", dd.getColumn().get(col).getMess()));
        }
        return row("name", table, "mess", dd.getMess(), "table", table, "cols", cols);
    }

    /**
     * The built-in menu tree: a root folder holding the seed's menuTree folders (folder menu code ->
     * menu codes), each node made as UdfMenu makes a menu's node.
     */
    private JSONObject menuTree() {
        UDFMenuTreeNode root = new UDFMenuTreeNode("root", "");
        root.setFolder(true);
        JSONObject tree = store.seedObject("menuTree");
        for (String folderCode : tree.keySet()) {
            JSONObject folder = store.menu(folderCode);
            if (folder == null) {
                continue;
            }
            UDFMenuTreeNode folderNode = UdfMenu.getUdfTree(folder.toJavaObject(MenuItemConfig.class), false);
            for (Object code : tree.getJSONArray(folderCode)) {
                JSONObject menu = store.menu(String.valueOf(code));
                if (menu != null) {
                    folderNode.addChildren(UdfMenu.getUdfTree(menu.toJavaObject(MenuItemConfig.class), false));
                }
            }
            root.addChildren(folderNode);
        }
        return UdfMenu.treeToJson(root);
    }

    /** The user that system calls run as: logged in once, never logged out. */
    private synchronized UserDto sysUser() {
        if (sysUser == null) {
            sysUser = store.login(row("uid", 0L, "code", "system", "name", "System", "lang", "en", "admin", true), "en");
        }
        return sysUser;
    }

    /** The languages of the seed (langs) and those that messages have since been saved in. */
    private CoreAnswer messInfo(CoreRequest req) {
        List<Object> langs = new ArrayList<>(store.seedArray("langs"));
        for (String key : store.getMess().keySet()) {
            boolean known = false;
            for (Object o : langs) {
                known |= key.equals(((JSONObject) o).getString("key"));
            }
            if (!known) {
                langs.add(row("key", key, "desc", key, "i18nLang", true));
            }
        }
        return CoreAnswer.ok(row("langList", langs, "defLangKey", "en"));
    }
}
