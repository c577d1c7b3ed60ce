package com.zaldator.core.share.dto.ge;

import java.io.Serializable;

/**
 * Whether the data of a module is kept apart per business entity (separate) or shared.
 */
public class ShareControl implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The cache that holds the share controls by module name. */
    public static final String CACHE_KEY = "shareControlCache";

    private String moduleName;
    /**
     * False by default, so a module counts as shared unless it is marked separate.
     */
    private boolean separate;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isSeparate() {
        return separate;
    }

    public void setSeparate(boolean separate) {
        this.separate = separate;
    }
}
