/*
 * Holds one column that a lookup's keyword search looks in: path, label code, width, name card
 * use, case flag and match mode, with no logic beyond the match mode's default.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * A column that the keyword search of a lookup looks in.
 */
public class KeySearchCol implements Serializable {

    private static final long serialVersionUID = 1L;

    private String colName;
    private String colMess;
    /**
     * Zero until set; no range check is made here.
     */
    private int width;
    private boolean useNamecard;
    private boolean caseSensitive;
    /** "substring", "prefix" or "exact". */
    private String keySearchType = "substring";

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getColMess() {
        return colMess;
    }

    public void setColMess(String colMess) {
        this.colMess = colMess;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isUseNamecard() {
        return useNamecard;
    }

    public void setUseNamecard(boolean useNamecard) {
        this.useNamecard = useNamecard;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public String getKeySearchType() {
        return keySearchType;
    }

    /**
     * Any string is stored as given, so a null or another value can replace the substring default.
     */
    public void setKeySearchType(String keySearchType) {
        this.keySearchType = keySearchType;
    }
}
