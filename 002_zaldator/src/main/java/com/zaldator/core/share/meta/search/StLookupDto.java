package com.zaldator.core.share.meta.search;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.zaldator.core.share.server.CawGlobal;

/**
 * A record as a lookup shows it: id, code and description, with the extra values the lookup
 * fetched.
 */
public class StLookupDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String code;
    private String desc;
    /**
     * Extra values by key. addParam replaces an earlier value under the same key.
     */
    private Map<String, Object> params = new HashMap<>();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * A description made of message references ("#code#") is replaced by its text in the current
     * language.
     */
    public void resetDesc() {
        // Only a text holding '#' goes through CawGlobal.getMess. A null or plain description is
        // left as it is.
        if (desc != null && desc.indexOf('#') >= 0) {
            desc = CawGlobal.getMess(desc);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
