/*
 * Carries a report's code, description, title and context id for display, stored and returned
 * unchanged.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * A report (EBI) as a widget shows it: its code, description, title and prepared context.
 */
public class EbiReportDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    private String reportTitle;
    /**
     * A primitive long, so a report whose context was never set reads 0 here.
     */
    private long contextId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public long getContextId() {
        return contextId;
    }

    public void setContextId(long contextId) {
        this.contextId = contextId;
    }
}
