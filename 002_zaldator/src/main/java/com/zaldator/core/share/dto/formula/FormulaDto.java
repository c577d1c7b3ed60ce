/*
 * Carries a formula, the type its result should have and a map of named data, as a serializable
 * bean with plain getters and setters. A new instance already has STRING as its type, an empty map
 * and throwEx false, so a caller may set only the formula.
 */
package com.zaldator.core.share.dto.formula;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A formula to evaluate, the type of its result and the data its variables read.
 */
public class FormulaDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String formula;
    /**
     * STRING is the default. A setter call with null replaces it with null, since no check guards
     * the field.
     */
    private FormulaReturnType type = FormulaReturnType.STRING;
    private Map<String, Object> data = new HashMap<>();
    private boolean throwEx;

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public FormulaReturnType getType() {
        return type;
    }

    public void setType(FormulaReturnType type) {
        this.type = type;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Stores the given map itself, not a copy.
     */
    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public boolean isThrowEx() {
        return throwEx;
    }

    public void setThrowEx(boolean throwEx) {
        this.throwEx = throwEx;
    }
}
