package com.zaldator.bean.view;

import com.zaldator.core.share.dto.FrameRight;

import java.io.Serializable;

/**
 * Storing Reset Right Value to be passed to Reset Right View. Compatible with
 * multi instance opened of the same view.
 *
 */
public class ResetRightData implements Serializable {
    /**
     * Constant key name for this data. Other fields have no defaults: menuCode and right are null
     * and id is 0 until set.
     */
    public static final String KEY = "ResetRightData";
    /**
     * Version id
     */
    private static final long serialVersionUID = 1L;

    private String menuCode;
    private FrameRight right;
    private long id;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public FrameRight getRight() {
        return right;
    }

    public void setRight(FrameRight right) {
        this.right = right;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
