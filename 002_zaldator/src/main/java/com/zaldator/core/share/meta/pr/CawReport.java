/*
 * Holds a report provider's links as plain strings: its code, its provider code and message, its
 * module, its report DTO class and its settings page; it has no logic of its own, and each field
 * stays null until its setter is called.
 */
package com.zaldator.core.share.meta.pr;

import java.io.Serializable;

/**
 * A report provider: the report that prints a module's records, the DTO class it fills and the
 * page that edits that DTO's settings.
 */
public class CawReport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String providerCode;
    /**
     * Held as given, with no lookup or check against providerCode.
     */
    private String providerMess;
    private String module;
    /**
     * Stored as a class name string, not a Class; nothing here loads the class or checks that it
     * exists.
     */
    private String reportDto;
    private String reportDtoSettingSrc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getProviderMess() {
        return providerMess;
    }

    public void setProviderMess(String providerMess) {
        this.providerMess = providerMess;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getReportDto() {
        return reportDto;
    }

    public void setReportDto(String reportDto) {
        this.reportDto = reportDto;
    }

    public String getReportDtoSettingSrc() {
        return reportDtoSettingSrc;
    }

    public void setReportDtoSettingSrc(String reportDtoSettingSrc) {
        this.reportDtoSettingSrc = reportDtoSettingSrc;
    }
}
