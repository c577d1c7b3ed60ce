/*
 * Sign-in against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.web.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.opensaml.core.config.InitializationService;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.dto.ge.SamlSetting;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.restful.CawLoginRestful;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.CawLoginData;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.StandInPage;
import com.zaldator.stubs.ejb.CawLoginEJB;
import com.zaldator.web.WebMessage;
import com.zaldator.web.util.MessageUtil;

/**
 * What LoginBean does with the CawLoginEJB that the container injects: doLogin's checkLoginUser, the
 * answer read as handleLoginResp/verifySuccess read it, the auto-login key, the wrong-password answer, and a
 * SAML answer posted to the login page (checkHttpPostSaml).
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

    /** Whether LoginBean signs in the user of a SAML answer issued at that time, posted to the login page. */
    private static boolean postedSamlLogin(DateTime issued) {
        String url = "http://localhost/001_zaldator/login.faces";
        String xml = "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\""
                + " ID=\"r1\" Version=\"2.0\" IssueInstant=\"" + issued + "\" Destination=\"" + url + "\">"
                + "<saml:Assertion ID=\"a1\" Version=\"2.0\" IssueInstant=\"" + issued + "\"><saml:Issuer>idp</saml:Issuer>"
                + "<saml:AttributeStatement><saml:Attribute Name=\"uid\"><saml:AttributeValue>admin</saml:AttributeValue>"
                + "</saml:Attribute></saml:AttributeStatement></saml:Assertion></samlp:Response>";
        String posted = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(LoginTest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getMethod": return "POST";
                        case "getParameter": return "SAMLResponse".equals(a[0]) ? posted : null;
                        case "getRequestURL": return new StringBuffer(url);
                        // Every other call answers null, so a method returning a primitive, such
                        // as getContentLength, throws NullPointerException.
                        default: return null;
                    }
                });
        StandInPage page = new StandInPage(new HashMap<>()) {
            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(null) {
                    @Override
                    public Object getRequest() {
                        return request;
                    }
                };
            }
        };
        SamlSetting setting = new SamlSetting();
        setting.setUserIdentifierKey("uid");
        setting.setSamlCodeMap(Collections.singletonMap("admin", 1L));
        LoginBean bean = new LoginBean();
        try {
            bean.checkHttpPostSaml(setting, page);
        } finally {
            page.release();
        }
        return bean.isSamlLogin();
    }

    /** A SAML answer posted to the login page signs its user in while fresh; an hour-old one is refused. */
    @Test
    public void postedSamlAnswerMustBeFresh() throws Exception {
        InitializationService.initialize();
        assertTrue(postedSamlLogin(new DateTime(DateTimeZone.UTC)));
        assertFalse(postedSamlLogin(new DateTime(DateTimeZone.UTC).minusHours(1)));
    }
}
