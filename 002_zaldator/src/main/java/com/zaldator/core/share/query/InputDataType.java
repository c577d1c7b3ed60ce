package com.zaldator.core.share.query;

/**
 * The data type of a query input parameter. Lookup takes a record of a lookup type, Criteria a
 * criterion (operator and values) of a criteria type; the others a plain value with a default
 * expression.
 */
public enum InputDataType {
    /**
     * Unsupported is QueryInputParam's default and what setDataType stores for null.
     */
    Unsupported,
    String,
    Integer,
    Decimal,
    Boolean,
    Date,
    Datetime,
    Lookup,
    Criteria
}
