package com.zaldator.core.share.query.sql;

/**
 * How a query set of a combined set is combined with the ones before it; Unsupported for none
 * (the first one).
 */
public enum SetOperation {
    /**
     * Also CombQuerySet's default and what its setter stores for null.
     */
    Unsupported,
    Union,
    UnionAll,
    Intersect,
    Except
}
