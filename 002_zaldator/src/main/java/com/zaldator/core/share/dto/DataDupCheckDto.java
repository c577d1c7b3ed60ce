/*
 * Describes one duplicate-check rule for a column as a serializable bean, and its fields are read
 * and written directly through plain getters and setters.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * One duplicate-check rule on a column: the rules of a group are checked together, with
 * conditions on the records compared (A and B) and on their footer rows.
 */
public class DataDupCheckDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String colName;
    /**
     * Rules with the same group number are checked together; an unset group reads as 0.
     */
    private int group;
    /**
     * All four condition groups start as empty FilterGroupDto objects in "and" mode, so the
     * getters return a non-null group until a setter stores null. The setters accept null as
     * given.
     */
    private FilterGroupDto condition = new FilterGroupDto();
    private FilterGroupDto conditionB = new FilterGroupDto();
    private FilterGroupDto footerCond = new FilterGroupDto();
    private FilterGroupDto footerCondB = new FilterGroupDto();

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public FilterGroupDto getCondition() {
        return condition;
    }

    public void setCondition(FilterGroupDto condition) {
        this.condition = condition;
    }

    public FilterGroupDto getConditionB() {
        return conditionB;
    }

    public void setConditionB(FilterGroupDto conditionB) {
        this.conditionB = conditionB;
    }

    public FilterGroupDto getFooterCond() {
        return footerCond;
    }

    public void setFooterCond(FilterGroupDto footerCond) {
        this.footerCond = footerCond;
    }

    public FilterGroupDto getFooterCondB() {
        return footerCondB;
    }

    public void setFooterCondB(FilterGroupDto footerCondB) {
        this.footerCondB = footerCondB;
    }
}
