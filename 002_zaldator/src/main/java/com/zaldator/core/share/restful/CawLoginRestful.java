package com.zaldator.core.share.restful;

import com.zaldator.core.share.util.CawLoginData;
import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * Login, auto login and IP checks.
 */
@Local
public interface CawLoginRestful {

    /** Checks a login (JSON of username, password, lang ...); OK holds the user key and login flags as a map. */
    Response checkLoginUser(String loginInfos, CawLoginData data);

    /** Login of a user found by SAML. */
    Response checkSamlLoginUser(long uid, CawLoginData data);

    /** A new auto login key for the user, as a one-row table (autoLoginKey). */
    Response genAutoLoginKey(long uid);

    /** Drops an auto login key. */
    Response deleteAutoLogin(String autoLoginKey);

    /** Whether the IP is in the allowed ranges. */
    boolean checkIpValid(String ip);

    /** Whether the IP is blocked after repeated failed logins. */
    boolean isIpAttacks(String ip);
}
