/*
 * Holds an ordered list of filter items joined by one mode. Groups and conditions can be added,
 * replaced, or searched by field name.
 */
package com.zaldator.core.share.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of filter items joined by "and" or "or"; items may be groups again.
 */
public class FilterGroupDto extends FilterCriteria {

    private static final long serialVersionUID = 1L;

    public enum FilterMode {
        and, or
    }

    private FilterMode mode = FilterMode.and;
    private List<FilterCriteria> criterias = new ArrayList<>();

    public FilterGroupDto() {
    }

    public FilterGroupDto(FilterMode mode) {
        this.mode = mode;
    }

    public FilterMode getMode() {
        return mode;
    }

    public void setMode(FilterMode mode) {
        this.mode = mode;
    }

    public List<FilterCriteria> getCriterias() {
        return criterias;
    }

    public void setCriterias(List<FilterCriteria> criterias) {
        // A null list is replaced by a new empty list, so the list is not null after this setter.
        // A non-null list is kept by reference, so later changes by the caller show here.
        this.criterias = criterias == null ? new ArrayList<FilterCriteria>() : criterias;
    }

    public void addCriteria(FilterCriteria criteria) {
        criterias.add(criteria);
    }

    /** @return the first direct condition on the field, or null */
    public FilterCriteria getCriteria(String field) {
        // Only direct conditions are checked; nested groups are not searched. A null field matches
        // nothing, and with duplicates the first in list order wins.
        for (FilterCriteria criteria : criterias) {
            if (criteria instanceof FilterCriteriaDto && field != null
                    && field.equals(((FilterCriteriaDto) criteria).getField())) {
                return criteria;
            }
        }
        return null;
    }
}
