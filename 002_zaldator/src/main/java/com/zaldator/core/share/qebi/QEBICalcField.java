package com.zaldator.core.share.qebi;

import java.io.Serializable;

/**
 * A totalled field of a quick report: the report field, its caption and how it is totalled (Sum,
 * Avg, Max, Min or Count).
 */
public class QEBICalcField implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fieldKey;
    private String messcode;
    /**
     * Defaults to "Sum". The other types are plain strings, and nothing here checks the value
     * against Sum, Avg, Max, Min or Count.
     */
    private String calcType = "Sum";

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getMesscode() {
        return messcode;
    }

    public void setMesscode(String messcode) {
        this.messcode = messcode;
    }

    public String getCalcType() {
        return calcType;
    }

    public void setCalcType(String calcType) {
        this.calcType = calcType;
    }
}
