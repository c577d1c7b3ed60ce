package com.zaldator.web.component.lookupselect;

import java.io.Serializable;

/**
 * One suggestion of the lookup select: a lookup type and its description in the user's language.
 */
public class LookupTypeData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are final and set only in the constructor, so a suggestion cannot change after
     * it is built.
     */
    private final String code;
    private final String mess;

    public LookupTypeData(String code, String mess) {
        this.code = code;
        this.mess = mess;
    }

    public String getCode() {
        return code;
    }

    public String getMess() {
        return mess;
    }
}
