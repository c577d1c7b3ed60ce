package com.zaldator.core.share.meta.search;

import java.io.Serializable;

import com.alibaba.fastjson.JSONObject;

/**
 * A parameter of a link: its value is either fixed (VALUE_TYPE) or read from a field of the
 * record the link is shown for (FIELD_TYPE). With an operator the value is passed as
 * {"o": operatorKey, "v": value}.
 */
public class WebLinkParam implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final String FIELD_TYPE = "field";
    public static final String VALUE_TYPE = "value";

    private String name;
    /**
     * New parameters default to a fixed value.
     */
    private String type = VALUE_TYPE;
    private String field;
    private String value;
    private String operatorKey;

    /** The value of a record field as a link parameter: its text, "" for none. */
    public static String getFieldParam(Object fieldValue) {
        // Null becomes "" so the link never carries the text "null". Any other value uses its
        // toString.
        return fieldValue == null ? "" : fieldValue.toString();
    }

    /** The parameter text for the given value, with the operator when one is set. */
    public String getParamValue(String paramValue) {
        // With a null or empty operator the value is passed unchanged.
        if (operatorKey == null || operatorKey.isEmpty()) {
            return paramValue;
        }
        // An ordered JSONObject keeps "o" before "v". For example, operator "eq" with value "5"
        // gives {"o":"eq","v":"5"}.
        JSONObject json = new JSONObject(true);
        json.put("o", operatorKey);
        json.put("v", paramValue);
        return json.toJSONString();
    }

    @Override
    public WebLinkParam clone() {
        try {
            // A shallow copy is a full copy here, since every field is a String.
            return (WebLinkParam) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOperatorKey() {
        return operatorKey;
    }

    public void setOperatorKey(String operatorKey) {
        this.operatorKey = operatorKey;
    }
}
