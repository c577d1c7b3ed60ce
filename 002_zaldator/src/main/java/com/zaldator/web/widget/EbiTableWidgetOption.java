/*
 * Serializable settings bean read by EbiTableWidgetHelper, adding a row count and an auto-load
 * flag to the menu code, format id and refresh interval fields shared with the chart and pivot
 * options.
 */
package com.zaldator.web.widget;

import java.io.Serializable;

public class EbiTableWidgetOption implements Serializable {
    private static final long serialVersionUID = 6508228716353530860L;

    private String menuCode;
    /**
     * Left at 0, the helper omits formatId from the view parameters.
     */
    private long formatId;
    private int autoRefreshInterval = 15;
    /**
     * Only "hour" switches the interval unit to hours; any other value means minutes.
     */
    private String intervalType = "minute";
    /**
     * Passed to the view as the autoLoad parameter, as the text true or false.
     */
    private boolean autoLoad = false;
    /**
     * Passed to the view as ebiRowNum.
     */
    private int rowNum = 100;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public long getFormatId() {
        return formatId;
    }

    public void setFormatId(long formatId) {
        this.formatId = formatId;
    }

    public int getAutoRefreshInterval() {
        return autoRefreshInterval;
    }

    public void setAutoRefreshInterval(int autoRefreshInterval) {
        this.autoRefreshInterval = autoRefreshInterval;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public void setIntervalType(String intervalType) {
        this.intervalType = intervalType;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }
}
