package com.zaldator.core.share.query;

import java.io.Serializable;

/**
 * An output column of a query set or a combined set as the core server reports it: the column
 * name (the query alias and the query's column) and its caption.
 */
public class QuerySetOutputColumn implements QuerySetOutputInfo, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * code joins the query alias and the query's column; messCode is the caption's message code.
     */
    private String code;
    private String messCode;

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }
}
