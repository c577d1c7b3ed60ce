package com.zaldator.core.share.meta.search;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One condition of a search: leftField operator rightField, joined to the previous condition by
 * andOr. A condString holds a condition written out in full instead (with #table# references) and
 * then takes the place of the three parts.
 */
public class FormatCond implements Serializable {

    private static final long serialVersionUID = 1L;

    private String leftField;
    /** One of the {@link Operators} values. */
    private String operator = Operators.EQUAL.getValue();
    private String rightField;
    /**
     * Joins to the previous condition with "and" unless set.
     */
    private String andOr = "and";
    private String condString;

    /** A condition with neither a field nor a condition string is empty. */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        // Only leftField and condString count: a condition with just a rightField is still empty,
        // and text made of spaces is not.
        return (leftField == null || leftField.isEmpty()) && (condString == null || condString.isEmpty());
    }

    public String getLeftField() {
        return leftField;
    }

    public void setLeftField(String leftField) {
        this.leftField = leftField;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRightField() {
        return rightField;
    }

    public void setRightField(String rightField) {
        this.rightField = rightField;
    }

    public String getAndOr() {
        return andOr;
    }

    public void setAndOr(String andOr) {
        this.andOr = andOr;
    }

    public String getCondString() {
        return condString;
    }

    public void setCondString(String condString) {
        this.condString = condString;
    }
}
