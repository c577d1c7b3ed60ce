/*
 * Describes a change of one column in some rows. It serves both as input to
 * UdfLogicLib.updateSqlEntity, which matches it against each rule's source table and column, and
 * as that method's output in updateMap under "table.column".
 */
package com.zaldator.core.share.udflogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A change of a column of a table in some rows; update tells that the logic changed it.
 */
public class ValueChangeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tableName;
    private String columnName;
    /**
     * Row numbers from 1. applyRule skips null, below 1 or above the table size, and
     * updateSqlEntity adds rows to a result only once.
     */
    private List<Integer> rowList = new ArrayList<>();
    private boolean update;
    /**
     * Picks whether a rule needs isUseChangeInWeb or isUseChangeInRule. Cascaded changes leave it
     * false, so deeper levels fire only the rule-change rules.
     */
    private boolean changeInWeb;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public List<Integer> getRowList() {
        return rowList;
    }

    public void setRowList(List<Integer> rowList) {
        this.rowList = rowList;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isChangeInWeb() {
        return changeInWeb;
    }

    public void setChangeInWeb(boolean changeInWeb) {
        this.changeInWeb = changeInWeb;
    }
}
