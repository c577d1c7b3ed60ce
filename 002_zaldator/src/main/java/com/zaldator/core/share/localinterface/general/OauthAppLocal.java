package com.zaldator.core.share.localinterface.general;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import javax.ejb.Local;

/**
 * OAuth apps, codes and tokens.
 */
@Local
public interface OauthAppLocal {

    /** The app registered under clientId, or null. */
    SqlEntity loadOauthApp(String clientId);

    /** Stores a new authorization code. */
    void addNewAuthCode(String clientId, String redirectUri, String scope, String code, long uid, String userKey);

    /** Stores a new access token with its refresh token. */
    void addNewAuthToken(String accessToken, String refreshToken, String clientId, String scope, long uid, String userKey, boolean updateRefreshDate);

    /** The token row of a refresh token. */
    SqlTable loadOauthRefreshToken(String refreshToken);

    /** Replaces an access token. */
    void updateToken(String newToken, String oldToken);

    /** The row of an authorization code. */
    SqlTable loadOauthCode(String code);

    /** Marks an authorization code as used. */
    void markCodeUsed(String code);
}
