/*
 * Represents one row of the KPI threshold dialog: its label message code, boundary value, icon
 * class and icon code, and the inline styles for its preview bar. Every field starts as an empty
 * string or 0, so a row built without some attribute, such as the leading boundary row that has no
 * icon, still renders.
 */
package com.zaldator.bean.view.dialog.ebi.kpi;

import java.io.Serializable;

public class KpiValueSetting implements Serializable {
    private static final long serialVersionUID = -1669868602263987551L;

    private String messCode = "";
    private double value = 0;
    private String iconClass = "";
    private String imgCode = "";
    private String barStyle = "";
    /**
     * Extra style text for the row's bar marker; the dialog bean sets it only on threshold rows
     * between the two ends.
     */
    private String barDom = "";
    private String iconIndex = "";

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getIconClass() {
        return iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public String getBarStyle() {
        return barStyle;
    }

    public void setBarStyle(String barStyle) {
        this.barStyle = barStyle;
    }

    public String getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(String iconIndex) {
        this.iconIndex = iconIndex;
    }

    public String getBarDom() {
        return barDom;
    }

    public void setBarDom(String barDom) {
        this.barDom = barDom;
    }
}
