/*
 * Describes one cell of a user-defined header row as a serializable bean. SchUDFHeaderRow holds
 * these cells in order. Each cell carries its type, column span, column name, start date, shown
 * value and two lists of class names.
 */
package com.zaldator.core.share.schevent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A cell of a user-defined header row of the schedule.
 */
public class SchUDFHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private int colspan;
    private String colName;
    private Date start;
    private String value;
    /**
     * Both class lists start empty, so their getters give a non-null list unless a setter stores
     * null. The getters return the stored list itself, so adding to it changes this cell.
     */
    private List<String> cellClasses = new ArrayList<>();
    private List<String> contentClasses = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getColspan() {
        return colspan;
    }

    public void setColspan(int colspan) {
        this.colspan = colspan;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getCellClasses() {
        return cellClasses;
    }

    public void setCellClasses(List<String> cellClasses) {
        this.cellClasses = cellClasses;
    }

    public List<String> getContentClasses() {
        return contentClasses;
    }

    public void setContentClasses(List<String> contentClasses) {
        this.contentClasses = contentClasses;
    }
}
