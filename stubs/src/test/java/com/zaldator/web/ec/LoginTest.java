/*
 * Sign-in against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.web.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.ws.rs.core.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.restful.CawLoginRestful;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.CawLoginData;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.ejb.CawLoginEJB;
import com.zaldator.web.WebMessage;
import com.zaldator.web.util.MessageUtil;

/**
 * What LoginBean does with the CawLoginEJB that the container injects: doLogin's checkLoginUser, the
 * answer read as handleLoginResp/verifySuccess read it, the auto-login key, and the wrong-password answer.
 */
public class LoginTest {

    private final CawLoginRestful loginEJB = new CawLoginEJB();

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
    }

    @AfterClass
    public static void stop() {
        CoreHttpServer.stop();
    }

    private Response login(String ip, String... infos) {
        JSONObject loginInfos = new JSONObject();
        for (int i = 0; i < infos.length; i += 2) {
            loginInfos.put(infos[i], infos[i + 1]);
        }
        CawLoginData data = new CawLoginData();
        data.setIp(ip);
        data.setSessionId("s-" + ip);
        return loginEJB.checkLoginUser(loginInfos.toJSONString(), data);
    }

    /** A login answers the user key, whose user CawGlobal finds; an auto-login key logs in until deleted. */
    @Test
    public void loginAndAutoLogin() {
        Response resp = login("10.1.0.1", "username", "admin", "password", "admin", "lang", "en");
        assertTrue(RestFulLib.isResponseOK(resp));
        Map<String, String> responseMap = RestFulLib.resolveResponseAsMap(resp);
        assertEquals(1L, CawGlobal.getUser(responseMap.get("key")).getUid());
        assertEquals("false", responseMap.get("pwdExpired"));

        String autoLoginKey = RestFulLib.resolveResponseAsSqlTable(loginEJB.genAutoLoginKey(1L)).getString(1, "autoLoginKey");
        Map<String, String> auto = RestFulLib.resolveResponseAsMap(login("10.1.0.1", "autoLoginKey", autoLoginKey));
        assertEquals("autoLogin", auto.get("loginType"));
        assertEquals(1L, CawGlobal.getUser(auto.get("key")).getUid());

        loginEJB.deleteAutoLogin(autoLoginKey);
        assertFalse(RestFulLib.isResponseOK(login("10.1.0.1", "autoLoginKey", autoLoginKey)));
    }

    /** A wrong password is 401 with error 145007, and its message is the error text that the page shows. */
    @Test
    public void wrongPasswordIsRefusedWithItsMessage() {
        Response resp = login("10.1.0.2", "username", "admin", "password", "wrong");
        assertEquals(401, resp.getStatus());
        assertEquals(145007, RestFulLib.getErrorId(resp));
        WebMessage message = MessageUtil.createMessage(RestFulLib.getMsgs(resp).get(0));
        assertEquals(WebMessage.MessageType.ERROR, message.getType());
        assertEquals("Invalid user name or password", message.getSummary());
        assertNull(RestFulLib.resolveResponseAsMap(resp).get("key"));
    }
}
