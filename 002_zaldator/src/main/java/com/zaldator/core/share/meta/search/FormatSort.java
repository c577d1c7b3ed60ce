/*
 * Holds one sort entry of a format: the column path, its label message code, the direction and
 * display settings, with no logic of its own.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;

/**
 * A sort column of a search format.
 */
public class FormatSort implements Serializable {

    private static final long serialVersionUID = 1L;

    private String colName;
    private String colMess;
    /**
     * True by default, so a sort built without calling setAscending keeps ascending order.
     */
    private boolean ascending = true;
    /**
     * Zero until set; nothing here checks or clamps the width.
     */
    private int width;
    private boolean hidden;
    private boolean useNamecard;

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

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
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
}
