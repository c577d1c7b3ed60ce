package com.zaldator.core.share.query;

/**
 * The column types of a query's output table (an H2 table). NCHAR, NVARCHAR and BINARY take a
 * precision, DECIMAL a precision and a scale.
 */
public enum H2DataType {
    /**
     * Each constant's name is also the H2 SQL keyword of its type.
     */
    NCHAR,
    NVARCHAR,
    CLOB,
    BINARY,
    BOOLEAN,
    INT,
    BIGINT,
    DECIMAL,
    REAL,
    DATE,
    TIME,
    TIMESTAMP
}
