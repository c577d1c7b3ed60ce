package com.zaldator.core.share.ebi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields a report's data is grouped by before any view uses it.
 */
public class EbiGroupbySetup implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A list, so the grouping fields keep their order. It starts empty rather than null.
     */
    private List<String> preGroupbyFields = new ArrayList<>();

    public List<String> getPreGroupbyFields() {
        return preGroupbyFields;
    }

    public void setPreGroupbyFields(List<String> preGroupbyFields) {
        this.preGroupbyFields = preGroupbyFields;
    }
}
