/*
 * Serializable settings bean consumed by EbiPivotWidgetHelper, holding the menu code, format id
 * and the refresh interval with its unit.
 */
package com.zaldator.web.widget;

import java.io.Serializable;

public class EbiPivotWidgetOption implements Serializable {
    private static final long serialVersionUID = 3794558565930570522L;

    private String menuCode;
    private long formatId;
    /**
     * 15 by default, read in the unit named by intervalType.
     */
    private int autoRefreshInterval = 15;
    /**
     * Compared against "hour" only; "minute" or any other value yields minute-based intervals.
     */
    private String intervalType = "minute";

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
}
