/*
 * Holds a report format's PDF export options as a serializable bean. Its defaults are true for
 * showReportOption, showChart, showPivotTable and both fit flags, an empty option order, null
 * texts and zero heights. EbiExportUtil reads only the two fit flags: fitAllColInOnePagePivot for
 * pivot views, fitAllColInOnePage for every other view.
 */
package com.zaldator.core.share.ebi.export;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The PDF export set-up of a report format: page breaks (JSON array of fields), the order and
 * showing of the report options, the page header and footers (text and height), and whether
 * charts and pivot tables are included.
 */
public class PdfSetup implements Serializable {
    /**
     * Kept at 1, so serialized instances still read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as raw text; nothing in this class parses or checks it.
     */
    private String pageBreakFields;
    /**
     * Starts as an empty mutable list; the setter stores the given list itself, so later changes
     * to it show here, and a null may be set.
     */
    private List<String> reportOptionOrder = new ArrayList<>();
    private boolean showReportOption = true;
    private String pageHeaderInfo;
    /**
     * Each height pairs with the text before it and defaults to 0.
     */
    private int pageHeaderInfoHeight;
    private String pageFooter;
    private int pageFooterHeight;
    private String lastPageFooter;
    private int lastPageFooterHeight;
    private boolean showChart = true;
    /**
     * The fit flags decide column widths in the PDF layout: when true, columns share the page
     * width; when false, each keeps a minimum width and the page widens.
     */
    private boolean fitAllColInOnePage = true;
    private boolean fitAllColInOnePagePivot = true;
    private boolean showPivotTable = true;

    /** Whether the table's columns are narrowed to fit the page width. */
    public boolean isFitAllColInOnePage() {
        // EbiExportUtil reads this flag for chart views as well as table views.
        return fitAllColInOnePage;
    }

    public void setFitAllColInOnePage(boolean fitAllColInOnePage) {
        this.fitAllColInOnePage = fitAllColInOnePage;
    }

    /** Whether a pivot's columns are narrowed to fit the page width. */
    public boolean isFitAllColInOnePagePivot() {
        // Read only for pivot views.
        return fitAllColInOnePagePivot;
    }

    public void setFitAllColInOnePagePivot(boolean fitAllColInOnePagePivot) {
        this.fitAllColInOnePagePivot = fitAllColInOnePagePivot;
    }

    public String getPageBreakFields() {
        return pageBreakFields;
    }

    public void setPageBreakFields(String pageBreakFields) {
        this.pageBreakFields = pageBreakFields;
    }

    public List<String> getReportOptionOrder() {
        // Returns the live list, so changes made by the caller alter this setup.
        return reportOptionOrder;
    }

    public void setReportOptionOrder(List<String> reportOptionOrder) {
        this.reportOptionOrder = reportOptionOrder;
    }

    public boolean isShowReportOption() {
        return showReportOption;
    }

    public void setShowReportOption(boolean showReportOption) {
        this.showReportOption = showReportOption;
    }

    public String getPageHeaderInfo() {
        return pageHeaderInfo;
    }

    public void setPageHeaderInfo(String pageHeaderInfo) {
        this.pageHeaderInfo = pageHeaderInfo;
    }

    public int getPageHeaderInfoHeight() {
        return pageHeaderInfoHeight;
    }

    public void setPageHeaderInfoHeight(int pageHeaderInfoHeight) {
        this.pageHeaderInfoHeight = pageHeaderInfoHeight;
    }

    public String getPageFooter() {
        return pageFooter;
    }

    public void setPageFooter(String pageFooter) {
        this.pageFooter = pageFooter;
    }

    public int getPageFooterHeight() {
        return pageFooterHeight;
    }

    public void setPageFooterHeight(int pageFooterHeight) {
        this.pageFooterHeight = pageFooterHeight;
    }

    public String getLastPageFooter() {
        return lastPageFooter;
    }

    public void setLastPageFooter(String lastPageFooter) {
        this.lastPageFooter = lastPageFooter;
    }

    public int getLastPageFooterHeight() {
        return lastPageFooterHeight;
    }

    public void setLastPageFooterHeight(int lastPageFooterHeight) {
        this.lastPageFooterHeight = lastPageFooterHeight;
    }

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
