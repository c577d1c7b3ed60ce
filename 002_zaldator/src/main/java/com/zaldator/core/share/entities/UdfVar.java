package com.zaldator.core.share.entities;

/**
 * A user-defined variable: a formula without parameters, of the type variableType.
 */
public class UdfVar extends UdfFormula {

    private static final long serialVersionUID = 1L;

    /**
     * Compared with UdfFn it carries no parameter list. Only variableType is added.
     */
    private String variableType;

    public String getVariableType() {
        return variableType;
    }

    public void setVariableType(String variableType) {
        this.variableType = variableType;
    }
}
