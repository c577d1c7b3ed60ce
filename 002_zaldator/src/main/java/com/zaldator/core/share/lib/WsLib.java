package com.zaldator.core.share.lib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.logging.CawLog;
import com.zaldator.web.WebUtil;
import com.zaldator.web.rfws.WsType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Calls the core server's web services over HTTP (httpclient), and reads their answers.
 *
 * <h3>The wire contract (the core server, and its stand-in in stubs/, answer by it)</h3>
 * <ul>
 * <li><b>Address</b>: base URL = system property {@code zaldator.ws.url}, else the servlet
 * context-param {@code com.zaldator.ws.url}, else {@code http://localhost:8080/001_zaldator/core/}
 * (CawLib.getWsUrl). It ends with '/'.</li>
 * <li><b>URL</b>: base + path (e.g. "entity/read", no leading '/'), then each path param as
 * "/" + value (a String as it is, any other value as fastjson text), then the query params
 * "?k=v&amp;..." (keys and values URL-encoded, UTF-8).</li>
 * <li><b>Method</b>: the WsType: GET, POST, PUT or DELETE.</li>
 * <li><b>Headers</b>: {@code userKey} (the current user's key, UserDto.getKey()), {@code progressKey}
 * (when the calling thread reports progress, ProgressUtil), and the call's own header params.
 * Every header value is URL-encoded UTF-8 ({@link #encode}); a value that is not a String is
 * fastjson text before it is encoded. The server URL-decodes header values.</li>
 * <li><b>Body</b> (POST and PUT only, when set): a String as it is, any other object as fastjson
 * text; Content-Type application/json, UTF-8.</li>
 * <li><b>Success</b>: status 2xx. The body is the returned value: a String as it is (so "true",
 * "12" or a code come back without quotes), any other object (SqlTable, SqlEntity, Map, List ...)
 * as fastjson text (JSON.toJSONString), or no body for none. A success may carry messages
 * (warnings) in an {@code error_info} header as below, with {@code error_id} =
 * CawError.MUTL_ERROR's number.</li>
 * <li><b>Failure</b>: a status that is not 2xx: 400 when a check fails, 401 when access is refused
 * (missing/faulty user key, token, login errors such as CawError.LOING_MFA_NEED), 500 when an
 * exception was thrown. Headers:
 * {@code error_id} = the first message's number (CawError.getErrorId(), plain digits),
 * {@code error} = its key (CawError.getMsgKey()), {@code error_description} = its text, and
 * {@code error_info} = every message as a fastjson array of CheckMsg; the last three URL-encoded.
 * CheckMsgLib.createErrorResp builds such an answer (as a JAX-RS Response), setResponseInfo and
 * setRespInfo on a servlet response. A wrong old password when changing it is error_id 145007
 * (CawError.LOING_INVALID_PWD).</li>
 * <li><b>Reading</b>: the answer's body is read into memory at once, so it can be read many times.
 * {@link #resolveResponse}: the body as UTF-8 text ("" for none);
 * {@link #resolveResponseAsSqlTable} / {@link #resolveResponseAsEntity}: the body parsed by fastjson
 * as SqlTable / SqlEntity (null for no body); {@link #resolveResponseAsMap}: the body as a JSON
 * object whose values are read as text (a nested object gives its JSON text);
 * {@link #resolveResponseHeader}: the URL-decoded header; {@link #getErrorId}: error_id (0 when
 * absent); {@link #getError} / {@link #getErrorInfo}: the messages of error_info, else one message
 * made of error and error_description (what RestfulWs builds when the call itself fails, with
 * error = "exception").</li>
 * <li><b>Long requests</b> ({@link #callLongRequestWs}): the same call, made in a new thread; its
 * HttpResponse is kept in LongRequestLib under the returned key until the page reads it.</li>
 * </ul>
 */
public class WsLib {

    /**
     * These header names are the wire contract with the core server and must match on both sides.
     */
    public static final String HEADER_USER_KEY = "userKey";
    public static final String HEADER_PROGRESS_KEY = "progressKey";
    public static final String HEADER_ERROR_ID = "error_id";
    public static final String HEADER_ERROR_INFO = "error_info";
    public static final String HEADER_ERROR = "error";
    public static final String HEADER_ERROR_DESC = "error_description";

    /**
     * The key that this server's own calls present as Authorization to its /rfws/ services
     * (AccessFilter takes it for the system user). It is made anew at each start and never leaves
     * the server except in the links that it builds itself.
     */
    public static final String glAccessToken = StringLib.genUqKey() + StringLib.genUqKey();

    /**
     * The user key of the request being served; threads that the request starts inherit it, so
     * their calls go out as the same user. AccessFilter clears it when the request ends.
     */
    private static final InheritableThreadLocal<String> RUN_USER_KEY = new InheritableThreadLocal<>();

    /**
     * One pooled client serves every call, with up to 200 connections and 100 per host. Connecting
     * may take 10 s, and a wait for data may take up to 600 s.
     */
    private static final CloseableHttpClient CLIENT = HttpClients.custom()
            .setMaxConnTotal(200).setMaxConnPerRoute(100)
            .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(600000).build())
            .build();

    /**
     * The key of the report-field links that pages hand out (rfws/cawProvider/fields/...):
     * AccessFilter lets it reach those paths only, so it differs from glAccessToken.
     */
    private static final String CAW_SYS_KEY = StringLib.genUqKey();

    public static String getCawSysKey() {
        return CAW_SYS_KEY;
    }

    /**
     * The /rfws/ request paths that need no user key or token: the OAuth entry points and the
     * schedule's iCalendar feed (its "ics" token is the access, SchICSTokenBean's subscription link).
     */
    public static List<String> getSkipAccessPath_ws() {
        return Arrays.asList("/rfws/oauth/", "/rfws/schServlet");
    }

    /** The page paths that need no login. */
    public static List<String> getSkipAccessPath_web() {
        return Arrays.asList("/sys/out/");
    }

    public static void clearWsRunInfo() {
        // Pooled request threads are reused, so without this the next request on the thread would
        // go out with this user's key.
        RUN_USER_KEY.remove();
    }

    /** The type is "get", "post", "put" or "delete". */
    public static WsParameter createWsParam(String path, String type) {
        // WsType constants are lowercase, so "GET" and "get" both work. An unknown type throws
        // IllegalArgumentException and null throws NullPointerException.
        return createWsParam(path, WsType.valueOf(type.toLowerCase()));
    }

    /**
     * A call of the path on the core server, as the current user (the session's, else the
     * request's, else the one that started this thread), with the thread's progress key.
     */
    public static WsParameter createWsParam(String path, WsType type) {
        WsParameter param = new WsParameter(CawLib.getWsUrl(), path, type);
        // The session's user comes first, then the context's user, then the key inherited by this
        // thread.
        UserDto user = WebUtil.getCurrentUserInfo();
        if (user == null) {
            user = CawContext.getUser();
        }
        String userKey = user != null ? user.getKey() : RUN_USER_KEY.get();
        if (!StringLib.isEmpty(userKey)) {
            // Storing the key lets threads started after this inherit it. A thread created earlier
            // keeps the value it copied.
            RUN_USER_KEY.set(userKey);
            param.addHeaderParam(HEADER_USER_KEY, userKey);
        }
        String progressKey = ProgressUtil.getProgressKey();
        if (!StringLib.isEmpty(progressKey)) {
            param.addHeaderParam(HEADER_PROGRESS_KEY, progressKey);
        }
        return param;
    }

    public static HttpResponse callWs(WsParameter param) {
        return param.sendRequest();
    }

    /**
     * Makes the call in a new thread and returns at once the key under which LongRequestLib will
     * hold its HttpResponse.
     */
    public static String callLongRequestWs(WsParameter param) {
        return callLongRequestWs(param, LongRequestLib.addLrCache());
    }

    public static String callLongRequestWs(final WsParameter param, final String key) {
        // Each long request gets its own unpooled thread. The headers were already set on param by
        // the calling thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LongRequestLib.putResult(key, callWs(param));
                } catch (RuntimeException e) {
                    LongRequestLib.setException(key, e);
                }
            }
        });
        thread.start();
        return key;
    }

    /**
     * Sends the request and returns the answer with its body read into memory. With logFailure
     * set, an answer that is not 2xx is logged with the request's URL.
     */
    public static HttpResponse callUriWs(HttpUriRequest request, boolean logFailure) throws IOException {
        CloseableHttpResponse response = CLIENT.execute(request);
        try {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                ContentType contentType = ContentType.get(entity);
                // The body is copied into memory before close, so it can still be read, and read
                // many times, after the connection is released.
                response.setEntity(new ByteArrayEntity(EntityUtils.toByteArray(entity), contentType));
            }
        } finally {
            // The copy must happen before this close. The headers and status stay readable
            // afterwards.
            response.close();
        }
        if (logFailure && !isResponseOK(response)) {
            CawLog.info("ws " + request.getMethod() + " " + request.getURI() + " answered "
                    + response.getStatusLine().getStatusCode() + " " + resolveResponseHeader(response, HEADER_ERROR_DESC));
        }
        return response;
    }

    public static boolean isResponseOK(HttpResponse response) {
        if (response == null || response.getStatusLine() == null) {
            return false;
        }
        int status = response.getStatusLine().getStatusCode();
        // Only 2xx counts as OK, so a 3xx redirect is treated as failed.
        return status >= 200 && status < 300;
    }

    /** The body as text; "" when there is none. */
    public static String resolveResponse(HttpResponse response) {
        HttpEntity entity = response == null ? null : response.getEntity();
        if (entity == null) {
            return "";
        }
        try {
            // The answer's declared charset wins, and UTF-8 is used only when it declares none.
            return EntityUtils.toString(entity, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Map<String, String> resolveResponseAsMap(HttpResponse response) {
        return parseStringMap(resolveResponse(response));
    }

    /**
     * The body as a JSON object whose values are read as text; empty for a blank body. RestFulLib
     * reads its Responses' bodies the same way.
     */
    static Map<String, String> parseStringMap(String body) {
        if (StringLib.isEmptyStr(body)) {
            return new HashMap<>();
        }
        // Nested values come back as their JSON text. A body that is not a JSON object makes
        // fastjson throw.
        return JSON.parseObject(body, new TypeReference<Map<String, String>>() {
        });
    }

    public static SqlEntity resolveResponseAsEntity(HttpResponse response) {
        String body = resolveResponse(response);
        return StringLib.isEmptyStr(body) ? null : JSON.parseObject(body, SqlEntity.class);
    }

    public static SqlTable resolveResponseAsSqlTable(HttpResponse response) {
        String body = resolveResponse(response);
        return StringLib.isEmptyStr(body) ? null : JSON.parseObject(body, SqlTable.class);
    }

    /** The first header of that name, URL-decoded; null when there is none. */
    public static String resolveResponseHeader(HttpResponse response, String headerKey) {
        String value = getHeaderValue(response, headerKey);
        return value == null ? null : decode(value);
    }

    /** The first header of that name as sent; null when there is none. */
    public static String getHeaderValue(HttpResponse response, String name) {
        Header header = response == null ? null : response.getFirstHeader(name);
        return header == null ? null : header.getValue();
    }

    /** The answer's error number (error_id); 0 when it has none. */
    public static int getErrorId(HttpResponse response) {
        return ConvertLib.toInteger(getHeaderValue(response, HEADER_ERROR_ID));
    }

    /** The messages of a failed answer; never null for one. */
    public static List<CheckMsg> getError(HttpResponse response) {
        // error_info, when present, is used even on a 2xx answer, where it holds warnings. A 2xx
        // answer without it gives null.
        List<CheckMsg> msgs = getErrorInfo(response, getErrorId(response));
        if (msgs == null && !isResponseOK(response)) {
            msgs = new ArrayList<>();
            CheckMsg msg = new CheckMsg();
            msg.setId(getErrorId(response));
            String error = resolveResponseHeader(response, HEADER_ERROR);
            String desc = resolveResponseHeader(response, HEADER_ERROR_DESC);
            msg.setKey(error);
            if (StringLib.isEmpty(desc)) {
                // Without error_description the status line, such as "HTTP/1.1 500 Internal Server
                // Error", becomes the text.
                desc = response == null ? "no response" : String.valueOf(response.getStatusLine());
            }
            msg.setInfo_desc(desc);
            msgs.add(msg);
        }
        return msgs;
    }

    /**
     * The messages that the answer carries (error_info); those without a number get errorId.
     * Null when it carries none.
     */
    public static List<CheckMsg> getErrorInfo(HttpResponse response, int errorId) {
        String info = resolveResponseHeader(response, HEADER_ERROR_INFO);
        if (StringLib.isEmptyStr(info)) {
            return null;
        }
        List<CheckMsg> msgs = parseCheckMsgs(info);
        for (CheckMsg msg : msgs) {
            // Messages without a number take the answer's error_id. For warnings on a success that
            // is CawError.MUTL_ERROR's number.
            if (msg.getId() == 0) {
                msg.setId(errorId);
            }
        }
        // An empty array gives null, so getError then builds its message from the other headers.
        return msgs.isEmpty() ? null : msgs;
    }

    /**
     * The messages of an error_info text (already URL-decoded): a fastjson array of CheckMsg, or
     * a single CheckMsg. RestFulLib reads its Responses' error_info the same way.
     */
    static List<CheckMsg> parseCheckMsgs(String info) {
        List<CheckMsg> msgs;
        // The parsed shape decides between a list and a single message.
        Object json = JSON.parse(info);
        if (json instanceof JSONArray) {
            msgs = ((JSONArray) json).toJavaList(CheckMsg.class);
        } else {
            msgs = new ArrayList<>();
            msgs.add(JSON.parseObject(info, CheckMsg.class));
        }
        return msgs;
    }

    /** URL-encodes the text as UTF-8 (null gives ""). */
    public static String encode(String value) {
        try {
            // URLEncoder writes a space as '+' and encodes a literal '+' as %2B, so decode gives
            // back the same text.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encode; text that is not URL-encoded comes back as it is. */
    public static String decode(String value) {
        try {
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
