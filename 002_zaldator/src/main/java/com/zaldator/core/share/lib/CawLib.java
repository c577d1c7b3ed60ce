package com.zaldator.core.share.lib;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.util.encrypt.SysEncryptor;
import com.zaldator.web.WebUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * The installation's settings and counters. A setting is read from the system property of its
 * name, else from the web application's context-param of that name.
 */
public class CawLib {

    /**
     * Used only when no setting names the address. Both point at a local server.
     */
    public static final String DEFAULT_WS_URL = "http://localhost:8080/001_zaldator/core/";
    public static final String DEFAULT_WEB_URL = "http://localhost:8080/001_zaldator/";

    /** User keys for which a cluster sync was already asked. */
    public static final Set<String> UkClusterUserSet = ConcurrentHashMap.newKeySet();
    /** User keys whose web-service requests are counted. */
    public static final Set<String> UkWsUserSet = ConcurrentHashMap.newKeySet();

    /**
     * Atomic, since requests on many threads add to these counters.
     */
    private static final AtomicLong REQUEST_COUNT = new AtomicLong();
    private static final AtomicLong WS_COUNT = new AtomicLong();
    private static final AtomicLong SESSION_COUNT = new AtomicLong();
    /** Made anew at each start unless caw.jr.printPwd is set. */
    private static final String JR_PRINT_PWD = StringLib.genUqKey();

    /** The setting, or null when it is not set. */
    public static String getConfig(String key) {
        // A system property wins over the context-param, and an empty property counts as unset.
        // Outside a JSF request there is no context, so only system properties apply.
        String value = System.getProperty(key);
        if (StringLib.isEmpty(value)) {
            FacesContext context = FacesContext.getCurrentInstance();
            if (context != null) {
                value = context.getExternalContext().getInitParameter(key);
            }
        }
        // Empty values become null, so callers test for null only.
        return StringLib.isEmpty(value) ? null : value;
    }

    /** The core server's web-service address (see WsLib), ending with '/'. */
    public static String getWsUrl() {
        // The plain property "zaldator.ws.url" comes first, then the setting
        // "com.zaldator.ws.url", then the default.
        String url = System.getProperty("zaldator.ws.url");
        if (StringLib.isEmpty(url)) {
            url = getConfig("com.zaldator.ws.url");
        }
        if (StringLib.isEmpty(url)) {
            url = DEFAULT_WS_URL;
        }
        // The trailing '/' lets callers append paths such as "auditTrail/add" directly.
        return url.endsWith("/") ? url : url + "/";
    }

    /** The configured outside address of this web application ("zaldator.web.url"), or "". */
    public static String getConfigWebUrl() {
        String url = getConfig("zaldator.web.url");
        return url == null ? "" : url;
    }

    /**
     * This web application's address, ending with '/': the configured one, else the one the
     * current request came to, else the local default.
     */
    public static String getWebUrl() {
        String url = getConfigWebUrl();
        if (StringLib.isEmpty(url)) {
            FacesContext context = FacesContext.getCurrentInstance();
            if (context != null) {
                ExternalContext ec = context.getExternalContext();
                HttpServletRequest req = (HttpServletRequest) ec.getRequest();
                url = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath();
            } else {
                url = DEFAULT_WEB_URL;
            }
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static boolean isApDebug() {
        return ConvertLib.toBoolean(getConfig("caw.apDebug"));
    }

    /**
     * Whether this copy runs as the maker's hosted (SaaS) service. That mode comes with a hosted
     * licence, which no copy here holds, so it is never on; no setting turns it on.
     */
    public static boolean isAwsSaas() {
        return false;
    }

    /** The same for the hosted marketplace edition: never on here. */
    public static boolean isAwsMma() {
        return false;
    }

    /**
     * The end of the hosted subscription. No hosted licence is installed, so it is already past
     * (the empty time); no setting changes it.
     */
    public static Date getAwsBomb() {
        return DateLib.getEmptyTime();
    }

    /** This installation's id ("caw.id"), else the host name. */
    public static String getCawId() {
        String id = getConfig("caw.id");
        // Without "caw.id", copies on the same host share one id.
        return id == null ? getJbossId_host() : id;
    }

    public static String getJbossId_host() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            // An unresolvable host gives "localhost" rather than an error.
            return "localhost";
        }
    }

    /** The folder for the files that the application writes ("zaldator.data.dir"). */
    public static String getPath_Jboss() {
        String path = getConfig("zaldator.data.dir");
        if (path == null) {
            // Default: a "zaldator" folder in the JVM's temp directory.
            path = System.getProperty("java.io.tmpdir") + File.separator + "zaldator";
        }
        // Creates the folder and its parents when missing, on every call.
        new File(path).mkdirs();
        return path;
    }

    public static String getCawVersion() {
        String version = getConfig("caw.version");
        return version == null ? "1.0" : version;
    }

    public static int getBaseCacheSize() {
        int size = ConvertLib.toInteger(getConfig("caw.cache.baseSize"));
        // Unset, unreadable, zero or negative values give 100.
        return size > 0 ? size : 100;
    }

    public static int getMaxSaveThreadCount() {
        int count = ConvertLib.toInteger(getConfig("caw.save.maxThread"));
        // Unset, unreadable, zero or negative values give 4.
        return count > 0 ? count : 4;
    }

    /** The owner password of the PDF files that are printed ("caw.jr.printPwd"). */
    public static String getJrPrintPwd() {
        String pwd = getConfig("caw.jr.printPwd");
        // Without the setting, the key made at class load is used. It differs after each restart
        // and between servers.
        return pwd == null ? JR_PRINT_PWD : pwd;
    }

    public static String getUqKey() {
        return StringLib.genUqKey();
    }

    /** A unique key that starts with the time, e.g. "20240131235959123_" + 8 hex digits. */
    public static String getDateUqKey() {
        // A new formatter per call, since SimpleDateFormat must not be shared across threads.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + StringLib.genUqKey().substring(0, 8);
    }

    /** The MD5 of the text (UTF-8) as 32 hex digits. */
    public static String getMd5Str(String str) {
        return SysEncryptor.encodeString("MD5", str);
    }

    /**
     * The app page's location hash that opens the menu's frame: "menuCode/src", with the params
     * as "?k=v&..."; null when the menu is not known.
     */
    public static String getFrameHash(String menuCode, Map<String, String> params) {
        // Only menus already in menuCache are found.
        MenuItemConfig menuItem = (MenuItemConfig) CawCache.getObject("menuCache", menuCode);
        if (menuItem == null) {
            return null;
        }
        String hash = menuCode + "/" + menuItem.getSrc();
        if (params != null && !params.isEmpty()) {
            // A null or empty map adds no '?'.
            hash += "?" + WebUtil.encodeUrlParams(params);
        }
        return hash;
    }

    public static long addRequestCount() {
        return REQUEST_COUNT.incrementAndGet();
    }

    public static long addWsCount() {
        return WS_COUNT.incrementAndGet();
    }

    /**
     * Each add needs a matching reduce, or the session count drifts.
     */
    public static long addSeesionCount() {
        return SESSION_COUNT.incrementAndGet();
    }

    public static long reduceSeesionCount() {
        return SESSION_COUNT.decrementAndGet();
    }
}
