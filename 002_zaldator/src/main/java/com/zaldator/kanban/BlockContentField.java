package com.zaldator.kanban;

import java.io.Serializable;

/**
 * A field shown on each kanban card, with or without its label, or as a KPI whose setting
 * (JSON) is kpiConfig.
 */
public class BlockContentField implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Name of the record field shown on the card.
     */
    private String fieldName;
    private boolean showFieldLabel;
    private boolean showAsKPI;
    /**
     * Read only when showAsKPI is set. getUsedFields takes calcField, targetValue, worstValue and
     * the fixed_targetValue and fixed_worstValue flags from it.
     */
    private String kpiConfig;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean isShowFieldLabel() {
        return showFieldLabel;
    }

    public void setShowFieldLabel(boolean showFieldLabel) {
        this.showFieldLabel = showFieldLabel;
    }

    public boolean isShowAsKPI() {
        return showAsKPI;
    }

    public void setShowAsKPI(boolean showAsKPI) {
        this.showAsKPI = showAsKPI;
    }

    public String getKpiConfig() {
        return kpiConfig;
    }

    public void setKpiConfig(String kpiConfig) {
        this.kpiConfig = kpiConfig;
    }
}
