package com.zaldator.core.share.query;

/**
 * The kind of data source of a report: a query set, or a combined set of query sets.
 */
public enum SetType {
    QuerySet,
    /**
     * A combined set joins its query sets by each one's SetOperation.
     */
    CombinedSet
}
