package com.zaldator.kanban;

import java.io.Serializable;

/**
 * One column of a kanban board: the status value whose records it holds, its title (a message
 * code), the progress percent it stands for, and its colours.
 */
public class StatusOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Records whose status field holds this value go in this column.
     */
    private String statusValue;
    /**
     * Progress in percent that this column stands for, for example 50 for half done.
     */
    private double percent;
    /**
     * A message code, not the text shown.
     */
    private String mess;
    private String color;
    private String fontColor;

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
