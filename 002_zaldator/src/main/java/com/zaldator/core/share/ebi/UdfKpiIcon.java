package com.zaldator.core.share.ebi;

import java.io.Serializable;

/**
 * A user-defined KPI icon: its place in the icon list, and the image shown for it.
 */
public class UdfKpiIcon implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 until set; nothing here checks it against the length of the icon list.
     */
    private int index;
    private String imgCode;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }
}
