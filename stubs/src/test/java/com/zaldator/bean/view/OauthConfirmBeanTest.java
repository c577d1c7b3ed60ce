/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.bean.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.StandInJndi;
import com.zaldator.stubs.StandInPage;
import com.zaldator.web.ViewActionEvent;

/** The OAuth consent page sends the grant only to the callback registered for the app. */
public class OauthConfirmBeanTest {

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        StandInJndi.install();
        JSONObject app = new JSONObject();
        app.put("clientId", "consent-app");
        app.put("clientSecret", "consent-secret");
        app.put("appName", "Consent app");
        app.put("appDesc", "");
        app.put("logo", "");
        app.put("callback", "https://app.example/cb");
        app.put("status", "Y");
        app.put("expired", false);
        CoreStore.get().addRow("oauthApp", app);
        CawContext.setUser(CoreStore.get().login(CoreStore.get().userByCode("admin"), "en"));
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    /** Where the page redirects when the user allows a code request to the given redirect_uri; null for nowhere. */
    private static String allow(String redirectUri) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "consent-app");
        params.put("redirect_uri", redirectUri);
        params.put("response_type", "code");
        params.put("scope", "");
        String[] redirected = {null};
        StandInPage page = new StandInPage(new HashMap<>()) {
            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(super.getExternalContext()) {
                    @Override
                    public Map<String, String> getRequestParameterMap() {
                        // Returns a fixed parameter map, where a real ExternalContext gives the
                        // current request's parameters.
                        return params;
                    }

                    @Override
                    public void redirect(String url) {
                        // Only records the URL, where a real ExternalContext.redirect sends a
                        // redirect to the client and completes the response.
                        redirected[0] = url;
                    }
                };
            }
        };
        try {
            Map<String, Serializable> variables = new HashMap<>();
            ViewController controller = (ViewController) Proxy.newProxyInstance(ViewController.class.getClassLoader(),
                    new Class<?>[] {ViewController.class}, (p, m, a) -> {
                        if ("setVariable".equals(m.getName())) {
                            variables.put((String) a[0], (Serializable) a[1]);
                        }
                        return "getVariable".equals(m.getName()) ? variables.get(a[0]) : null;
                    });
            OauthConfirmBean bean = new OauthConfirmBean();
            bean.controllerInitialized(controller);
            bean.actionPerformed(new ViewActionEvent(null) {
                @Override
                public String getActionCommand() {
                    return "allowAuth";
                }
            });
        } finally {
            page.release();
        }
        return redirected[0];
    }

    @Test
    public void grantGoesOnlyToTheRegisteredCallback() {
        assertTrue(allow("https://app.example/cb").startsWith("https://app.example/cb?code="));
        assertNull(allow("https://other.example/cb"));
    }
}
