/*
 * Holds one user-defined formula as a serializable bean: id, code, description, a numeric kind,
 * the name of its return type and its script text. UdfFn adds a parameter list and UdfVar adds a
 * variable type. The id is a primitive long, so an unsaved formula reads as 0.
 */
package com.zaldator.core.share.entities;

import java.io.Serializable;

/**
 * A user-defined formula: a function (formulaType 1) or a variable, with its JavaScript body.
 */
public class UdfFormula implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String code;
    private String desc;
    /**
     * A primitive int, so an unset kind reads as 0, which is not the function kind.
     */
    private int formulaType;
    private String returnType;
    /**
     * The script source, kept as plain text; nothing here parses or runs it.
     */
    private String jsFn;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFormulaType() {
        return formulaType;
    }

    public void setFormulaType(int formulaType) {
        this.formulaType = formulaType;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getJsFn() {
        return jsFn;
    }

    public void setJsFn(String jsFn) {
        this.jsFn = jsFn;
    }
}
