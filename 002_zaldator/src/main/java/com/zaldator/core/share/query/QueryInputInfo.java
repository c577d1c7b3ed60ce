package com.zaldator.core.share.query;

/**
 * An input parameter of a query, a query set or a combined set.
 */
public interface QueryInputInfo {

    /** The parameter name. */
    String getCode();
}
