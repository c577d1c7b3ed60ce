/*
 * Pairs an attribute name with a suffix string and only holds these two values.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class MessConfig implements Serializable {

    private static final long serialVersionUID = 6845720951371987959L;

    private String attribute;
    /**
     * The "" initializer is always overwritten by the only constructor, so suffix is whatever is
     * passed in, null included.
     */
    private String suffix = "";

    public MessConfig(String attribute, String suffix) {
        this.attribute = attribute;
        this.suffix = suffix;
    }

    public String getAttribute() {
        return attribute;
    }
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
    public String getSuffix() {
        return suffix;
    }
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
    
    

}
