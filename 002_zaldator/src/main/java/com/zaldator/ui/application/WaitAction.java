/*
 * Holds an id, a code and a map of response parameters. Its accessors read and write these fields
 * through ReflectionHelper with numeric field keys instead of direct access.
 */
package com.zaldator.ui.application;

import java.util.HashMap;
import java.util.Map;

public class WaitAction {
    private String id;
    private String code;
    private Map<String, Object> params = new HashMap<>();

    public WaitAction(String id, String code){
        this.id = id;
        this.code = code;
    }

    public String getId() {
        return (String) ReflectionHelper.getField(this, -1823087411);
    }

    public void setId(String id) {
        try {
            ReflectionHelper.setField(this, -1823087411, id);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String getCode() {
        return (String) ReflectionHelper.getField(this, 1000793292);
    }

    public void setCode(String code) {
        try {
            ReflectionHelper.setField(this, 1000793292, code);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void addResponseParam(String name, Object value) {
        // Null values are skipped and never put in the map, which starts empty.
        if (value != null) {
            ((Map)ReflectionHelper.getField(this, -1607277361)).put(name, value);
        }
    }

    public Map<String, Object> getParams() {
        return (Map)ReflectionHelper.getField(this, -1607277361);
    }

    /**
     * At the call site T is inferred as RuntimeException, so a checked Throwable from setField is
     * thrown unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
