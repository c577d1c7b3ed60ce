package com.zaldator.core.share.ebi;

import java.io.Serializable;
import java.util.Set;

/**
 * One view of a report format: the table, a pivot table or a chart.
 */
public abstract class EbiViewSetting implements Serializable {
    /**
     * Stored or sent instances depend on this value; changing it stops older serialized forms from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    /** The kinds of view. */
    public enum EbiViewType {
        table, pivot, chart
    }

    private String viewKey;
    /**
     * A new view starts enabled until set otherwise.
     */
    private boolean enable = true;

    /** The kind of this view. */
    public abstract EbiViewType getType();

    /** The output fields this view reads. */
    public abstract Set<String> getDataFields();

    /** Whether the view has nothing to show. */
    public boolean isEmpty() {
        // Subclasses must return a set, never null, or this throws.
        return getDataFields().isEmpty();
    }

    /** The key of the view within its format (a chart's or pivot's unit key). */
    public String getViewKey() {
        return viewKey;
    }

    public void setViewKey(String viewKey) {
        this.viewKey = viewKey;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
