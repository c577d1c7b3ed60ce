package com.zaldator.core.share.ebi.export;

import java.io.Serializable;

/**
 * The Excel export set-up of a report format: whether charts and pivot tables are included.
 */
public class ExcelSetup implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both flags start true, so a format saved without them includes charts and pivot tables in
     * Excel.
     */
    private boolean showChart = true;
    private boolean showPivotTable = true;

    public boolean isShowChart() {
        return showChart;
    }

    public void setShowChart(boolean showChart) {
        this.showChart = showChart;
    }

    public boolean isShowPivotTable() {
        return showPivotTable;
    }

    public void setShowPivotTable(boolean showPivotTable) {
        this.showPivotTable = showPivotTable;
    }
}
