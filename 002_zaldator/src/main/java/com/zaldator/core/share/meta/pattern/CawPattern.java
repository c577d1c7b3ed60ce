package com.zaldator.core.share.meta.pattern;

import java.io.Serializable;

import com.alibaba.fastjson.JSONObject;

/**
 * A pattern describes how the values of a field are entered and shown. Its type names the kind
 * ("text", "number", "date", "options", "lookup", "color", "boolean" ...); the subclasses carry
 * the settings of each kind.
 */
public class CawPattern implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String type;
    /** Message code of the hint shown beside fields of this pattern. */
    private String info;

    /**
     * Builds the pattern of the class that its "type" names from its JSON form, as the core server
     * sends it.
     */
    public static CawPattern fromJSON(JSONObject json) {
        // Null in gives null out.
        if (json == null) {
            return null;
        }
        // The class is chosen before reading, so the subclass fields get filled. A missing or
        // unknown type gives a plain CawPattern, and "boolean" does too.
        return json.toJavaObject(classOf(json.getString("type")));
    }

    /**
     * The null check comes first because switching on a null string throws a NullPointerException.
     */
    static Class<? extends CawPattern> classOf(String type) {
        if (type == null) {
            return CawPattern.class;
        }
        switch (type) {
            case "text":
                return TextPattern.class;
            case "number":
                return NumberPattern.class;
            case "date":
            // All three types share DatePattern.
            case "datetime":
            case "time":
                return DatePattern.class;
            case "options":
                return OptionsPattern.class;
            case "lookup":
                return LookupPattern.class;
            case "color":
                return ColorPattern.class;
            default:
                return CawPattern.class;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
