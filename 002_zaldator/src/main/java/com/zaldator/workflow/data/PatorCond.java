/*
 * Stores one dynamic participant rule as three plain values with no logic. RecepActionPojo keeps
 * these in its dynamicCond list, and nothing here checks that source and relation fit together.
 */
package com.zaldator.workflow.data;

import java.io.Serializable;

/**
 * A dynamic participant condition: the users related by patorRelation to patorSource, narrowed by
 * relationFilter (0 for none).
 */
public class PatorCond implements Serializable {
    private static final long serialVersionUID = 1L;

    private String patorSource;
    /**
     * Holds a PatorRelation name, or ExtendPrefix followed by a handler's key.
     */
    private String patorRelation;
    private long relationFilter;

    public String getPatorSource() {
        return patorSource;
    }

    public void setPatorSource(String patorSource) {
        this.patorSource = patorSource;
    }

    public String getPatorRelation() {
        return patorRelation;
    }

    public void setPatorRelation(String patorRelation) {
        this.patorRelation = patorRelation;
    }

    public long getRelationFilter() {
        return relationFilter;
    }

    public void setRelationFilter(long relationFilter) {
        this.relationFilter = relationFilter;
    }
}
