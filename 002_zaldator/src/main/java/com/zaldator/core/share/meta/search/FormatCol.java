package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * A column shown by a search format: the field (table.column path), its label message code, its
 * width and how it is shown.
 */
public class FormatCol implements Serializable {

    private static final long serialVersionUID = 1L;

    private String colName;
    private String colMess;
    /**
     * 0 until set.
     */
    private int width;
    private boolean hidden;
    private boolean useNamecard;
    /**
     * Columns can be sorted unless this is switched off.
     */
    private boolean sortable = true;
    private boolean caseSensitive;
    /** How a keyword is matched against the column: "substring", "prefix" or "exact". */
    private String keySearchType;
    /** Whether the column is a key column of the result. */
    private boolean key;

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

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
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

    public void setKeySearchType(String keySearchType) {
        this.keySearchType = keySearchType;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }
}
