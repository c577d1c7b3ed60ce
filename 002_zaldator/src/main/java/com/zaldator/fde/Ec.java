package com.zaldator.fde;

import com.zaldator.UserDto;
import com.zaldator.core.share.lib.CawLib;

import java.util.Date;

/**
 * The licence of this installation as the web layer sees it: expiry, user limit, licensed
 * features, registration and the super-user key.
 *
 * <p>A licence is issued by the maker's licence server, which this project cannot reach; no
 * licence is installed and none can be made here. Every check therefore answers as for an
 * unlicensed copy: the licence counts as expired, no feature flag is granted, no user holds the
 * super-user key, and the server must be registered and is not. Nothing in this class can turn a
 * check into a pass.
 */
public final class Ec {

    /** Expiry of a copy that holds no licence: already past. */
    private static final Date NO_LICENCE_EXPIRY = new Date(0L);

    /**
     * No instances; every member is static.
     */
    private Ec() {
    }

    /**
     * The date the licence expires, or null for a licence that never expires. With no licence the
     * copy is expired.
     */
    public static Date getExpDate() {
        // A new Date on each call, so a caller that changes the returned value cannot move the
        // expiry held here.
        return new Date(NO_LICENCE_EXPIRY.getTime());
    }

    /**
     * The number of users the licence lets in at once; 0 or less means no licensed number.
     */
    public static int getUserLimit() {
        // 0 falls under "no licensed number" as defined above.
        return 0;
    }

    /**
     * Whether the licence of the given installation grants the feature flag (e.g. "m18.flr").
     * No feature is granted without a licence.
     */
    public static boolean checkFlag(String flag, String cawId) {
        // False whatever the flag and installation id.
        return false;
    }

    /**
     * Whether the user holds the super-user key of the licence. Without a licence no key exists.
     */
    public static boolean isSuperUser(UserDto user) {
        return false;
    }

    /**
     * Whether the licence is a development copy.
     */
    public static boolean isDevCopy() {
        return false;
    }

    /**
     * Whether this application server must be registered with the licence server.
     */
    public static boolean isAppServer_regReq() {
        // Registration is always required, and isAppServer_reged always answers false, so a
        // registration check never passes.
        return true;
    }

    /**
     * Whether this application server is registered with the licence server.
     */
    public static boolean isAppServer_reged() {
        return false;
    }

    /**
     * The licence text of a server for a licence key.
     *
     * @param serverId the application server id
     * @param key the licence key
     */
    public static String genLicenseInfo(String serverId, String key) {
        // The key is not read; only the server id appears in the text.
        return "No licence is registered for server " + serverId + ".";
    }

    /**
     * A setting of this installation (e.g. "caw.kanban.maxBlockNum"); null when not set.
     */
    public static String c(String key) {
        // A plain configuration lookup, kept apart from the licence answers above.
        return CawLib.getConfig(key);
    }
}
