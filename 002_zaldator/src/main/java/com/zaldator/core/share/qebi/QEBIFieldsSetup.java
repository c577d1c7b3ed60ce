/*
 * Holds the three field lists of a quick report (grouping fields, totalled fields and plain output
 * fields) as a serializable bean with only getters and setters.
 */
package com.zaldator.core.share.qebi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a quick report: grouped by, totalled, and plainly shown. Kept as JSON.
 */
public class QEBIFieldsSetup implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each list starts empty, so a new setup has no fields rather than null. A setter stores the
     * given list itself, null included, in place of that default.
     */
    private List<QEBIField> groupbyFields = new ArrayList<>();
    private List<QEBICalcField> calcFields = new ArrayList<>();
    private List<QEBIField> normalFields = new ArrayList<>();

    public List<QEBIField> getGroupbyFields() {
        return groupbyFields;
    }

    public void setGroupbyFields(List<QEBIField> groupbyFields) {
        this.groupbyFields = groupbyFields;
    }

    public List<QEBICalcField> getCalcFields() {
        return calcFields;
    }

    public void setCalcFields(List<QEBICalcField> calcFields) {
        this.calcFields = calcFields;
    }

    public List<QEBIField> getNormalFields() {
        return normalFields;
    }

    public void setNormalFields(List<QEBIField> normalFields) {
        this.normalFields = normalFields;
    }
}
