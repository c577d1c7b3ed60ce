/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. One answer, as the
 * stand-in's JAX-RS resource writes it and as its EJBs turn it into a javax.ws.rs.core.Response.
 */
package com.zaldator.stubs;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;

/**
 * Status, headers and body. Success is 200 with the returned value as the body: text as it is,
 * numbers and booleans as their text, anything else as fastjson's JSON. Failure is a non-2xx status
 * with the message in the error headers (see WsLib's class comment).
 */
public class CoreAnswer {

    private final int status;
    private final Object body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private CoreAnswer(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    public static CoreAnswer ok(Object value) {
        return new CoreAnswer(200, value);
    }

    /** A plain OK with an empty body. */
    public static CoreAnswer ok() {
        return new CoreAnswer(200, "");
    }

    /** A file answer: the bytes, with the file name in the "filename" header. */
    public static CoreAnswer file(byte[] bytes, String fileName) {
        return new CoreAnswer(200, bytes).header("filename", fileName);
    }

    /**
     * A failure: the status, and the message in the headers error_id, error, error_description and
     * error_info (the last three URL-encoded), as WsLib's class comment describes.
     */
    public static CoreAnswer error(int status, CheckMsg msg) {
        CoreAnswer answer = new CoreAnswer(status, "");
        answer.headers.putAll(CheckMsgLib.errorHeaders(Collections.singletonList(msg)));
        return answer;
    }

    /** 400 with the message of a CawError; info is the detail. */
    public static CoreAnswer error(CawError error, String info) {
        return error(400, CheckMsgLib.createMsg(error, info));
    }

    /** A failure that no CawError names: the key and the text. */
    public static CoreAnswer fail(int status, String key, String description) {
        CheckMsg msg = new CheckMsg();
        msg.setKey(key);
        msg.setPass(false);
        msg.setInfo_desc(description);
        return error(status, msg);
    }

    /** 400: the request cannot be served as sent. */
    public static CoreAnswer bad(String description) {
        return fail(400, "badRequest", description);
    }

    public static CoreAnswer notFound(String description) {
        return fail(404, "notFound", description);
    }

    public CoreAnswer header(String name, Object value) {
        headers.put(name, value == null ? "" : String.valueOf(value));
        return this;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOk() {
        return status >= 200 && status < 300;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isBinary() {
        return body instanceof byte[];
    }

    /** The body as the wire carries it. */
    public String text() {
        if (body == null) {
            return "";
        }
        if (body instanceof byte[]) {
            return new String((byte[]) body, StandardCharsets.UTF_8);
        }
        if (body instanceof CharSequence || body instanceof Number || body instanceof Boolean) {
            return body.toString();
        }
        return JSON.toJSONString(body);
    }

    public byte[] bytes() {
        return body instanceof byte[] ? (byte[]) body : text().getBytes(StandardCharsets.UTF_8);
    }
}
