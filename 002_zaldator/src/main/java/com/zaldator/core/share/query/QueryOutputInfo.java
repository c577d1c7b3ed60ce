package com.zaldator.core.share.query;

/**
 * An output column of a query or a query set.
 */
public interface QueryOutputInfo {

    /** The column name. */
    String getCode();
}
