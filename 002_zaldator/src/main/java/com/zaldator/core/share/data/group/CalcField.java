package com.zaldator.core.share.data.group;

import java.io.Serializable;

/**
 * A calculated column of a grouped table: the field it shows and how it is calculated (Sum, Avg,
 * Count, Max, Min).
 */
public class CalcField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String calcField;
    /**
     * Free text; nothing here checks it against Sum, Avg, Count, Max or Min.
     */
    private String calcType;

    public String getCalcField() {
        return calcField;
    }

    public void setCalcField(String calcField) {
        this.calcField = calcField;
    }

    public String getCalcType() {
        return calcType;
    }

    public void setCalcType(String calcType) {
        this.calcType = calcType;
    }
}
