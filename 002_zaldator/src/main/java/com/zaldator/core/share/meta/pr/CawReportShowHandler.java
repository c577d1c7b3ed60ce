package com.zaldator.core.share.meta.pr;

import java.io.Serializable;

/**
 * The class that prepares the showing of a report provider's reports (a ReportShowHandler),
 * cached by provider code under "reportShowHandler".
 */
public class CawReportShowHandler implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Cache key of the entry; it matches CawReport.providerCode.
     */
    private String providerCode;
    /**
     * A class name as text; nothing here checks that it names a ReportShowHandler.
     */
    private String handlerClass;

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getHandlerClass() {
        return handlerClass;
    }

    public void setHandlerClass(String handlerClass) {
        this.handlerClass = handlerClass;
    }
}
