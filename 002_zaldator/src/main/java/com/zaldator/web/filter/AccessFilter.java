/*
 * Servlet filter that sorts each request by URI path and decides whether it reaches the rest of
 * the chain. Paths under "/websocket/" and JSF resource paths pass straight through. Paths under
 * "/rfws/" are web-service calls: they resolve a user key from a "userKey" value, a global access
 * token or an OAuth bearer token, which is checked for client, age, scope and IP range. All other
 * requests get a session, with a language taken from Accept-Language when the session is new, plus
 * a "pad" mobile flag and a login check, or optionally a SAML redirect to the identity provider.
 * Where a user is resolved, it is bound to CawContext only while the chain runs and is cleared in
 * a finally block.
 */
package com.zaldator.web.filter;

import com.zaldator.CawClassLib;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ge.IpAddressRange;
import com.zaldator.core.share.dto.ge.SamlSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.CawClusterLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsScopeLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.core.share.util.SPCredentials;
import com.zaldator.core.share.util.SamlUtil;
import com.zaldator.logging.CawLog;
import com.zaldator.web.WebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.opensaml.core.config.InitializationException;
import org.opensaml.core.config.InitializationService;
import org.opensaml.messaging.context.MessageContext;
import org.opensaml.saml.common.messaging.context.SAMLEndpointContext;
import org.opensaml.saml.common.messaging.context.SAMLPeerEntityContext;
import org.opensaml.saml.saml2.binding.encoding.impl.HTTPRedirectDeflateEncoder;
import org.opensaml.saml.saml2.core.AuthnRequest;
import org.opensaml.xmlsec.SignatureSigningParameters;
import org.opensaml.xmlsec.context.SecurityParametersContext;

/**
 * The only instance field is the lazily looked-up cluster bean; all per-request data stays in
 * locals, the HTTP session and the thread-bound CawContext and ProgressUtil state.
 */
public class AccessFilter implements Filter {

    private static final Pattern defaultIndexPage = Pattern
            .compile("/index\\.jsp|/index\\.faces|/index\\.xhtml");
    private static final Pattern sysPage = Pattern
            .compile(".*/sys/(\\S+/)*(\\S+).faces(\\?\\S)*");
    /**
     * Used with find() on the request URI, so any URI containing "/sys/out/…faces" skips both the
     * session-expired handling and the identity-provider redirect.
     */
    private static final Pattern sysOut = Pattern
            .compile(".*/sys/out/(\\S+/)*(\\S+).faces(\\?\\S)*");
    private static final Pattern sysIn = Pattern
            .compile(".*/sys/in/(\\S+/)*(\\S+).faces(\\?\\S)*");
    /**
     * Matched with find() in sessionTimeout to decide whether the expiry script appends the
     * browser's current "#" fragment as a redirectUrl parameter.
     */
    private static final Pattern appPage = Pattern
            .compile(".*/app.faces(\\?)*\\S*(#)*\\S*");
    /**
     * These three page patterns are also matched with find(), so a match anywhere in the URI
     * counts; in sessionTimeout they let login and password-reset pages load without a logged-in
     * user.
     */
    private static final Pattern loginPage = Pattern
            .compile(
                    ".*/login.faces(\\?)*\\S*|.*/login.xhtml(\\?)*\\S*");
    private static final Pattern applyResetPwdPage = Pattern
            .compile(
                    ".*/applyResetPwd.faces(\\?)*\\S*|.*/applyResetPwd.xhtml(\\?)*\\S*");
    private static final Pattern resetPwdPage = Pattern
            .compile(
                    ".*/resetPwd.faces(\\?)*\\S*|.*/resetPwd.xhtml(\\?)*\\S*");

    /**
     * Looked up through JNDI only on first need in toWebService; if the lookup throws, it stays
     * null and the lookup is tried again on the next request that needs it.
     */
    private CawClusterLocal ccEJB = null;

    /**
     * Nothing is prepared here; all lookups happen lazily during doFilter.
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain fc) throws IOException, ServletException {

        HttpServletRequest httpReq = (HttpServletRequest) request;
        final HttpServletResponse httpResp = (HttpServletResponse) response;
        // The request encoding must be set before any parameter is read, otherwise the container
        // may already have decoded the body with its default charset.
        httpReq.setCharacterEncoding("UTF-8");
        httpResp.setCharacterEncoding("UTF-8");

        final String reqUrl = httpReq.getRequestURI();


        // For "/sysAlert" requests the parameter map is copied and "userSessionId" is put in it,
        // holding the current session id (getSession() creates a session if none exists). Any
        // client-sent value of that name is replaced, and the wrapper below makes every parameter
        // accessor read the copy.
        if (reqUrl.startsWith(httpReq.getContextPath() + "/sysAlert")) {
            final String[] sessionArray = new String[1];
            sessionArray[0] = httpReq.getSession().getId();
            final Map<String, String[]> params = new HashMap<>(httpReq.getParameterMap());
            params.put("userSessionId", sessionArray);
            httpReq = new HttpServletRequestWrapper(httpReq) {
                @Override
                public Map<String, String[]> getParameterMap() {
                    return Collections.unmodifiableMap(params);
                }

                @Override
                public String getParameter(final String name) {
                    // Keeps the servlet contract: null for an absent name or an empty value array,
                    // otherwise the first value.
                    final String[] values = params.get(name);
                    return values == null || values.length == 0 ? null : values[0];
                }

                @Override
                public String[] getParameterValues(final String name) {
                    return params.get(name);
                }

                @Override
                public Enumeration<String> getParameterNames() {
                    return Collections.enumeration(params.keySet());
                }
            };
        }

        // WebSocket upgrades get the original request objects and are not counted, given a session
        // or checked for a login.
        if (isWebSocket(httpReq)) {
            fc.doFilter(request, response);
        } else if (isWebService(httpReq)) {
            // Web-service calls are counted here, and toWebService does its own token checks,
            // because they carry credentials per request instead of relying on a session.
            CawLib.addRequestCount();
            toWebService(httpReq, httpResp, fc);
        } else {
            String servletPath = httpReq.getServletPath();
            // JSF resource requests skip the request count, session creation and login check; the
            // early return means clearWsRunInfo must be called here too.
            if (servletPath.contains("/javax.faces.resource/")) {
                fc.doFilter(httpReq, httpResp);
                WsLib.clearWsRunInfo();
                return;
            }
            CawLib.addRequestCount();
            HttpSession session = null;
            boolean newSession = false;
            // getSession(false) detects a missing session without creating one; the newSession
            // flag lets sessionTimeout treat an ajax postback from a brand-new session as expired
            // even on the login page.
            if (httpReq.getSession(false) == null) {
                String oldSessionId = "";
                // The cookie scan only serves the log line below, recording whether the browser
                // still sent a session id the server no longer knows.
                Cookie[] cookies = httpReq.getCookies();
                if (cookies != null) {
                    for (final Cookie cookie : cookies) {
                        if ("JSESSIONID".equals(cookie.getName())) {
                            oldSessionId = cookie.getValue();
                            break;
                        }
                    }
                }
                CawLog.info("session not found: " + httpReq.getRequestURL() + ", old session id present: " + !oldSessionId.isEmpty());
                session = httpReq.getSession();//create a session;
                // Only a freshly created session has its language taken from Accept-Language; an
                // existing session keeps whatever language it already holds.
                initSessionWithRequest(httpReq, session);
                String ip = WebUtil.getIp(httpReq);
                CawLog.info(ip + " new sssion created");
                newSession = true;
            } else
                session = httpReq.getSession();
            // A session exists at this point on both branches, so the getSession() calls inside
            // this method do not create a new one.
            setMobileDeviceIndicator(httpReq);

            checkWebPageRight(httpReq, httpResp, session, fc, newSession);
        }
        // Reached after the websocket, web-service and page branches return normally, so
        // per-request web-service run data does not stay on a pooled thread.
        WsLib.clearWsRunInfo();
    }

    private boolean isSamlLogin(final HttpServletRequest request){
        // A request counts as a SAML login when its URI starts with the context path plus
        // "/saml/"; this is used both to trigger the IdP redirect and to send already logged-in
        // users to the app page.
        return request.getRequestURI().startsWith(request.getContextPath()+"/saml/");
    }

    /**
     * redirect to idp server
     */
    private void redirectToIDP(final HttpServletRequest httpReq, final HttpServletResponse httpResp, final SamlSetting samlSetting)  throws IOException, ServletException{
        final String reqUrl = httpReq.getRequestURI();
        // A second guard on "/sys/out/" pages, which also return early from sessionTimeout before
        // this method is reached.
        if(sysOut.matcher(reqUrl).find())
            return;
        final String requestURL = httpReq.getRequestURL().toString();
        final String actionUrl = samlSetting.getIdpLoginUrl();
        String redirectionUrl = requestURL.substring(0, requestURL.indexOf(reqUrl)) + WebUtil.getPages(httpReq, "login");
        // When CawLib.isAwsSaas() is true, the return address the IdP is given is switched from
        // http to https.
        if(CawLib.isAwsSaas() && redirectionUrl.startsWith("http://")){
            redirectionUrl = redirectionUrl.replace("http://","https://");
        }

        final String appEntityId = samlSetting.getSpIdentifier();

        //init openSaml
        try {
            // OpenSAML is initialized on every redirect; a failure is only logged, and the request
            // building below is still attempted.
            InitializationService.initialize();
        } catch (final InitializationException e) {
            CawLog.error(e);
        }
        // Only the exact value "httppost" selects the POST binding; any other protocol value,
        // including a different letter case, takes the signed-redirect path.
        if(samlSetting.getProtocol().equals("httppost")){
            redirectHttpPostReq(httpResp,actionUrl, redirectionUrl, appEntityId);
        }else{
            redirectArtifactReq(httpResp,actionUrl, redirectionUrl, appEntityId);
        }

    }

    /**
     * redirect to idp with httppost method
     */
    private void redirectHttpPostReq(final HttpServletResponse httpResp, final String actionUrl, final String redirectionUrl, final String appEntityId){
        String toUrl = "";
        try{
            // SamlUtil returns a URL, and the script navigates the top window to it so the whole
            // application leaves any frame, after letting top.myApp release its exit control. Any
            // failure is only logged, and the response is left without a body.
            toUrl = SamlUtil.buildHttppostAuthnRequest(actionUrl,redirectionUrl, appEntityId);
            final String str = "<script>" +
                    "if(top.myApp) {top.myApp.releaseExitControl();} " +
                    "top.location.href='" + toUrl + "';" +
                    "</script>";
            CawClassLib.println_pw(httpResp.getWriter(), str);
        }catch(final Exception e){
            CawLog.logException(e);
        }

    }

    /**
     * redirect to idp with artifact method
     */
    private void redirectArtifactReq(final HttpServletResponse httpResp, final String actionUrl, final String redirectionUrl, final String appEntityId) throws IOException, ServletException{
        try {
            // A failure to generate SP metadata is logged, and building the authentication request
            // still goes ahead.
            SamlUtil.generateMetadata(redirectionUrl);
        } catch (final Exception e1) {
            CawLog.error(e1);
        }

        //Authentication
        AuthnRequest authnRequest;
        try {
            // If no request can be built, nothing is written to the response, and the caller still
            // treats the request as handled.
            authnRequest = SamlUtil.buildArtifactAuthnRequest(actionUrl,redirectionUrl, appEntityId);
        } catch (final Exception e) {
            CawLog.logException(e);
            return;
        }
        //Send the request to IdP
        final MessageContext context = new MessageContext();
        // The encoder reads everything it needs from this context: the AuthnRequest as the
        // message, the IdP endpoint in the peer-entity subcontext, and the signing parameters in
        // the security subcontext.
        context.setMessage(authnRequest);

        final SAMLPeerEntityContext peerEntityContext = context.getSubcontext(SAMLPeerEntityContext.class, true);
        final SAMLEndpointContext endpointContext = peerEntityContext.getSubcontext(SAMLEndpointContext.class, true);
        endpointContext.setEndpoint(SamlUtil.getIDPEndpoint(actionUrl));

        // The SP credential and these two algorithm URIs are what the redirect encoder uses to
        // sign the deflated request in the query string.
        final SignatureSigningParameters signatureSigningParameters = new SignatureSigningParameters();
        signatureSigningParameters.setSigningCredential(SPCredentials.getCredential());
        signatureSigningParameters.setSignatureAlgorithm("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
        signatureSigningParameters.setSignatureCanonicalizationAlgorithm("http://www.w3.org/2001/10/xml-exc-c14n#");
        context.getSubcontext(SecurityParametersContext.class, true).setSignatureSigningParameters(signatureSigningParameters);

        // HTTPRedirectDeflateEncoder deflates and base64-encodes the request, signs it, and sends
        // a 302 through the given response; it must be initialized before encode().
        final HTTPRedirectDeflateEncoder encoder = new HTTPRedirectDeflateEncoder();
        encoder.setMessageContext(context);
        encoder.setHttpServletResponse(httpResp);
        try {
            encoder.initialize();
            encoder.encode();
        } catch (final Exception e) {
            // Unlike the other SAML steps, encoding failures are rethrown unchecked, so they
            // escape doFilter.
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the first supported language from the Accept-Language header as the "language"
     * session attribute. The match is exact and case-sensitive, and if nothing matches, no
     * attribute is set.
     */
    private void initSessionWithRequest(final HttpServletRequest httpReq,
                                        final HttpSession session) {
        String acceptLang = httpReq.getHeader("Accept-Language");
        if (acceptLang != null) {
            // Everything from the first ';' on is dropped, which removes the first quality value
            // along with all later entries. For example, "en-US,en;q=0.9,zh-CN;q=0.8" becomes
            // "en-US,en", so "en" is chosen; a ';' at index 0 leaves the string unchanged.
            int dex = acceptLang.indexOf(';');
            if (dex > 0) {
                acceptLang = acceptLang.substring(0, acceptLang.indexOf(';'));
            }
            final String[] syslangs = {"en", "zh-CN", "zh-TW"};
            // Tokens are compared as they are, so an entry after ", " keeps its leading space and
            // will not match.
            final String[] langs = acceptLang.split(",");
            for (int i = 0; i < langs.length; i++) {
                for (int j = 0; j < syslangs.length; j++) {
                    if (langs[i].equals(syslangs[j])) {
                        session.setAttribute("language", langs[i]);
                        break;
                    }
                }
                // The inner break only leaves the inner loop; this check stops the outer loop at
                // the first accepted language, so earlier header entries win.
                if (session.getAttribute("language") != null)
                    break;// break outer
            }
        }
    }

    private boolean isWebService(final HttpServletRequest request) {
        return request.getRequestURI().startsWith(request.getContextPath() + "/rfws/");
    }

    private boolean isWebSocket(final HttpServletRequest request) {
        return request.getRequestURI().startsWith(request.getContextPath() + "/websocket/");
    }

    /**
     * A header takes precedence over a request parameter of the same name; the parameter is read
     * only when the header is null or empty, and any exception from reading it leaves the header
     * value in place.
     */
    private String getRequestParam(final String key, final HttpServletRequest req) {
        String value = req.getHeader(key);
        if (StringLib.isEmpty(value)) {
            try {
                value = req.getParameter(key);
            } catch (final Exception e) {
                //nothing
            }
        }
        return value;
    }

    /**
     * Header-only lookup, used for values that must not come from request parameters.
     */
    private String getHeaderParam(final String key, final HttpServletRequest req) {
        return req.getHeader(key);
    }

    /**
     * Resolves the calling user for a web-service request and runs the chain with that user bound
     * to CawContext. Every rejection writes an error through CheckMsgLib and returns without
     * calling the chain.
     */
    private void toWebService(final HttpServletRequest httpReq, final HttpServletResponse httpResp, final FilterChain fc) throws IOException, ServletException {
        final String reqUri = httpReq.getRequestURI();
        // The skip paths are matched as substrings of the URI, and matching requests run with no
        // user bound at all.
        for (final String skipPath : WsLib.getSkipAccessPath_ws()) {
            if (reqUri.contains(skipPath)) {
                fc.doFilter(httpReq, httpResp);
                return;
            }
        }

        // When a "userKey" header or parameter is present, all access-token checks below are
        // bypassed and the key goes straight to the user lookup.
        String userKey = getRequestParam("userKey", httpReq);
        boolean getSysUserFromAccessToken = false;
        // do access token check
        if (StringLib.isEmpty(userKey)) {
            final String accessToken = getRequestParam("Authorization", httpReq);
            if (StringLib.isEmpty(accessToken)) {
                CawLog.error("ws req with out accessToken! for url =  " + reqUri);
                CheckMsgLib.setResponseInfo(httpResp, CawError.MISS_ACCESSTOKEN);
                return;
            } else if (accessToken.equals(WsLib.glAccessToken)) {
                final UserDto sysUser = CawGlobal.getSysUser();
                userKey = sysUser.getKey();
                getSysUserFromAccessToken = true;
            } else if (accessToken.equals(CawLib.getConfig("caw.ws.glAccessToken"))) {
                // The configured global token is accepted only when the text after its last '_'
                // equals the current year and month formatted as "yyyyMM", so it stops working
                // when the month changes.
                boolean glKeyValid = true;
                if (StringLib.isEmpty(accessToken))
                    glKeyValid = false;
                else {
                    final int ind = accessToken.lastIndexOf('_');
                    if (ind < 0)
                        glKeyValid = false;
                    else if (!accessToken.substring(ind + 1)
                            .equals(DateLib.formatDate(new Date(), "yyyyMM")))
                        glKeyValid = false;
                }
                if (!glKeyValid) {
                    CawLog.error("glAccessToken key is not right");
                    CheckMsgLib.setResponseInfo(httpResp, CawError.MISS_USERKEY);
                    return;
                }
                final UserDto sysUser = CawGlobal.getSysUser();
                userKey = sysUser.getKey();
                getSysUserFromAccessToken = true;
            } else {
                // A request carrying the system key may reach "/cawProvider/fields/" URIs with no
                // user bound in the context.
                final String cawSysKey = WsLib.getCawSysKey();
                if (!StringLib.isEmpty(cawSysKey) && cawSysKey.equals(accessToken)
                        && reqUri.contains("/cawProvider/fields/")) {
                    fc.doFilter(httpReq, httpResp);
                    return;
                }

                final String clientId = getRequestParam("client_id", httpReq);
                // An empty result means the token failed a check and the error response has
                // already been written, so the method only returns.
                userKey = getUserKeyByAccessToken(clientId, accessToken, reqUri, httpResp);
                if (StringLib.isEmpty(userKey)) {
                    //getUserKeyByAccessToken already set the response
                    return;
                } else {
                    final String ip = WebUtil.getIp(httpReq);
                    // The IP check runs only for OAuth bearer tokens, not for user keys or global
                    // tokens.
                    if (!checkIpRange(clientId, userKey, ip, httpResp))
                        return;
                }
            }
        }
        // A literal "adminUsekey" is refused unless the key came from one of the global-token
        // branches above.
        if (StringLib.isEmpty(userKey) || (!getSysUserFromAccessToken && userKey.equals("adminUsekey"))) {
            CawLog.error("ws req with/out userKey! for url =  " + reqUri);
            CheckMsgLib.setResponseInfo(httpResp, CawError.MISS_USERKEY);
            return;
        }
        try {
            // A user still bound to this thread from an earlier request is logged and then
            // overwritten by setUser below.
            UserDto user = CawContext.getUser();
            if (user != null)
                CawLog.error("why key is not null for " + user.getKey());
            user = CawGlobal.getUser(userKey);
            // For a key that is not found, one cluster database sync is attempted before rejecting
            // it. The key is first added to UkClusterUserSet, so later misses for the same key
            // skip the sync while the set holds it.
            if (user == null && !CawLib.UkClusterUserSet.contains(userKey) && CawLib.isAwsSaas()) {
                CawLib.UkClusterUserSet.add(userKey);
                if (ccEJB == null) {
                    try {
                        ccEJB = JNDILocator.getInstance().lookupEJB("CawClusterEJB", CawClusterLocal.class);
                    } catch (final Exception e) {
                    }//do nothing
                }
                if (ccEJB != null) {
                    ccEJB.runDbClusterSync();
                }
                user = CawGlobal.getUser(userKey);
            }
            if (user == null) {
                CawLog.error("ws req with error userKey! for uk =  " + userKey);
                CheckMsgLib.setResponseInfo(httpResp, CawError.FAULTY_USERKEY);
                return;
            }
            try {
                // The "userLang_reset" header sets the language on the user object fetched from
                // CawGlobal; any failure here is ignored.
                final String userLang = getHeaderParam("userLang_reset", httpReq);
                if (!StringLib.isEmpty(userLang))
                    user.setLang(userLang);
            } catch (final Exception e) {
                //nothing
            }
            // Only keys registered in UkWsUserSet add to the web-service counter.
            if (CawLib.UkWsUserSet.contains(userKey))
                CawLib.addWsCount();
            // The user and any progress key are bound to the thread only for the chain call; the
            // finally block below unbinds both, even when the chain throws.
            CawContext.setUser(user);
            final String progressKey = getHeaderParam("progressKey", httpReq);
            if (!StringLib.isEmpty(progressKey))
                ProgressUtil.setProgressKey(progressKey);
            fc.doFilter(httpReq, httpResp);
        } catch (final Throwable e) {
            // Any Throwable from the lookups or from downstream code is logged and turned into an
            // error response, not propagated to the container.
            CawLog.logException(e);
            CheckMsgLib.setRespInfo(httpResp, e);
            return;
        } finally {
            CawContext.clearUser();
            ProgressUtil.releaseProcess();
        }
    }

    /**
     * Returns false, after writing an error response, only when the client's OAuth app has IP
     * ranges enabled and the caller's IPv4 address fails them. Empty inputs, a missing
     * "checkIpRangeUser" cache entry, an unknown app or a disabled ipRange flag all allow the
     * request.
     */
    private boolean checkIpRange(final String clientId, final String userKey, final String ip, final HttpServletResponse httpResp) {
        if (StringLib.isEmpty(clientId) || StringLib.isEmpty(userKey) || StringLib.isEmpty(ip))
            return true;

        @SuppressWarnings("unchecked")
        final ArrayList<String> keyList = (ArrayList<String>) CawCache.getObject("checkIpRangeUser", "checkIpRangeUser");
        if (keyList == null) {
            return true;
        }

        final SqlEntity entity = CawGlobal.getOauthApp(clientId);

        if (entity != null) {
            final SqlTable mainData = entity.getMainData();
            // The app's settings are read from row 1 of its main data table.
            final boolean ipRange = mainData.getBoolean(1, "ipRange");

            if (!ipRange)
                return true;
            final SqlTable ipList = entity.getData("oauthappiplist");

            final Map<String, List<IpAddressRange>> blackWhiteIp = getBlackWhiteIp(ipList);
            final List<IpAddressRange> ipWhiteList = blackWhiteIp.get("white");
            final List<IpAddressRange> ipBlackList = blackWhiteIp.get("black");

            // Addresses are compared as the numeric values StringLib.getIpv4Value returns, with
            // both range ends inclusive.
            final long ipValue = StringLib.getIpv4Value(ip);

            boolean ipInside = true;

            if (!ipWhiteList.isEmpty()) {
                ipInside = false;
                for (final IpAddressRange range : ipWhiteList) {
                    if (ipValue >= range.getIpStart() && ipValue <= range.getIpTo()) {
                        ipInside = true;
                        break;
                    }
                }
            }

            if (ipInside) {
                if (!ipBlackList.isEmpty()) {
                    for (final IpAddressRange range : ipBlackList) {
                        if (ipValue >= range.getIpStart() && ipValue <= range.getIpTo()) {
                            ipInside = false;
                            break;
                        }
                    }
                }
            }

            if (!ipInside) {
                CheckMsgLib.setResponseInfo(httpResp, CawError.LOING_CURIPBLOCKLOGIN);
                return false;
            }
        }
        return true;
    }

    /**
     * Splits the app's IP rows into "white" and "black" lists of numeric ranges. Rows marked
     * expired and rows with any other ipRangeType are dropped, and both keys are always present,
     * even when ipList is null.
     */
    private Map<String, List<IpAddressRange>> getBlackWhiteIp(final SqlTable ipList) {
        final Map<String, List<IpAddressRange>> result = new HashMap<>();
        final List<IpAddressRange> white = ListLib.newList();
        final List<IpAddressRange> black = ListLib.newList();
        if (ipList != null) {
            // Iterating the SqlTable yields row indexes, which the getters below take as their
            // first argument.
            for (final int i : ipList) {
                if (ipList.getBoolean(i, "expired"))
                    continue;
                final IpAddressRange range = new IpAddressRange();
                final long ipStart = StringLib.getIpv4Value(ipList.getString(i, "ipStart"));
                final long ipTo = StringLib.getIpv4Value(ipList.getString(i, "ipTo"));
                range.setIpStart(ipStart);
                range.setIpTo(ipTo);
                final String ipRangeType = ipList.getString(i, "ipRangeType");
                if ("black".equals(ipRangeType)) {
                    black.add(range);
                } else if ("white".equals(ipRangeType)) {
                    white.add(range);
                }
            }
        }
        result.put("white", white);
        result.put("black", black);
        return result;
    }

    /**
     * Returns the user key stored with the OAuth access token, or "" after writing the matching
     * error response: invalid token, wrong client, expired token, scope not granted, or a user
     * that is no longer online.
     */
    private String getUserKeyByAccessToken(final String clientId, String accessToken, final String reqUri,
                                           final HttpServletResponse httpResp) {
        // A value longer than "Bearer" loses its first seven characters, the word plus one
        // separator. For example, "Bearer abc123" becomes "abc123", and a raw token without the
        // prefix is used unchanged.
        if (accessToken.startsWith("Bearer") && accessToken.length() > 6) {
            accessToken = accessToken.substring("Bearer".length() + 1);
        }
        String userKey = "";

        final SqlTable token = CawGlobal.getToken(accessToken);
        if (token != null && token.size() > 0) {
            final Date tokenDate = (Date) token.getObject(1, "createDate");
            final String oauthScope = token.getString(1, "scope");
            // The caller's client_id must equal the client the token was issued to, and a missing
            // client_id is refused.
            if (StringLib.isEmpty(clientId) || !clientId.equals(token.getString(1, "clientId"))) {
                CheckMsgLib.setResponseInfo(httpResp, CawError.WS_NOTMATCH_TOKEN_CLIENT);
                return "";
            } else if (DateLib.dateDiff(tokenDate, new Date(), DatePart.Hour) >= BpmShareUtil
                    .getAccessTokenLife()) {
                // A token is expired once the number of whole hours since createDate reaches the
                // configured access-token life. For example, with a 2-hour life, a token created 2
                // hours ago is refused.
                CheckMsgLib.setResponseInfo(httpResp, CawError.WS_EXPIRED_TOKEN);
                return "";
            } else {
                // Only URIs that WsScopeLib maps to one or more scopes are scope-checked; any
                // other URI is allowed with any scope.
                final List<String> matched = WsScopeLib.getMatched(reqUri);
                if (matched.size() > 0) {
                    boolean granted = false;
                    for (final String scope : matched) {
                        // The stored scope string must hold each scope wrapped in commas. For
                        // example, ",read,write," grants "write", but "read,write" without a
                        // leading comma does not grant "read".
                        if (oauthScope.contains("," + scope + ",")) {
                            granted = true;
                            break;
                        }
                    }
                    if (!granted) {
                        CheckMsgLib.setResponseInfo(httpResp, CawError.WS_NOGRANT_SCOPE);
                        return "";
                    }
                }
            }
            userKey = token.getString(1, "userKey");
            // The key must still belong to a cached user or to a row in the online-user table;
            // otherwise the token is reported as expired.
            UserDto checkUser = CawGlobal.getUser(userKey);
            if (checkUser == null) {
                checkUser = UserLib.readTableOnlineUser(userKey);
                if (checkUser == null) {
                    CheckMsgLib.setResponseInfo(httpResp, CawError.WS_EXPIRED_TOKEN);
                    return "";
                }
            }
            return userKey;
        } else {
            CheckMsgLib.setResponseInfo(httpResp, CawError.WS_INVLID_TOKEN);
        }

        return "";
    }

    /**
     * Computes the "pad" session attribute once per session, as the string "true" or "false", by
     * checking whether the user-agent header contains "iPad", "iPhone" or "Android".
     */
    private void setMobileDeviceIndicator(final HttpServletRequest httpReq) {
        String pad = (String) httpReq.getSession().getAttribute("pad");
        if (pad == null) {
            final String user_agent_header = httpReq.getHeader("user-agent");
            final boolean isPad = (user_agent_header.indexOf("iPad") != -1
                    || user_agent_header.indexOf("iPhone") != -1
                    || user_agent_header.indexOf("Android") != -1);

            httpReq.getSession().setAttribute("pad", Boolean.toString(isPad));
        }

    }

    /**
     * Decides for an ordinary page request whether it runs, is redirected, or is answered with a
     * session-expired response, and binds the logged-in user to CawContext while the chain runs.
     */
    private void checkWebPageRight(final HttpServletRequest httpReq,
                                   final HttpServletResponse httpResp, final HttpSession session,
                                   final FilterChain fc, final boolean newSession)
            throws IOException, ServletException {
        // focus to use servletPath, must for caw
        String servletPath = httpReq.getServletPath();
        // The skip paths are matched as substrings of the servlet path, not the full URI, and
        // matching requests run with no user bound.
        for (final String skipPath : WsLib.getSkipAccessPath_web()) {
            if (servletPath.contains(skipPath)) {
                fc.doFilter(httpReq, httpResp);
                return;
            }
        }
        // Only an exact default index servlet path passes here, because matches() needs the whole
        // path to fit.
        if (defaultIndexPage.matcher(servletPath).matches())
        {
            fc.doFilter(httpReq, httpResp);
            return;
        }

        UserDto currentUser = null;
        final UserController userController = (UserController) session
                .getAttribute("userController");
        if (userController != null) {
            // The session's UserController counts as logged in only if checkStatus accepts it;
            // checkStatus also receives the response object.
            if (userController.checkStatus(session, httpResp))
                currentUser = userController.getUserInfo();
        }
        // accessing to protect directory with login
        if (currentUser != null && currentUser.getUid() != 0) {
            // A user counts as logged in only with a non-zero uid; such a user opening a SAML URL,
            // or the login page without the view-scope clear parameter, is sent on to app.faces.
            if (isSamlLogin(httpReq)) {//already logged in, go to the app page
                redirectTo(httpReq, httpResp, "app.faces");
                return;
            }
            if (httpReq.getRequestURI().indexOf("/login.faces") > 0
                    && !httpReq.getParameterMap().containsKey("com.zaldator.web.viewscope.clear")) {
                redirectTo(httpReq, httpResp, "app.faces");
                return;
            }
        } else {
            // session time out
            if (sessionTimeout(httpReq, httpResp, session, newSession)) {
                // A true result means sessionTimeout has already written the response, so the
                // chain must not run.
                return;
            }
        }

        try {
            // A user left on this thread from an earlier request is logged before being replaced
            // or cleared.
            if (CawContext.getUser() != null)
                CawLog.error("why key is not null for " + CawContext.getUser().getKey());
            if (currentUser != null)
                CawContext.setUser(currentUser);
            else if (!servletPath.contains("login")) {
                // Requests that get here with no user, other than login paths, still run but are
                // logged with the client IP.
                final String ip = WebUtil.getIp(httpReq);
                CawLog.error("why (" + ip + ")user is null sp= " + servletPath);
            }
            fc.doFilter(httpReq, httpResp);
        } finally {
            CawContext.clearUser();
        }
    }

    /**
     * Handles a request that has no logged-in user. Returns false to let the page run anonymously,
     * or true after writing a redirect script or a JSF partial response, or after starting the
     * SAML redirect.
     */
    private boolean sessionTimeout(final HttpServletRequest httpReq,
                                   final HttpServletResponse httpResp, final HttpSession session, final boolean newSession)
            throws IOException, ServletException {
        final String reqUrl = httpReq.getRequestURI();
        String toUrl = WebUtil.getPages(httpReq, "login");
        // A request counts as ajax when either JSF sends "Faces-Request: partial/ajax" or a
        // jQuery-style client sends "X-Requested-With: XMLHttpRequest".
        final String isAjax = httpReq.getHeader("Faces-Request");
        final String isJqAjax = httpReq.getHeader("x-requested-with");
        if (sysOut.matcher(reqUrl).find())
            return false;
        // The checks run in this order: "/sys/out/" pages, then the SAML redirect when SAML login
        // is enabled and the URI is under "/saml/", then an "nnlRedirect" value that ConvertLib
        // reads as true, which lets the request continue.
        final SamlSetting samlSetting = CawGlobal.getSamlSetting();
        if(samlSetting.isUseSamlLogin() && isSamlLogin(httpReq)){
            redirectToIDP(httpReq, httpResp, samlSetting);
            return true;
        }
        if(ConvertLib.toBoolean(getRequestParam("nnlRedirect", httpReq)))
            return false;

        final StringBuilder responseBuilder = new StringBuilder();
        if ((isAjax != null && isAjax.equals("partial/ajax"))
                || (isJqAjax != null && isJqAjax.equals("XMLHttpRequest"))) {
            // handling ajax request access time out
            if ((loginPage.matcher(reqUrl).find()
                    || applyResetPwdPage.matcher(reqUrl).find()
                    || resetPwdPage.matcher(reqUrl).find()) && !newSession) {
                // Ajax calls on the login or reset pages may continue only in an older session;
                // from a session just created in doFilter, they get the expired response because
                // the page state they post belongs to a lost session.
                return false;
            }
            // The partial response's eval moves the top window to the session-expired page and
            // passes the current "#" fragment as redirectUrl.
            toUrl = WebUtil.getPages(httpReq, "/sys/out/sessionExpired");
            // ajax can not work with a plain redirect, so send a partial response that moves the top frame
            responseBuilder.append("<?xml version='1.0' encoding='UTF-8'?>").append("<partial-response>")
                    .append("<eval>if(top.myApp) {top.myApp.releaseExitControl();} top.location.href='")
                    .append(toUrl + "?redirectUrl=' + encodeURIComponent(top.location.hash)")
                    .append("</eval>").append("</partial-response>");
            httpResp.setContentType("text/xml");
            httpResp.setCharacterEncoding("UTF-8");
            httpResp.addHeader("Cache-Control", "no-cache");
        } else {
            // handling normal web page access time out
            if (loginPage.matcher(reqUrl).find()
                    || applyResetPwdPage.matcher(reqUrl).find()
                    || resetPwdPage.matcher(reqUrl).find()) {
                return false;
            }
            // Without an "nnlKey", the target becomes the session-expired page; with one, it stays
            // the login page, and the key is carried along in the app-page script below.
            final String nnlKey = getRequestParam("nnlKey", httpReq);
            if (StringLib.isEmpty(nnlKey)) {
                // URIs ending in these backup or temporary suffixes are returned as not handled,
                // so they go on to the chain unchanged.
                if (reqUrl.endsWith(".old") || reqUrl.endsWith(".bak")
                        || reqUrl.endsWith("~") || reqUrl.endsWith(".copy")
                        || reqUrl.endsWith(".tmp") || reqUrl.endsWith(".swp")
                        || reqUrl.endsWith(".1") || reqUrl.endsWith(".~1~")
                ) {
                    return false;
                }
                toUrl = WebUtil.getPages(httpReq, "/sys/out/sessionExpired");
            }

            // For example, a request for "/ctx/app.faces" with nnlKey=k produces a script that
            // opens the login page with "?nnlKey=k&redirectUrl=" followed by the encoded fragment.
            if (appPage.matcher(reqUrl).find()) {//If url lead in app page. add parameter redirectUrl for redirect after login
                responseBuilder.append("<script>" +
                        "if(top.myApp) {top.myApp.releaseExitControl();} " +
                        "top.location.href='")
                        .append(toUrl)
                        .append("?");
                // The key is URL-encoded and followed by '&', so that redirectUrl can be appended
                // as the next parameter.
                if (!StringLib.isEmpty(nnlKey)) {
                    responseBuilder.append("nnlKey=" + URLEncoder.encode(nnlKey, "UTF-8") + "&");
                }
                responseBuilder.append("redirectUrl=' + encodeURIComponent(top.location.hash)" +
                        ";</script>");
            } else {
                // Pages other than app.faces navigate the top window to the target without any
                // redirectUrl.
                responseBuilder.append("<script>" +
                        "if(top.myApp) {top.myApp.releaseExitControl();} " +
                        "top.location.href='" + toUrl + "';" +
                        "</script>");
            }
            httpResp.setContentType("text/html");
            httpResp.setCharacterEncoding("UTF-8");
            httpResp.addHeader("Cache-Control", "no-cache");
        }
        // The script or XML body goes out through getWriter, and the true result tells
        // checkWebPageRight to skip the chain.
        CawClassLib.println_pw(httpResp.getWriter(), responseBuilder.toString());
        return true;
    }

    /**
     * Redirects without forcing the top frame, which for ordinary requests means a plain HTTP
     * redirect.
     */
    private void redirectTo(final HttpServletRequest httpReq, final HttpServletResponse httpResp, final String url)
            throws IOException, ServletException {
        redirectTo(httpReq, httpResp, url, false);
    }

    private void redirectTo(final HttpServletRequest httpReq,
                            final HttpServletResponse httpResp, String url, final boolean redirectTopFrame)
            throws IOException, ServletException {
        // Once the response is committed, a redirect can no longer be sent, so the call does
        // nothing.
        if (httpResp == null || httpResp.isCommitted())
            return;
        // The target is always made relative to the context path. For example, "app.faces" becomes
        // "/ctx/app.faces" when the context path is "/ctx".
        if (!url.startsWith("/"))
            url = "/" + url;
        final String toUrl = httpReq.getContextPath() + url;
        final String isAjax = httpReq.getHeader("Faces-Request");
        final String isJqAjax = httpReq.getHeader("x-requested-with");
        // Ajax requests cannot follow a 302 as a page change, so both JSF and jQuery-style
        // requests get a partial response with a redirect element instead.
        if (isAjax != null && isAjax.equals("partial/ajax")) {
            ajaxRedirect(httpReq, httpResp, toUrl);
        } else if (isJqAjax != null && isJqAjax.equals("XMLHttpRequest")) {
            ajaxRedirect(httpReq, httpResp, toUrl);

        } else {

            // The script form navigates the top window so a framed page is replaced as a whole;
            // otherwise sendRedirect issues a standard 302.
            if (redirectTopFrame) {
                httpResp.getWriter().print("<script>" +
                        "if(top.myApp) {top.myApp.releaseExitControl();} " +
                        "top.location.href='" + toUrl + "';" +
                        "</script>");

            } else {
                httpResp.sendRedirect(toUrl);
            }
        }
    }

    /**
     * ajax times out, then redirect to URL page using ajax idea
     */
    private void ajaxRedirect(final HttpServletRequest request,
                              final HttpServletResponse response, final String url)
            throws IOException, ServletException {
        // Writes a JSF partial response whose eval releases top.myApp's exit control and whose
        // redirect element makes the JSF client navigate to the url.
        if (request == null || response == null)
            return;
        final String rediretStr = "<?xml version='1.0' encoding='UTF-8'?>"
                + "<partial-response><eval>if(top.myApp) {top.myApp.releaseExitControl();}</eval>"
                + "<redirect url=\"" + url + "\"></redirect>"
                + "</partial-response>";
        response.setContentType("text/xml");
        response.setCharacterEncoding("UTF-8");
        response.addHeader("Cache-Control", "no-cache");
        // The body is written through the response output stream, so this must run before anything
        // has called getWriter on the same response; closing the writer also closes that stream.
        final PrintWriter writer = new PrintWriter(response.getOutputStream());
        writer.print(rediretStr);
        writer.close();
    }

    /**
     * Nothing is released on shutdown; the cached cluster bean reference is simply dropped with
     * the filter instance.
     */
    @Override
    public void destroy() {
    }
}
