/*
 * The web layer's access filter and session life against the stand-in for the core server (see README.md,
 * "stubs"): not the real server.
 */
package com.zaldator.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.CawLoginData;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.ejb.CawLoginEJB;
import com.zaldator.web.SessionListener;

/**
 * AccessFilter as web.xml maps it (context path /001_zaldator), with plain request, response and
 * session objects: web-service calls (/rfws/), pages, and a session whose user logged out.
 */
public class AccessFilterTest {

    private static final String CTX = "/001_zaldator";

    private final Map<String, Object> sessionAttrs = new HashMap<>();
    private boolean invalidated;
    private final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {HttpSession.class}, (p, m, a) -> {
                switch (m.getName()) {
                    case "getAttribute": return sessionAttrs.get(a[0]);
                    case "setAttribute": sessionAttrs.put((String) a[0], a[1]); return null;
                    // Once invalidated, a container's session throws IllegalStateException from
                    // getAttribute and setAttribute; this one goes on answering, from an emptied
                    // map.
                    case "invalidate": invalidated = true; sessionAttrs.clear(); return null;
                    case "getId": return "session-1";
                    default: return none(m);
                }
            });

    /** What one request came to: whether the chain ran and as whom, the status, headers, body, redirect. */
    static class Call {
        boolean chained;
        UserDto user;
        String userSessionId;
        int status = 200;
        final Map<String, String> headers = new HashMap<>();
        final StringWriter body = new StringWriter();
        String redirect;

        String error() {
            return headers.get(WsLib.HEADER_ERROR_ID);
        }
    }

    /** What a plain object answers to a call that the test does not look at. */
    private static Object none(Method m) {
        Class<?> type = m.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        // A missing value gives 0 here, where the servlet API gives -1 from getIntHeader,
        // getDateHeader and getContentLength. Other primitive return types get null, which the
        // proxy turns into a NullPointerException.
        return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
    }

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
    }

    @AfterClass
    public static void stop() {
        CoreHttpServer.stop();
    }

    private static UserDto login() {
        CawLoginData data = new CawLoginData();
        data.setIp("10.2.0.1");
        String key = RestFulLib.resolveResponseAsMap(new CawLoginEJB().checkLoginUser(
                "{\"username\":\"admin\",\"password\":\"admin\"}", data)).get("key");
        return CawGlobal.getUser(key);
    }

    /** Runs the filter on a request of the path below the context, with header name/value pairs. */
    private Call filter(String path, String... headerPairs) throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("user-agent", "Mozilla/5.0 (X11; Linux)");
        for (int i = 0; i < headerPairs.length; i += 2) {
            headers.put(headerPairs[i], headerPairs[i + 1]);
        }
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getRequestURI": return CTX + path;
                        case "getRequestURL": return new StringBuffer("http://localhost" + CTX + path);
                        case "getContextPath": return CTX;
                        case "getServletPath": return path;
                        case "getSession": return session;
                        case "getHeader": return headers.get(a[0]);
                        case "getRemoteAddr": return "10.2.0.1";
                        case "getParameterMap": return Collections.unmodifiableMap(new HashMap<String, String[]>());
                        default: return none(m);
                    }
                });
        Call call = new Call();
        PrintWriter writer = new PrintWriter(call.body);
        HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        // sendError is not recorded, so it leaves the status at 200, unlike a real
                        // response, which takes its code.
                        case "setStatus": call.status = (Integer) a[0]; return null;
                        // addHeader replaces the earlier value as setHeader does, while a real
                        // response keeps every added value.
                        case "setHeader": case "addHeader": call.headers.put((String) a[0], (String) a[1]); return null;
                        case "getWriter": return writer;
                        case "sendRedirect": call.redirect = (String) a[0]; return null;
                        default: return none(m);
                    }
                });
        new AccessFilter().doFilter(req, resp, (rq, rs) -> {
            call.chained = true;
            call.user = CawContext.getUser();
            call.userSessionId = rq.getParameter("userSessionId");
        });
        writer.flush();
        assertNull(CawContext.getUser());
        return call;
    }

    /** /rfws/: a user key or an access token names the user the call runs as; else it is refused. */
    @Test
    public void webServiceCallsRunAsTheUserOfTheirKey() throws Exception {
        UserDto user = login();
        assertEquals(user.getUid(), filter("/rfws/menu/getMenuExcel", "userKey", user.getKey()).user.getUid());
        assertEquals(CawGlobal.getSysUser().getKey(), filter("/rfws/jsfCache/clean", "Authorization", WsLib.glAccessToken).user.getKey());

        Call fields = filter("/rfws/cawProvider/fields/customer", "Authorization", WsLib.getCawSysKey());
        assertTrue(fields.chained);
        assertNull(fields.user);
        Call elsewhere = filter("/rfws/jsfCache/clean", "Authorization", WsLib.getCawSysKey());
        assertFalse(elsewhere.chained);
        assertEquals(String.valueOf(CawError.WS_INVLID_TOKEN.getErrorId()), elsewhere.error());

        Call faulty = filter("/rfws/menu/getMenuExcel", "userKey", "no-such-key");
        assertFalse(faulty.chained);
        assertEquals(401, faulty.status);
        assertEquals(String.valueOf(CawError.FAULTY_USERKEY.getErrorId()), faulty.error());
        assertEquals(String.valueOf(CawError.MISS_ACCESSTOKEN.getErrorId()), filter("/rfws/menu/getMenuExcel").error());
        assertTrue(filter("/rfws/oauth/token").chained);
        // the schedule's iCalendar feed (SchICSTokenBean's link): its "ics" token is the access
        assertTrue(filter("/rfws/schServlet").chained);
    }

    /** Pages: without a login only the login page and /sys/out/ pass, others get the session-expired page. */
    @Test
    public void pagesNeedALogin() throws Exception {
        Call app = filter("/app.faces");
        assertFalse(app.chained);
        assertTrue(app.body.toString(), app.body.toString().contains("top.location.href='" + CTX + "/sys/out/sessionExpired.faces?redirectUrl="));
        assertTrue(filter("/login.faces").chained);
        assertTrue(filter("/sys/out/logout.faces").chained);

        UserController userController = new UserController();
        userController.setUserInfo(login());
        sessionAttrs.put("userController", userController);
        Call in = filter("/app.faces");
        assertEquals(userController.getUserInfo().getKey(), in.user.getKey());
        assertEquals(CTX + "/app.faces", filter("/login.faces").redirect);
    }

    /** /sysAlert: the session id is added to the request's parameters, which the container keeps locked. */
    @Test
    public void sysAlertGetsTheSessionId() throws Exception {
        UserController userController = new UserController();
        userController.setUserInfo(login());
        sessionAttrs.put("userController", userController);
        Call alert = filter("/sysAlert");
        assertTrue(alert.chained);
        assertEquals("session-1", alert.userSessionId);
    }

    /** A session's end logs its user out, after which the user's other session is ended at its next page. */
    @Test
    public void endedSessionLogsTheUserOut() throws Exception {
        UserController userController = new UserController();
        userController.setUserInfo(login());
        sessionAttrs.put("userController", userController);
        assertTrue(userController.checkStatus(session));

        new SessionListener().sessionDestroyed(new HttpSessionEvent(session));
        assertNull(CawGlobal.getUser(userController.getUserInfo().getKey()));
        assertFalse(invalidated);
        Call next = filter("/app.faces");
        assertTrue(invalidated);
        assertFalse(next.chained);
        assertTrue(next.body.toString().contains("/sys/out/sessionExpired.faces"));
    }
}
