/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. OAuth apps, codes and tokens.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.localinterface.general.OauthAppLocal;
import com.zaldator.stubs.service.OauthService;

/** OauthAppLocal over the stand-in's OauthService. */
@Stateless(name = "oauthAppEJB")
public class OauthAppEJB implements OauthAppLocal {

    private OauthService oauth() {
        return EjbSupport.service(OauthService.class);
    }

    @Override
    public SqlEntity loadOauthApp(String clientId) {
        return oauth().loadOauthApp(clientId);
    }

    @Override
    public void addNewAuthCode(String clientId, String redirectUri, String scope, String code, long uid, String userKey) {
        oauth().addNewAuthCode(clientId, redirectUri, scope, code, uid, userKey);
    }

    @Override
    public void addNewAuthToken(String accessToken, String refreshToken, String clientId, String scope, long uid,
            String userKey, boolean updateRefreshDate) {
        oauth().addNewAuthToken(accessToken, refreshToken, clientId, scope, uid, userKey, updateRefreshDate);
    }

    @Override
    public SqlTable loadOauthRefreshToken(String refreshToken) {
        return oauth().loadOauthRefreshToken(refreshToken);
    }

    @Override
    public void updateToken(String newToken, String oldToken) {
        oauth().updateToken(newToken, oldToken);
    }

    @Override
    public SqlTable loadOauthCode(String code) {
        return oauth().loadOauthCode(code);
    }

    @Override
    public void markCodeUsed(String code) {
        oauth().markCodeUsed(code);
    }
}
