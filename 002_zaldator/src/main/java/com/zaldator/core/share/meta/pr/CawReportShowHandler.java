package com.zaldator.core.share.meta.pr;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The class that prepares the showing of a report provider's reports (a ReportShowHandler),
 * cached by provider code under "reportShowHandler".
 */
@Getter
@Setter
public class CawReportShowHandler implements Serializable {

    private static final long serialVersionUID = 1L;

    private String providerCode;
    private String handlerClass;
}
