/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Logins of the seed's
 * users, their sessions and their own settings.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.core.share.lib.EncryptLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.util.encrypt.SysEncryptor;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreCaches;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * cawLogin/* (login, password checks and changes, lock, logout, auto-login and no-need-login keys),
 * onlineUser/*, resetPwd/*, User/*, userData/* and UseInfo/*. A login is the user's code and
 * password, the password as typed or as its SHA text; it answers the new user key with the login
 * flags. Failed logins are counted per IP address: five within fifteen minutes block the address.
 */
public class LoginService extends ServiceBase {

    private static final Logger LOG = Logger.getLogger(LoginService.class.getName());
    private static final int BLOCK_AFTER = 5;
    private static final long BLOCK_WINDOW_MS = 15 * 60 * 1000L;

    private final Map<String, List<Long>> failures = new LinkedHashMap<>();

    public LoginService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("cawLogin/checkLoginUser", req -> checkLogin(json(req.h("loginInfos")), req.bodyJson()));
        routes.add("cawLogin/checkIpValid", req -> CoreAnswer.ok(String.valueOf(checkIpValid(req.q("ip")))));
        routes.add("cawLogin/checkPassword", req -> CoreAnswer.ok(String.valueOf(user(req) != null
                && passwordOk(store.user(uid(req)), req.body()))));
        routes.add("cawLogin/changePassword", this::changePassword);
        routes.add("cawLogin/changePhoto", this::changePhoto);
        routes.add("cawLogin/lock", req -> setLocked(req, true));
        routes.add("cawLogin/unlock", req -> setLocked(req, false));
        routes.add("cawLogin/loginout", req -> logout(req.h("userKey")));
        routes.add("cawLogin/deleteAutoLogin", req -> deleteAutoLogin(req.q("autoLoginKey")));
        routes.add("cawLogin/genNnlKey", this::genNnlKey);
        routes.add("cawLogin/checkDomainUser", req -> noDomain());
        routes.add("cawLogin/checkDomainPassword", req -> noDomain());
        routes.add("onlineUser/getOnlineCount", this::onlineCount);
        routes.add("onlineUser/kickOnlineUser", this::kick);
        routes.add("onlineUser/updateLogoutTime", req -> logout(req.q("userKey")));
        routes.add("resetPwd/sendMail", this::applyResetPwd);
        routes.add("resetPwd/getApplyInfo", this::resetPwdInfo);
        routes.add("resetPwd/resetPwd", this::resetPwd);
        routes.add("User/beList", req -> CoreAnswer.ok(store.seedArray("businessEntities")));
        routes.add("User/getUserInBe", this::userInBe);
        routes.add("User/regDevice", req -> CoreAnswer.ok(store.addRow("deviceReg", new JSONObject(new LinkedHashMap<String, Object>(req.getQuery())))));
        routes.add("User/saveBookmark", req -> saveUserData(req.qLong("userId"), "bookmark", "", req.q("bookmark")));
        routes.add("User/saveAutoOpenMenus", req -> saveUserData(req.qLong("userId"), "autoOpenMenus", "", req.q("autoOpenMenus")));
        routes.add("User/getAutoOpenMenus", req -> CoreAnswer.ok(userData(req.qLong("userId"), "autoOpenMenus", "")));
        routes.add("userData/save", req -> saveUserData(req.qLong("userId"), req.q("type"), req.q("key"), req.q("data")));
        routes.add("userData/read", req -> CoreAnswer.ok(userData(req.qLong("userId"), req.q("type"), req.q("key"))));
        routes.add("UseInfo/saveUseInfo", req -> saveUserData(uid(req), "useInfo", req.q("menuCode"), req.q("useInfo")));
        routes.add("UseInfo/getUseInfo", req -> CoreAnswer.ok(userData(uid(req), "useInfo", req.q("menuCode"))));
    }

    // ---- login ----

    /**
     * Checks a login: loginInfos holds username and password (or autoLoginKey, or nnlKey) and lang;
     * data the client's address. OK answers the user key and the login flags; a wrong user or
     * password is 401 (LOING_INVALID_PWD), a blocked address 401 (LOING_CURIPBLOCKLOGIN).
     */
    public synchronized CoreAnswer checkLogin(JSONObject loginInfos, JSONObject data) {
        String ip = data.getString("ip");
        if (isIpAttacks(ip)) {
            return CoreAnswer.error(401, CheckMsgLib.createMsg(CawError.LOING_CURIPBLOCKLOGIN, ip));
        }
        JSONObject user = null;
        String loginType = "normal";
        JSONObject auto = keyRow("autoLogin", loginInfos.getString("autoLoginKey"));
        JSONObject nnl = keyRow("nnlKey", loginInfos.getString("nnlKey"));
        if (auto != null) {
            user = store.user(auto.getLongValue("uid"));
            loginType = "autoLogin";
        } else if (nnl != null) {
            if (nnl.getDate("expireDate").before(new Date())) {
                return CoreAnswer.error(401, CheckMsgLib.createMsg(CawError.LOING_NNLKEY_EXPIRED, null));
            }
            user = store.user(nnl.getLongValue("uid"));
            loginType = "nnlKey";
        } else {
            JSONObject found = store.userByCode(loginInfos.getString("username"));
            if (found != null && passwordOk(found, loginInfos.getString("password"))) {
                user = found;
            }
        }
        if (user == null) {
            if (ip != null) {
                failures.computeIfAbsent(ip, k -> new ArrayList<Long>()).add(System.currentTimeMillis());
            }
            return CoreAnswer.error(401, CheckMsgLib.createMsg(CawError.LOING_INVALID_PWD, loginInfos.getString("username")));
        }
        if (ip != null) {
            failures.remove(ip);
        }
        UserDto dto = store.login(user, loginInfos.getString("lang"));
        CoreCaches.userLoggedIn(dto);
        store.addRow("onlineUser", row("key", dto.getKey(), "uid", dto.getUid(), "ip", ip, "loginDate", new Date(),
                "sessionId", data.getString("sessionId"), "locked", false));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("key", dto.getKey());
        result.put("uid", dto.getUid());
        result.put("loginType", loginType);
        result.put("domainLogin", false);
        result.put("domainUserCode", "");
        result.put("pwdExpired", false);
        result.put("allowChangePwd", true);
        result.put("serverTimeDiffDbTime", false);
        result.put("photoCode", user.getString("photoCode"));
        result.put("photoCoord", user.getString("photoCoord"));
        return CoreAnswer.ok(result);
    }

    /** Whether the password (as typed, or its SHA text) is the user's. */
    static boolean passwordOk(JSONObject user, String given) {
        if (user == null || given == null || given.isEmpty()) {
            return false;
        }
        String stored = user.getString("password");
        String sha = SysEncryptor.encodeString("SHA", given);
        String code = user.getString("code");
        return given.equals(stored) || sha.equals(stored) || sha.equals(SysEncryptor.encodeString("SHA", stored))
                || given.equals(SysEncryptor.encodeString("SHA", stored))
                || EncryptLib.encodeUserPwd(code, sha).equals(stored) || EncryptLib.encodeUserPwd(code, given).equals(stored);
    }

    /** Five failed logins within fifteen minutes block the address. */
    public synchronized boolean isIpAttacks(String ip) {
        List<Long> times = failures.get(ip);
        if (times == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        times.removeIf(t -> now - t > BLOCK_WINDOW_MS);
        return times.size() >= BLOCK_AFTER;
    }

    /** The allowed address ranges are the seed setting global.ipRanges (prefixes); none allows all. */
    public boolean checkIpValid(String ip) {
        JSONArray ranges = store.setting("global").getJSONArray("ipRanges");
        if (ranges == null || ranges.isEmpty()) {
            return true;
        }
        for (Object prefix : ranges) {
            if (ip != null && ip.startsWith(String.valueOf(prefix))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject keyRow(String collection, String key) {
        return key == null || key.isEmpty() ? null : store.findOne(collection, r -> key.equals(r.getString("key")));
    }

    /** A new auto-login key of the user, as a one-row table (autoLoginKey). */
    public CoreAnswer genAutoLoginKey(long uid) {
        String key = genAutoLoginKeyFor(uid);
        List<JSONObject> list = new ArrayList<>();
        list.add(row("autoLoginKey", key));
        return CoreAnswer.ok(table("autoLogin", list));
    }

    /** A new auto-login key of the user. */
    public String genAutoLoginKeyFor(long uid) {
        String key = UUID.randomUUID().toString();
        store.addRow("autoLogin", row("key", key, "uid", uid, "createDate", new Date()));
        return key;
    }

    public CoreAnswer deleteAutoLogin(String key) {
        store.remove("autoLogin", r -> r.getString("key").equals(key));
        return CoreAnswer.ok();
    }

    private CoreAnswer genNnlKey(CoreRequest req) {
        JSONObject user = store.userByCode(req.h("userCode"));
        if (!passwordOk(user, req.h("password"))) {
            return CoreAnswer.error(401, CheckMsgLib.createMsg(CawError.LOING_INVALID_PWD, req.h("userCode")));
        }
        String key = UUID.randomUUID().toString();
        store.addRow("nnlKey", row("key", key, "uid", user.getLongValue("uid"), "expireDate", new Date(System.currentTimeMillis() + BLOCK_WINDOW_MS)));
        return CoreAnswer.ok(key);
    }

    private CoreAnswer noDomain() {
        return CoreAnswer.fail(400, "noDomainServer", "The stand-in core server has no domain (LDAP) server");
    }

    public CoreAnswer logout(String key) {
        UserDto dto = store.logout(key);
        store.remove("onlineUser", r -> r.getString("key").equals(key));
        if (dto != null) {
            CoreCaches.userLoggedOut(dto);
        }
        return CoreAnswer.ok();
    }

    private CoreAnswer setLocked(CoreRequest req, boolean locked) {
        for (JSONObject row : store.find("onlineUser", r -> r.getString("key").equals(req.h("userKey")))) {
            row.put("locked", locked);
        }
        return CoreAnswer.ok();
    }

    /**
     * Body {originalPwd, newPwd}, both SHA text; a wrong original is LOING_INVALID_PWD. Without
     * newPwd (the dialog's new password failed its own checks) only the original is checked.
     */
    private CoreAnswer changePassword(CoreRequest req) {
        JSONObject user = store.user(uid(req));
        JSONObject body = req.bodyJson();
        if (user == null) {
            return CoreAnswer.error(401, CheckMsgLib.createMsg(CawError.MISS_USERKEY, null));
        }
        if (!passwordOk(user, body.getString("originalPwd"))) {
            return CoreAnswer.error(CawError.LOING_INVALID_PWD, user.getString("code"));
        }
        if (body.containsKey("newPwd")) {
            user.put("password", body.getString("newPwd"));
        }
        return CoreAnswer.ok();
    }

    private CoreAnswer changePhoto(CoreRequest req) {
        JSONObject user = store.user(uid(req));
        if (user == null) {
            return CoreAnswer.error(401, CheckMsgLib.createMsg(CawError.MISS_USERKEY, null));
        }
        user.put("photoCode", req.q("code"));
        user.put("photoCoord", req.q("coord"));
        return CoreAnswer.ok();
    }

    // ---- online users ----

    /** The number of logins: of the other users when otherOnlineUser, else of all. */
    private CoreAnswer onlineCount(CoreRequest req) {
        long me = uid(req);
        int count = 0;
        for (UserDto dto : store.getLogins()) {
            count += !req.qBool("otherOnlineUser") || dto.getUid() != me ? 1 : 0;
        }
        return CoreAnswer.ok(count);
    }

    private CoreAnswer kick(CoreRequest req) {
        for (String key : JSON.parseArray(req.q("keys"), String.class)) {
            logout(key);
        }
        return CoreAnswer.ok();
    }

    // ---- password reset ----

    /**
     * Records the apply and logs the link's key: the stand-in has no mail server to send it by.
     */
    private CoreAnswer applyResetPwd(CoreRequest req) {
        JSONObject user = store.userByCode(req.q("userCode"));
        if (user == null) {
            return CoreAnswer.error(CawError.EMPTY_DATA, req.q("userCode"));
        }
        String key = UUID.randomUUID().toString();
        store.addRow("resetPwd", row("key", key, "userId", user.getLongValue("uid"), "code", user.getString("code"),
                "applyDate", new Date(), "ip", req.q("ip")));
        LOG.info("stand-in core server: password reset key for " + user.getString("code") + ": " + key);
        return CoreAnswer.ok();
    }

    private CoreAnswer resetPwdInfo(CoreRequest req) {
        List<JSONObject> found = store.find("resetPwd", r -> r.getString("key").equals(req.q("key")));
        return CoreAnswer.ok(table("resetPwd", found, "userId", "code", "applyDate"));
    }

    private CoreAnswer resetPwd(CoreRequest req) {
        JSONObject user = store.user(req.qLong("uid"));
        if (user == null || store.remove("resetPwd", r -> r.getLongValue("userId") == req.qLong("uid")) == 0) {
            return CoreAnswer.error(CawError.EMPTY_DATA, "No password reset was applied for");
        }
        user.put("password", req.q("pwd"));
        return CoreAnswer.ok();
    }

    // ---- the users' own data ----

    /** beId -> ids of the users who hold the role there (the seed's users' roles by business entity). */
    private CoreAnswer userInBe(CoreRequest req) {
        Map<Long, List<Long>> result = new LinkedHashMap<>();
        for (JSONObject user : store.getUsers()) {
            JSONObject roles = user.getJSONObject("roles");
            if (roles == null) {
                continue;
            }
            for (String be : roles.keySet()) {
                if (roles.getJSONArray(be).contains(req.qInt("roleId")) || roles.getJSONArray(be).contains(req.qLong("roleId"))) {
                    result.computeIfAbsent(Long.valueOf(be), k -> new ArrayList<Long>()).add(user.getLongValue("uid"));
                }
            }
        }
        return CoreAnswer.ok(result);
    }

    /** Stores a user's data of a type and key (replacing the earlier); answers its id. */
    public CoreAnswer saveUserData(long userId, String type, String key, String data) {
        JSONObject row = store.findOne("userData", r -> r.getLongValue("userId") == userId
                && r.getString("type").equals(type) && r.getString("key").equals(key));
        if (row == null) {
            return CoreAnswer.ok(store.addRow("userData", row("userId", userId, "type", type, "key", key, "data", data)));
        }
        row.put("data", data);
        return CoreAnswer.ok(row.getLongValue("id"));
    }

    /** A user's data of a type and key, as saved; "" when none. */
    public String userData(long userId, String type, String key) {
        JSONObject row = store.findOne("userData", r -> r.getLongValue("userId") == userId
                && r.getString("type").equals(type) && r.getString("key").equals(key));
        return row == null ? "" : row.getString("data");
    }
}
