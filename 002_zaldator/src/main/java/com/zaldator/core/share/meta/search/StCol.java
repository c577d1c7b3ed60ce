/*
 * Holds one column of a search table: its name, label code, pattern code and two display flags.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * A column of a search table (StInfo).
 */
public class StCol implements Serializable {

    private static final long serialVersionUID = 1L;

    private String colName;
    private String mess;
    /**
     * A pattern code; StLookupLib.getStNameCard resolves it with CawGlobal.getPattern and offers a
     * name card only when the result is a LookupPattern.
     */
    private String pattern;
    private boolean hidden;
    private boolean useNamecard;

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isUseNamecard() {
        return useNamecard;
    }

    public void setUseNamecard(boolean useNamecard) {
        this.useNamecard = useNamecard;
    }
}
