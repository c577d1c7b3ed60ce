/*
 * Bundles an HTTP response with the parameters of a batch print request: provider code, record
 * ids, report file type, direct-print flag, language code and a download-as-PDF flag. Callers
 * build it through one of two constructors and read the values back through plain accessors; it
 * adds no logic of its own.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.util.ireport.JRFileType;

import java.io.Serializable;
import java.util.Set;

import org.apache.http.HttpResponse;

public class BatchPrintResult implements Serializable {

    private static final long serialVersionUID = -226594619547205728L;

    private HttpResponse response = null;
    private String providerCode = null;
    /**
     * Stored as given and not copied, so later changes the caller makes to the set show through
     * getIds.
     */
    private Set<Long> ids = null;
    private JRFileType fileType = null;
    private boolean directPrint = false;
    private String langCode = null;

    /**
     * Stays false unless the seven-argument constructor or setDownloadPdf sets it.
     */
    private boolean downloadPdf = false;

    /**
     * Use this form when no PDF download is wanted; downloadPdf keeps its false default.
     */
    public BatchPrintResult(HttpResponse response, String providerCode, Set<Long> ids, JRFileType fileType, boolean directPrint, String langCode) {
        this.response = response;
        this.providerCode = providerCode;
        this.ids = ids;
        this.fileType = fileType;
        this.directPrint = directPrint;
        this.langCode = langCode;
    }

    /**
     * Same as the six-argument form, with the PDF download flag set through its setter.
     */
    public BatchPrintResult(HttpResponse response, String providerCode, Set<Long> ids, JRFileType fileType, boolean directPrint, String langCode, boolean downloadPdf) {
        this.response = response;
        this.providerCode = providerCode;
        this.ids = ids;
        this.fileType = fileType;
        this.directPrint = directPrint;
        this.langCode = langCode;
        this.setDownloadPdf(downloadPdf);
    }
    
    public HttpResponse getResponse() {
        return response;
    }
    public void setResponse(HttpResponse response) {
        this.response = response;
    }
    public String getProviderCode() {
        return providerCode;
    }
    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }
    public Set<Long> getIds() {
        return ids;
    }
    public void setIds(Set<Long> ids) {
        this.ids = ids;
    }
    public JRFileType getFileType() {
        return fileType;
    }
    public void setFileType(JRFileType fileType) {
        this.fileType = fileType;
    }
    public boolean isDirectPrint() {
        return directPrint;
    }
    public void setDirectPrint(boolean directPrint) {
        this.directPrint = directPrint;
    }
    public String getLangCode() {
        return langCode;
    }
    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public boolean isDownloadPdf() {
        return downloadPdf;
    }

    public void setDownloadPdf(boolean downloadPdf) {
        this.downloadPdf = downloadPdf;
    }

}
