/*
 * Pairs the filter for a view's events with the one for its users; both start null, and each
 * setter stores the given SchFilter reference itself, not a copy.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * The filters a schedule view applies to its events and users.
 */
public class SchViewConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private SchFilter eventFilter;
    private SchFilter userFilter;

    public SchFilter getEventFilter() {
        return eventFilter;
    }

    public void setEventFilter(SchFilter eventFilter) {
        this.eventFilter = eventFilter;
    }

    public SchFilter getUserFilter() {
        return userFilter;
    }

    public void setUserFilter(SchFilter userFilter) {
        this.userFilter = userFilter;
    }
}
