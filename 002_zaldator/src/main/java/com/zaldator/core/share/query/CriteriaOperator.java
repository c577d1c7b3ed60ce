package com.zaldator.core.share.query;

/**
 * The operator of a criteria input. In and NotIn take a list of values, Between two values, the
 * others one; Unsupported means no criterion.
 */
public enum CriteriaOperator {
    /**
     * Unsupported stands for no criterion, not an error.
     */
    Unsupported,
    Equal,
    NotEqual,
    Greater,
    GreaterOrEqual,
    Less,
    LessOrEqual,
    Like,
    In,
    NotIn,
    Between
}
