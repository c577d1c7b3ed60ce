package com.zaldator.core.share.lib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.server.MetaReader;

/**
 * Attachment settings of a module (GET attach/criteria/{module} -> JSON object of the variables
 * that the attachment dialog uses, e.g. the largest size and the allowed file types).
 */
public class AttachLib {

    /** The settings; empty when the module has none. */
    public static JSONObject getAttachCriteria(String module) {
        String body = MetaReader.get("attach/criteria", null, module);
        // An empty body, or one that parses to null, gives a new empty object. Callers never need
        // a null check.
        JSONObject json = StringLib.isEmptyStr(body) ? null : JSON.parseObject(body);
        return json == null ? new JSONObject() : json;
    }
}
