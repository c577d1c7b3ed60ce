package com.zaldator.core.share.message;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.server.CawGlobal;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

/**
 * Builds check messages, and the failed web-service answers that carry them in the headers that
 * WsLib's class comment describes (error_id, error_info, error, error_description).
 */
public class CheckMsgLib {

    public static CheckMsg createMsg(CawError error) {
        // No detail text: info stays null, replacing the default "".
        return createMsg(error, null);
    }

    /**
     * A failed message for the error: its number and key, the translated text, and info as
     * detail.
     */
    public static CheckMsg createMsg(CawError error, String info) {
        CheckMsg msg = new CheckMsg();
        msg.setId(error.getErrorId());
        msg.setKey(error.getMsgKey());
        msg.setType(CheckMsg.MsgType.Error);
        msg.setPass(false);
        // Translated when the message is built.
        msg.setInfo_desc(CawGlobal.getMess(error.getMess()));
        msg.setInfo(info);
        return msg;
    }

    /** A failed message for an exception, with its stack trace as the exception text. */
    public static CheckMsg createExcepMsg(Throwable e, String info) {
        CheckMsg msg = new CheckMsg();
        msg.setType(CheckMsg.MsgType.Error);
        msg.setPass(false);
        // This key is not a CawError name. The id stays 0, so an answer from this message carries
        // error_id "0".
        msg.setKey("exception");
        // The exception's class name and message.
        msg.setInfo_desc(String.valueOf(e));
        msg.setInfo(info);
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        // The full stack trace goes into the message, and so into error_info.
        msg.setException(sw.toString());
        return msg;
    }

    /** A 400 answer for the error. */
    public static Response createErrorResp(CawError error, String info) {
        return createErrorResp(HttpServletResponse.SC_BAD_REQUEST, Collections.singletonList(createMsg(error, info)));
    }

    /** An answer with the status and the messages in its headers. */
    public static Response createErrorResp(int status, List<CheckMsg> msgs) {
        Response.ResponseBuilder builder = Response.status(status);
        for (Map.Entry<String, String> header : errorHeaders(msgs).entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /** Refuses a web-service request: 401 with the error's message. */
    public static void setResponseInfo(HttpServletResponse response, CawError error) {
        setHeaders(response, HttpServletResponse.SC_UNAUTHORIZED, Collections.singletonList(createMsg(error)));
    }

    /** Fails a web-service request: 500 with the exception's message. */
    public static void setRespInfo(HttpServletResponse response, Throwable e) {
        // The message may be null, which leaves info null.
        setHeaders(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, Collections.singletonList(createExcepMsg(e, e.getMessage())));
    }

    private static void setHeaders(HttpServletResponse response, int status, List<CheckMsg> msgs) {
        // The status and headers of a committed response can no longer change, and reset would
        // throw. The response is left as it is.
        if (response.isCommitted()) {
            return;
        }
        // Clears any buffered body and earlier headers, so only the error headers remain.
        response.reset();
        response.setStatus(status);
        for (Map.Entry<String, String> header : errorHeaders(msgs).entrySet()) {
            response.setHeader(header.getKey(), header.getValue());
        }
    }

    /**
     * error_id: the first message's number; error: its key; error_description: its text;
     * error_info: all messages as a fastjson array. Text values are URL-encoded (WsLib.encode).
     */
    public static Map<String, String> errorHeaders(List<CheckMsg> msgs) {
        // A null or empty list gives headers from a blank message: error_id "0", empty error and
        // description, and error_info "[]".
        List<CheckMsg> list = msgs == null ? new ArrayList<CheckMsg>() : msgs;
        CheckMsg first = list.isEmpty() ? new CheckMsg() : list.get(0);
        // Headers are kept in a fixed order.
        Map<String, String> headers = new LinkedHashMap<>();
        // A plain number, so it is not encoded.
        headers.put(WsLib.HEADER_ERROR_ID, String.valueOf(first.getId()));
        headers.put(WsLib.HEADER_ERROR, WsLib.encode(first.getKey() == null ? "" : first.getKey()));
        headers.put(WsLib.HEADER_ERROR_DESC, WsLib.encode(first.getInfo_desc() == null ? "" : first.getInfo_desc()));
        // Carries every message, while the other headers describe only the first.
        headers.put(WsLib.HEADER_ERROR_INFO, WsLib.encode(JSON.toJSONString(list)));
        return headers;
    }
}
