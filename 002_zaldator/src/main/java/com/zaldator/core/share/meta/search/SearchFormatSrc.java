/*
 * Holds four separate SearchField lists, one each for columns, sort, conditions and footer
 * conditions; a field offered in more than one place appears in each list as its own entry.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields a search offers: for its columns (show), its sort order and its conditions.
 */
public class SearchFormatSrc implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each list starts empty, so readers can loop without null checks; a setter keeps the caller's
     * list itself and may also set null.
     */
    private List<SearchField> showFields = new ArrayList<>();
    private List<SearchField> sortFields = new ArrayList<>();
    private List<SearchField> condFields = new ArrayList<>();
    /**
     * StLookupLib.getFooterCondFields returns this list itself, not a copy, so a change made
     * through it reaches this source.
     */
    private List<SearchField> footerCondFields = new ArrayList<>();

    public List<SearchField> getShowFields() {
        return showFields;
    }

    public void setShowFields(List<SearchField> showFields) {
        this.showFields = showFields;
    }

    public List<SearchField> getSortFields() {
        return sortFields;
    }

    public void setSortFields(List<SearchField> sortFields) {
        this.sortFields = sortFields;
    }

    public List<SearchField> getCondFields() {
        return condFields;
    }

    public void setCondFields(List<SearchField> condFields) {
        this.condFields = condFields;
    }

    public List<SearchField> getFooterCondFields() {
        return footerCondFields;
    }

    public void setFooterCondFields(List<SearchField> footerCondFields) {
        this.footerCondFields = footerCondFields;
    }
}
