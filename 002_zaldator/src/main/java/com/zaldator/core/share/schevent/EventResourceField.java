/*
 * Carries the settings of one column of the schedule's resource list as a serializable bean: a
 * name, a description, a width, and two class names, one for the header and one for the cells.
 */
package com.zaldator.core.share.schevent;

import java.io.Serializable;

/**
 * A column of the resource list of the shared schedule.
 */
public class EventResourceField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String desc;
    private int width;
    private String headerClass;
    private String cellClass;

    public EventResourceField() {
    }

    /**
     * Sets only the name and description. The width stays 0 and both class names stay null until
     * their setters run.
     */
    public EventResourceField(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getHeaderClass() {
        return headerClass;
    }

    public void setHeaderClass(String headerClass) {
        this.headerClass = headerClass;
    }

    public String getCellClass() {
        return cellClass;
    }

    public void setCellClass(String cellClass) {
        this.cellClass = cellClass;
    }
}
