package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * How often the records of a menu may be printed with a print provider: the limit (0 for none)
 * and what the count is kept per (controlType).
 */
public class PrintCountType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 means no limit. A new object also has 0, so an unset count allows any number of prints.
     */
    private int printCount;
    private String controlType;

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }
}
