/*
 * Describes one required-field rule as a serializable bean: a table and column, plus a condition
 * group, a footer condition group and a footer-data condition group.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * One required-field rule: the column of a table is required when the conditions hold.
 */
public class RequiredFieldCheckDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Table and column names are plain strings, stored unchanged; nothing here checks that the
     * column exists.
     */
    private String tableName;
    private String colName;
    /**
     * All three condition groups start empty in "and" mode, so getters return non-null groups
     * until a setter stores null.
     */
    private FilterGroupDto condition = new FilterGroupDto();
    private FilterGroupDto footerCond = new FilterGroupDto();
    private FilterGroupDto footerDataCond = new FilterGroupDto();

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public FilterGroupDto getCondition() {
        return condition;
    }

    public void setCondition(FilterGroupDto condition) {
        this.condition = condition;
    }

    public FilterGroupDto getFooterCond() {
        return footerCond;
    }

    public void setFooterCond(FilterGroupDto footerCond) {
        this.footerCond = footerCond;
    }

    public FilterGroupDto getFooterDataCond() {
        return footerDataCond;
    }

    public void setFooterDataCond(FilterGroupDto footerDataCond) {
        this.footerDataCond = footerDataCond;
    }
}
