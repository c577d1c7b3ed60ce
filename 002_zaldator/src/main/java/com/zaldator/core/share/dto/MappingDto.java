/*
 * Pairs a sheet or table name with a column name and a text. All three are plain strings, stored
 * and returned unchanged.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * A column of a workbook sheet (or table) with its description, for import mapping.
 */
public class MappingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One field holds either kind of name, so the bean itself does not say whether it names a
     * sheet or a table.
     */
    private String tableOrSheet;
    private String column;
    private String mess;

    public String getTableOrSheet() {
        return tableOrSheet;
    }

    public void setTableOrSheet(String tableOrSheet) {
        this.tableOrSheet = tableOrSheet;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }
}
