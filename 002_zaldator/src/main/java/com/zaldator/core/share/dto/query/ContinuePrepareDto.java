/*
 * Carries the extra plain and formula columns to add to a query context that is already prepared
 * and named by contextId.
 */
package com.zaldator.core.share.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zaldator.core.share.query.SqlExpression;

/**
 * A request to prepare more columns in an existing query context.
 */
public class ContinuePrepareDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private long contextId;
    /**
     * A set, so a column asked for twice is prepared once. Both collections start empty rather
     * than null, and the setters store the given reference as is.
     */
    private Set<String> selectCols = new HashSet<>();
    private List<SqlExpression> formulaCols = new ArrayList<>();

    public long getContextId() {
        return contextId;
    }

    public void setContextId(long contextId) {
        this.contextId = contextId;
    }

    public Set<String> getSelectCols() {
        return selectCols;
    }

    public void setSelectCols(Set<String> selectCols) {
        this.selectCols = selectCols;
    }

    public List<SqlExpression> getFormulaCols() {
        return formulaCols;
    }

    public void setFormulaCols(List<SqlExpression> formulaCols) {
        this.formulaCols = formulaCols;
    }
}
