/*
 * A serializable record of a user-defined table: its numeric id, code, message, a face option
 * string and an updated flag, each read and written through a plain getter and setter with no
 * checks.
 */
package com.zaldator.core.share.udf;

import java.io.Serializable;

/**
 * A user-defined table.
 */
public class UdfTable implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an unset id reads as 0, not null.
     */
    private long id;
    private String code;
    private String tablemess;
    private String faceOption;
    private boolean updated;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTablemess() {
        return tablemess;
    }

    public void setTablemess(String tablemess) {
        this.tablemess = tablemess;
    }

    public String getFaceOption() {
        return faceOption;
    }

    public void setFaceOption(String faceOption) {
        this.faceOption = faceOption;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
