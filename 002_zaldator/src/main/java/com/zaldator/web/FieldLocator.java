/*
 * Holds a locator string plus free key/value data and renders both as a JSON object with "locator"
 * and "data" members.
 */
package com.zaldator.web;

import com.alibaba.fastjson.JSONObject;

public class FieldLocator {
    private String locator;
    private JSONObject data = new JSONObject();

    public FieldLocator(String locator){
        this.locator = locator;
    }

    public String getLocator(){
        return locator;
    }

    public void setData(String key, Object obj){
        // A null key or value is dropped silently, so data never holds nulls.
        if(key != null && obj != null){
            data.put(key, obj);
        }
    }

    public String toJsonString(){
        return toJSONObject().toJSONString();
    }

    public JSONObject toJSONObject(){
        JSONObject result = new JSONObject();
        // The locator member is left out when null; data is always written, possibly as an empty
        // object.
        if(locator != null)
            result.put("locator", locator);
        result.put("data", data);
        return result;
    }
}
