package com.zaldator.core.share.lib;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CheckMsg;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;

/**
 * Reads the JAX-RS Responses that the core server's REST beans return when called in process.
 * They follow the same contract as the HTTP answers (see WsLib): the entity is the returned value
 * (a String as it is, else an object or its fastjson text), and a failure carries the headers
 * error_id and error_info.
 */
public class RestFulLib {

    public static boolean isResponseOK(Response response) {
        // Any 2xx status counts as success; a null response does not.
        return response != null && response.getStatus() >= 200 && response.getStatus() < 300;
    }

    /** The entity as text: a String as it is, another object as fastjson text; "" for none. */
    public static String resolveResponse(Response response) {
        Object entity = response == null ? null : response.getEntity();
        if (entity == null) {
            return "";
        }
        if (entity instanceof String) {
            return (String) entity;
        }
        // A stream entity is read to its end as UTF-8 and so is consumed by the first call.
        if (entity instanceof InputStream) {
            try {
                return IOUtils.toString((InputStream) entity, StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return JSON.toJSONString(entity);
    }

    public static SqlTable resolveResponseAsSqlTable(Response response) {
        return resolveAs(response, SqlTable.class);
    }

    public static SqlEntity resolveResponseAsEntity(Response response) {
        return resolveAs(response, SqlEntity.class);
    }

    public static Map<String, String> resolveResponseAsMap(Response response) {
        return WsLib.parseStringMap(resolveResponse(response));
    }

    private static <T> T resolveAs(Response response, Class<T> cls) {
        Object entity = response == null ? null : response.getEntity();
        // An entity already of the type is returned as it is, without a JSON round trip.
        if (cls.isInstance(entity)) {
            return cls.cast(entity);
        }
        String body = resolveResponse(response);
        // A missing or empty body gives null rather than a parse.
        return StringLib.isEmptyStr(body) ? null : JSON.parseObject(body, cls);
    }

    /** The error number (error_id); 0 when there is none. */
    public static int getErrorId(Response response) {
        // A missing header converts to 0.
        return response == null ? 0 : ConvertLib.toInteger(response.getHeaderString(WsLib.HEADER_ERROR_ID));
    }

    /** The messages (error_info); a failure without them gives one message of its status. */
    public static List<CheckMsg> getMsgs(Response response) {
        List<CheckMsg> msgs = new ArrayList<>();
        String info = response == null ? null : response.getHeaderString(WsLib.HEADER_ERROR_INFO);
        if (!StringLib.isEmptyStr(info)) {
            // error_info is decoded before parsing, since the header holds encoded text.
            msgs.addAll(WsLib.parseCheckMsgs(WsLib.decode(info)));
        } else if (!isResponseOK(response)) {
            CheckMsg msg = new CheckMsg();
            msg.setId(getErrorId(response));
            msg.setInfo_desc(response == null ? "no response" : "status " + response.getStatus());
            msgs.add(msg);
        }
        return msgs;
    }

    /** The text of the first message; "" when there is none. */
    public static String getFirstMsgInfoStr(Response response) {
        List<CheckMsg> msgs = getMsgs(response);
        return msgs.isEmpty() || msgs.get(0).getInfo_desc() == null ? "" : msgs.get(0).getInfo_desc();
    }
}
