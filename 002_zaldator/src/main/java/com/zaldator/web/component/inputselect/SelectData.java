package com.zaldator.web.component.inputselect;

import java.io.Serializable;

/**
 * One suggestion of the input select: the key sent back and the value shown.
 */
public class SelectData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields stay null until their setters are called.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
