package com.zaldator.core.share.dto.ge;

import java.io.Serializable;

/**
 * A date formula offered in filters, with the message code of its label.
 */
public class GlobalDateFormula implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The formula code offered in filters.
     */
    private String code;
    /**
     * A message code, not text. The label is looked up by it.
     */
    private String messcode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMesscode() {
        return messcode;
    }

    public void setMesscode(String messcode) {
        this.messcode = messcode;
    }
}
