package com.zaldator.core.share.query;

/**
 * An output column of a query set or a combined set, with its caption.
 */
public interface QuerySetOutputInfo extends QueryOutputInfo {

    /** The message code of the caption. */
    String getMessCode();
}
