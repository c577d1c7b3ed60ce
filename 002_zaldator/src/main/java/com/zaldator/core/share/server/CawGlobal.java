package com.zaldator.core.share.server;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ge.BackupSetting;
import com.zaldator.core.share.dto.ge.DmsSetting;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.dto.ge.SamlSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pr.CawReport;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StSearchInfo;

/**
 * The metadata and settings that the core server serves (modules, searches, menus, data
 * dictionary, patterns, messages, global settings, online users), as the web layer reads them.
 * <p>
 * Each value is read from its cache (CawCache) first; when missing it is fetched from the core
 * server over WsLib (GET, the path named at each method) and kept in that cache. The core server
 * (or its stand-in) may fill the caches itself; the screens that list all modules or all
 * searches read the caches' keys. Caches, keys and values:
 * <ul>
 * <li>"messCache": language key -> Properties (code -> text); "messInfoCache": "messInfo" ->
 * MessInfo (see MessLib)</li>
 * <li>"moduleCache": module name -> Module</li>
 * <li>{@link StSearchInfo#CACHE_KEY}: lookup type -> StSearchInfo</li>
 * <li>"menuCache": menu code -> MenuItemConfig</li>
 * <li>"ddTableCache": table name -> DdTable</li>
 * <li>"patternCache": pattern code -> CawPattern (of the class its "type" names)</li>
 * <li>"stInfoCache": search table name -> StInfo</li>
 * <li>"settingCache": "globalOption" -> GlobalSetting, "dmsSetting" -> DmsSetting,
 * "samlSetting" -> SamlSetting, "backupSetting" -> BackupSetting, "udfMenu" -> UdfMenu</li>
 * <li>"userCache": user key -> UserDto of the online user, "sysUser" -> the system user</li>
 * <li>"reportCache": provider code -> CawReport; "reportProviderCache": module -> List of
 * provider codes</li>
 * <li>"oauthAppCache": client id -> SqlEntity of the OAuth app</li>
 * </ul>
 */
public class CawGlobal {

    /** The text of a message code (or nested message) in the current user's language. */
    public static String getMess(String key) {
        // The language is worked out again on every call, so a change of language shows at once.
        return MessLib.getMess(getCurrentLang(), key);
    }

    /** The text of a message code (or nested message) in the language. */
    public static String getMess(String lang, String key) {
        return MessLib.getMess(lang, key);
    }

    /**
     * The language of the current user; before login, the one the session chose; else the default
     * language.
     */
    private static String getCurrentLang() {
        UserDto user = CawContext.getUser();
        // An empty language counts as none and falls through to the session's choice.
        if (user != null && user.getLang() != null && !user.getLang().isEmpty()) {
            return user.getLang();
        }
        // Outside a JSF request there is no FacesContext, so the session step is skipped.
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null) {
            // Only a non-empty String counts; any other value under "language" is ignored.
            Object lang = context.getExternalContext().getSessionMap().get("language");
            if (lang instanceof String && !((String) lang).isEmpty()) {
                return (String) lang;
            }
        }
        // Last fallback: the default language from MessLib's message info.
        return MessLib.getMessInfo().getDefLangKey();
    }

    /** GET cawGlobal/module/{name}. */
    public static Module getModule(final String name) {
        // A null name gives null without a call. Otherwise the name is both the cache key and the
        // path param.
        return MetaReader.cachedRead("moduleCache", name, Module.class, "cawGlobal/module");
    }

    /** GET cawGlobal/searchInfo/{name}. */
    public static StSearchInfo getSearchInfo(final String name) {
        return MetaReader.cachedRead(StSearchInfo.CACHE_KEY, name, StSearchInfo.class, "cawGlobal/searchInfo");
    }

    /** The search info for editing its formats; the same cached one as {@link #getSearchInfo}. */
    public static StSearchInfo getSearchInfoNoInit(String name) {
        // No separate copy is made here; the result is whatever getSearchInfo returns.
        return getSearchInfo(name);
    }

    /** GET cawGlobal/navMenu/{code}. */
    public static MenuItemConfig getNavMenu(final String code) {
        return MetaReader.cachedRead("menuCache", code, MenuItemConfig.class, "cawGlobal/navMenu");
    }

    /** GET cawGlobal/ddTable/{name}. */
    public static DdTable getDDTable(final String name) {
        return MetaReader.cachedRead("ddTableCache", name, DdTable.class, "cawGlobal/ddTable");
    }

    /** GET cawGlobal/pattern/{code}: a JSON object whose "type" names the pattern's class. */
    public static CawPattern getPattern(final String code) {
        return MetaReader.cached("patternCache", code, new MetaReader.Loader<CawPattern>() {
            @Override
            public CawPattern load() {
                // Parsed by hand, since the class to build depends on the "type" in the body. A
                // failed or empty GET gives null, which is not cached.
                String body = MetaReader.get("cawGlobal/pattern", null, code);
                return body == null ? null : CawPattern.fromJSON(JSON.parseObject(body));
            }
        });
    }

    /** GET cawGlobal/stInfo/{name}. */
    public static StInfo getStInfo(final String name) {
        return MetaReader.cachedRead("stInfoCache", name, StInfo.class, "cawGlobal/stInfo");
    }

    /** The search table as the cache holds it, without fetching it when it is missing. */
    public static StInfo getStNotInit(String name) {
        // Unlike getStInfo, this never calls the core server. It gives null when the name is null
        // or the table is not cached yet.
        return name == null ? null : (StInfo) CawCache.getObject("stInfoCache", name);
    }

    /** GET cawGlobal/globalOption. */
    public static GlobalSetting getGlobalOption() {
        return readSetting("globalOption", GlobalSetting.class);
    }

    /** GET cawGlobal/dmsSetting. */
    public static DmsSetting getDmsSetting() {
        return readSetting("dmsSetting", DmsSetting.class);
    }

    /** GET cawGlobal/samlSetting. */
    public static SamlSetting getSamlSetting() {
        return readSetting("samlSetting", SamlSetting.class);
    }

    /** GET cawGlobal/backupSetting. */
    public static BackupSetting getBackupSetting() {
        return readSetting("backupSetting", BackupSetting.class);
    }

    /** GET cawGlobal/udfMenu: the menu tree of the program and the users' own menus. */
    public static UdfMenu getUdfMenu() {
        return readSetting("udfMenu", UdfMenu.class);
    }

    /**
     * The setting as the cache or the core server has it; while neither has it, a setting with
     * the defaults (not kept), since the pages read settings without checking for none.
     */
    private static <T> T readSetting(final String name, final Class<T> cls) {
        T setting = MetaReader.cached("settingCache", name, new MetaReader.Loader<T>() {
            @Override
            public T load() {
                return MetaReader.read(cls, "cawGlobal/" + name);
            }
        });
        // The default instance is not put in the cache, so the next call asks the core server
        // again and picks up the setting once it exists.
        if (setting == null) {
            try {
                // Every setting class needs an accessible no-argument constructor; without one
                // this fails with IllegalStateException.
                setting = cls.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return setting;
    }

    /** GET cawGlobal/user/{key}: the online user with that key, null when not logged in. */
    public static UserDto getUser(final String key) {
        // A null or empty key returns before the cache, so no GET with an empty key is made.
        if (key == null || key.isEmpty()) {
            return null;
        }
        return MetaReader.cachedRead("userCache", key, UserDto.class, "cawGlobal/user");
    }

    /** GET cawGlobal/sysUser: the user that system calls run as. */
    public static UserDto getSysUser() {
        // Shares userCache with online users, under the fixed key "sysUser".
        return MetaReader.cached("userCache", "sysUser", new MetaReader.Loader<UserDto>() {
            @Override
            public UserDto load() {
                return MetaReader.read(UserDto.class, "cawGlobal/sysUser");
            }
        });
    }

    /** GET cawGlobal/report/{providerCode}. */
    public static CawReport getReportByProviderCode(final String providerCode) {
        return MetaReader.cachedRead("reportCache", providerCode, CawReport.class, "cawGlobal/report");
    }

    /** GET cawGlobal/reportProvider/{module}: the codes of the report providers of a module. */
    public static List<String> getProviderCodeByModule(final String module) {
        // readList never returns null, so an empty list is cached too. A module without providers
        // is therefore not asked for again.
        return MetaReader.cached("reportProviderCache", module, new MetaReader.Loader<List<String>>() {
            @Override
            public List<String> load() {
                return MetaReader.readList(String.class, "cawGlobal/reportProvider", module);
            }
        });
    }

    /** GET cawGlobal/oauthApp/{clientId}: the OAuth app record, null when unknown. */
    public static SqlEntity getOauthApp(final String clientId) {
        // Unknown client ids are not cached, so every request that uses one repeats the GET.
        return MetaReader.cachedRead("oauthAppCache", clientId, SqlEntity.class, "cawGlobal/oauthApp");
    }

    /**
     * GET cawGlobal/token?accessToken=...: the access token's row (clientId, userKey, scope,
     * createDate), read each time since tokens come and go.
     */
    public static SqlTable getToken(String accessToken) {
        // Never cached. The token goes as a query param, not in the path. Null when the call fails
        // or the token is unknown.
        String body = MetaReader.get("cawGlobal/token", Collections.singletonMap("accessToken", accessToken));
        return body == null ? null : JSON.parseObject(body, SqlTable.class);
    }

    /** The address of the core server's web services. */
    public static String getWsURL() {
        return CawLib.getWsUrl();
    }

    /** The address of the web application, ending with '/'. */
    public static String getWebURL() {
        return CawLib.getWebUrl();
    }

    /** The context path of the web application ("/001_zaldator"). */
    public static String getContextPath() {
        // Inside a JSF request the container's value is used; elsewhere the path is taken from the
        // web URL.
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null) {
            return context.getExternalContext().getRequestContextPath();
        }
        try {
            String path = new URL(getWebURL()).getPath();
            return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        } catch (MalformedURLException e) {
            // A malformed web URL gives the root context "".
            return "";
        }
    }
}
