/*
 * Holds one part of a code-generation rule as plain properties that fastjson and Java
 * serialization can carry. getDt derives the part's kind from type through GenCodeDataType.of, so
 * type is the only input that decides it.
 */
package com.zaldator.core.share.dto.gencode;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One part of a code-generation rule: its type (a date part, a serial number, a special string
 * or a formula), length, padding and case.
 */
public class GenCodeRule implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read by getDt. A value ending in "_gcDate", such as "month_gcDate", gives gcDate. An exact
     * enum name, such as "serialNo", gives that kind. Null or any other text, e.g. "abc", falls
     * back to specialStr.
     */
    private String type;
    private String ruleStr;
    private String returnType;
    private int length;
    private String itcDir;
    private String replenish;
    private int uperLower;
    private String serialNoType;
    private boolean diffSN;

    /** The kind of this part, from its type. */
    @JSONField(serialize = false)
    public GenCodeDataType getDt() {
        // Computed on each call rather than stored, and kept out of JSON output by the annotation,
        // so changing type changes the kind with no second field to keep in step.
        return GenCodeDataType.of(type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRuleStr() {
        return ruleStr;
    }

    public void setRuleStr(String ruleStr) {
        this.ruleStr = ruleStr;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getItcDir() {
        return itcDir;
    }

    public void setItcDir(String itcDir) {
        this.itcDir = itcDir;
    }

    public String getReplenish() {
        return replenish;
    }

    public void setReplenish(String replenish) {
        this.replenish = replenish;
    }

    public int getUperLower() {
        return uperLower;
    }

    public void setUperLower(int uperLower) {
        this.uperLower = uperLower;
    }

    public String getSerialNoType() {
        return serialNoType;
    }

    public void setSerialNoType(String serialNoType) {
        this.serialNoType = serialNoType;
    }

    public boolean isDiffSN() {
        return diffSN;
    }

    public void setDiffSN(boolean diffSN) {
        this.diffSN = diffSN;
    }
}
