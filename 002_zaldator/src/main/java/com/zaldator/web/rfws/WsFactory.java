/*
 * Creates RestfulWs calls aimed at the base URL from CawLib.getWsUrl() and prefilled with headers
 * for the current user and progress. It also passes responses to WsLib for status checks and
 * parsing. A typical sequence is createWS, then adding parameters, then callRestfulWs, then
 * isResponseOK before one of the resolve methods.
 */
package com.zaldator.web.rfws;

import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.web.WebUtil;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class WsFactory {

    public static RestfulWs createWS(String path, WsType type) {
        RestfulWs ws = new RestfulWs(getWsURL(), path, type);
        UserDto user = WebUtil.getCurrentUserInfo();
        // Without a current user the request goes out with no userKey header.
        if (user != null) {
            ws.addHeaderParam("userKey", user.getKey());
        }
        String progressKey = ProgressUtil.getProgressKey();
        // The progressKey header is added only when a non-empty progress key exists for the
        // current context.
        if (!StringLib.isEmpty(progressKey)) {
            ws.addHeaderParam("progressKey", progressKey);
        }
        return ws;
    }

    private static String getWsURL() {

        return CawLib.getWsUrl();
    }

    public static HttpResponse callRestfulWs(RestfulWs ws) {
        return ws.sendRequest();
    }

    public static boolean isResponseOK(HttpResponse response) {
        return WsLib.isResponseOK(response);
    }

    public static String resolveResponse(HttpResponse response) {
        return WsLib.resolveResponse(response);
    }

    public static Map<String, String> resolveResponseAsMap(HttpResponse response) {
        return WsLib.resolveResponseAsMap(response);
    }

    public static SqlEntity resolveResponseAsEntity(HttpResponse response) {
        return WsLib.resolveResponseAsEntity(response);
    }

    public static SqlTable resolveResponseAsSqlTable(HttpResponse response) {
        return WsLib.resolveResponseAsSqlTable(response);
    }

    public static String resolveResponseHeader(HttpResponse response, String headerKey) {
        return WsLib.resolveResponseHeader(response, headerKey);
    }

    public static int getErrorId(HttpResponse response) {
        return WsLib.getErrorId(response);
    }

    public static List<CheckMsg> getErrorInfo(HttpResponse response, int errorId) {
        return WsLib.getErrorInfo(response, errorId);
    }

    /**
     * Reads only the first header with this name, returning null when none is present.
     */
    public static String getHeaderValue(HttpResponse response, String name) {
        Header header = response.getFirstHeader(name);
        if (header != null) {
            return header.getValue();
        }
        return null;
    }
}
