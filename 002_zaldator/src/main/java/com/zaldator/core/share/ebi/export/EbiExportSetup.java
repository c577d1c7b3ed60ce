package com.zaldator.core.share.ebi.export;

import java.io.Serializable;

/**
 * The export set-up of a report format (kept as JSON in the format's "exportSetup").
 */
public class EbiExportSetup implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both parts start as default set-ups, so a format saved without them still reads as all
     * defaults. The setters store whatever they get, null included.
     */
    private PdfSetup pdfSetup = new PdfSetup();
    private ExcelSetup excelSetup = new ExcelSetup();

    public PdfSetup getPdfSetup() {
        return pdfSetup;
    }

    public void setPdfSetup(PdfSetup pdfSetup) {
        this.pdfSetup = pdfSetup;
    }

    public ExcelSetup getExcelSetup() {
        return excelSetup;
    }

    public void setExcelSetup(ExcelSetup excelSetup) {
        this.excelSetup = excelSetup;
    }
}
