package com.zaldator.core.share.query;

/**
 * The value type of a criteria input of a query: it decides the editor and the operators offered.
 */
public enum CriteriaType {
    /**
     * Unsupported is QueryInputParam's default and what its setter stores for null.
     */
    Unsupported,
    String,
    Number,
    Date,
    Datetime,
    Boolean
}
