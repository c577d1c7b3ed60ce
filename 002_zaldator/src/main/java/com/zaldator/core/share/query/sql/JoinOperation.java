package com.zaldator.core.share.query.sql;

/**
 * How a table of a query joins the tables above it; Unsupported for none (the first table).
 */
public enum JoinOperation {
    /**
     * Also QueryTable's default and what its setter stores for null.
     */
    Unsupported,
    InnerJoin,
    LeftJoin,
    RightJoin,
    FullJoin
}
