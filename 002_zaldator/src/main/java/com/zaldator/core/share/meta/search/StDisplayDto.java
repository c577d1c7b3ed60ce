package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * How a lookup shows a picked record in a field (for example "code - desc").
 */
public class StDisplayDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * The text shown in the field for the picked record, for example "code - desc".
     */
    private String displayStr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayStr() {
        return displayStr;
    }

    public void setDisplayStr(String displayStr) {
        this.displayStr = displayStr;
    }
}
