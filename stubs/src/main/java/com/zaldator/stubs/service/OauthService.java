/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. OAuth apps, codes
 * and tokens, kept as rows.
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * The OAuth apps are the rows of the collection "oauthApp" (clientId, clientSecret, appName,
 * appDesc, logo, callback), codes of "oauthCode", tokens of "oauthToken". oauth/getClientConfig/{clientId}
 * answers an app's settings.
 */
public class OauthService extends ServiceBase {

    public OauthService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("oauth/getClientConfig", req -> {
            JSONObject app = store.findOne("oauthApp", r -> req.seg(0).equals(r.getString("clientId")));
            return app == null ? CoreAnswer.notFound("No OAuth app " + req.seg(0)) : CoreAnswer.ok(app);
        });
    }

    /** The app as a record (its row as the main table), or null. */
    public static SqlEntity app(CoreStore store, String clientId) {
        JSONObject row = store.findOne("oauthApp", r -> clientId != null && clientId.equals(r.getString("clientId")));
        if (row == null) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        list.add(row);
        SqlEntity entity = new SqlEntity();
        entity.setModuleType("oauthApp");
        entity.setMainTableName("oauthApp");
        entity.setMainData(table("oauthApp", list));
        return entity;
    }

    /** The row of an access token (clientId, userKey, scope, createDate), empty when unknown. */
    public static SqlTable token(CoreStore store, String accessToken) {
        return table("oauthToken", store.find("oauthToken", r -> r.getString("accessToken").equals(accessToken)),
                "accessToken", "refreshToken", "clientId", "userKey", "userId", "scope", "createDate", "refreshDate");
    }

    public SqlEntity loadOauthApp(String clientId) {
        return app(store, clientId);
    }

    public void addNewAuthCode(String clientId, String redirectUri, String scope, String code, long uid, String userKey) {
        store.addRow("oauthCode", row("code", code, "clientId", clientId, "callback", redirectUri, "scope", scope,
                "userId", uid, "userKey", userKey, "used", false, "createDate", new Date()));
    }

    /** A new token; updateRefreshDate starts the refresh token's life now. */
    public void addNewAuthToken(String accessToken, String refreshToken, String clientId, String scope, long uid,
            String userKey, boolean updateRefreshDate) {
        Date now = new Date();
        store.addRow("oauthToken", row("accessToken", accessToken, "refreshToken", refreshToken, "clientId", clientId,
                "scope", scope, "userId", uid, "userKey", userKey, "createDate", now, "refreshDate", updateRefreshDate ? now : null));
    }

    public SqlTable loadOauthRefreshToken(String refreshToken) {
        return table("oauthToken", store.find("oauthToken", r -> refreshToken != null && refreshToken.equals(r.getString("refreshToken"))),
                "accessToken", "refreshToken", "clientId", "userKey", "userId", "scope", "createDate", "refreshDate");
    }

    public void updateToken(String newToken, String oldToken) {
        for (JSONObject row : store.find("oauthToken", r -> r.getString("accessToken").equals(oldToken))) {
            row.put("accessToken", newToken);
            row.put("createDate", new Date());
        }
    }

    public SqlTable loadOauthCode(String code) {
        return table("oauthCode", store.find("oauthCode", r -> r.getString("code").equals(code)),
                "code", "clientId", "callback", "scope", "userId", "userKey", "used", "createDate");
    }

    public void markCodeUsed(String code) {
        for (JSONObject row : store.find("oauthCode", r -> r.getString("code").equals(code))) {
            row.put("used", true);
        }
    }
}
