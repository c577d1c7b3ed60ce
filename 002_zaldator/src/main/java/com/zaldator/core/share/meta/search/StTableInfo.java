package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * A table joined into a search, by the search table (StInfo) it reads.
 */
public class StTableInfo implements Serializable {

    /**
     * Kept fixed because the table info is serialized with the search info.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * A String naming the search table. Resolving it is left to the reader.
     */
    private String stInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStInfo() {
        return stInfo;
    }

    public void setStInfo(String stInfo) {
        this.stInfo = stInfo;
    }
}
