/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Logins.
 */
package com.zaldator.stubs.ejb;

import java.util.Date;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.localinterface.modules.CawLoginLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.restful.CawLoginRestful;
import com.zaldator.core.share.util.CawLoginData;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.service.LoginService;

/** CawLoginLocal and CawLoginRestful over the stand-in's LoginService. */
@Stateless(name = "CawLoginEJB")
public class CawLoginEJB implements CawLoginLocal, CawLoginRestful {

    private LoginService logins() {
        return EjbSupport.service(LoginService.class);
    }

    /** The stand-in keeps no database: its clock is the database time. */
    @Override
    public Date getDbTime() {
        return new Date();
    }

    @Override
    public Response checkLoginUser(String loginInfos, CawLoginData data) {
        return EjbSupport.response(logins().checkLogin(JSON.parseObject(loginInfos), (JSONObject) JSON.toJSON(data)));
    }

    /** The user that SAML named logs in without a password. */
    @Override
    public Response checkSamlLoginUser(long uid, CawLoginData data) {
        JSONObject user = CoreStore.get().user(uid);
        if (user == null) {
            return EjbSupport.response(CoreAnswer.error(401, CheckMsgLib.createMsg(CawError.LOING_INVALID_PWD, String.valueOf(uid))));
        }
        String key = logins().genAutoLoginKeyFor(uid);
        JSONObject infos = new JSONObject();
        infos.put("autoLoginKey", key);
        CoreAnswer answer = logins().checkLogin(infos, (JSONObject) JSON.toJSON(data));
        logins().deleteAutoLogin(key);
        return EjbSupport.response(answer);
    }

    @Override
    public Response genAutoLoginKey(long uid) {
        return EjbSupport.response(logins().genAutoLoginKey(uid));
    }

    @Override
    public Response deleteAutoLogin(String autoLoginKey) {
        return EjbSupport.response(logins().deleteAutoLogin(autoLoginKey));
    }

    @Override
    public boolean checkIpValid(String ip) {
        return logins().checkIpValid(ip);
    }

    @Override
    public boolean isIpAttacks(String ip) {
        return logins().isIpAttacks(ip);
    }
}
