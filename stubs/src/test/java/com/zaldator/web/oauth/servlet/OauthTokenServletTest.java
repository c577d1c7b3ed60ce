/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.web.oauth.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.core.share.localinterface.general.OauthAppLocal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.StandInJndi;

/**
 * The OAuth token end point (/rfws/oauth/token) with two approved apps: a refresh token gives a new
 * access token to the app it was issued to, and only with the app's secret.
 */
public class OauthTokenServletTest {

    private static String refreshToken;

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        StandInJndi.install();
        for (String clientId : new String[] {"app-a", "app-b"}) {
            JSONObject app = new JSONObject();
            app.put("clientId", clientId);
            app.put("clientSecret", "secret-" + clientId);
            app.put("callback", "");
            app.put("allowAutoLogin", false);
            app.put("status", "Y");
            app.put("expired", false);
            app.put("ipRange", false);
            CoreStore.get().addRow("oauthApp", app);
        }
        UserDto admin = CoreStore.get().login(CoreStore.get().userByCode("admin"), "en");
        refreshToken = "refresh-a";
        JNDILocator.getInstance().lookupEJB("oauthAppEJB", OauthAppLocal.class)
                .addNewAuthToken("access-a", refreshToken, "app-a", "", admin.getUid(), admin.getKey(), true);
    }

    @AfterClass
    public static void stop() {
        CoreHttpServer.stop();
    }

    /** The JSON answer of a refresh_token grant of the client, with its status as "status". */
    private static JSONObject refresh(String clientId) throws Exception {
        return refresh(clientId, "secret-" + clientId);
    }

    /** The same, sending the given client secret (none when null). */
    private static JSONObject refresh(String clientId, String clientSecret) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("refresh_token", refreshToken);
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(OauthTokenServletTest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> "getParameter".equals(m.getName()) ? params.get(a[0]) : null);
        StringWriter body = new StringWriter();
        PrintWriter writer = new PrintWriter(body);
        int[] status = {200};
        HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(OauthTokenServletTest.class.getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
                    if ("getWriter".equals(m.getName())) {
                        return writer;
                    }
                    if ("setStatus".equals(m.getName())) {
                        status[0] = (Integer) a[0];
                    }
                    return null;
                });
        new OauthTokenServlet().service(req, resp);
        writer.flush();
        JSONObject answer = JSON.parseObject(body.toString());
        answer.put("status", status[0]);
        return answer;
    }

    /** Another approved app presenting the refresh token is refused; the app it was issued to gets an access token. */
    @Test
    public void refreshTokenServesOnlyItsApp() throws Exception {
        JSONObject other = refresh("app-b");
        assertEquals(400, other.getIntValue("status"));
        assertEquals("invalid_grant", other.getString("error"));
        JSONObject own = refresh("app-a");
        assertEquals(200, own.getIntValue("status"));
        assertNotNull(own.getString("access_token"));
    }

    /** A grant without the client secret is refused. */
    @Test
    public void missingSecretIsRefused() throws Exception {
        JSONObject answer = refresh("app-a", null);
        assertEquals(400, answer.getIntValue("status"));
        assertEquals("client_secret_mismatch", answer.getString("error"));
    }
}
