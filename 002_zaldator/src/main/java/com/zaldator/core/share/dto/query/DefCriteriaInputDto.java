/*
 * Holds a default criterion as an operator plus value formulas kept as text.
 */
package com.zaldator.core.share.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.query.CriteriaOperator;

/**
 * The default criteria of a query input: the operator and the formulas of its values.
 */
public class DefCriteriaInputDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as CriteriaOperator.Unsupported rather than null, so reading an unset object never
     * yields a null operator; valueFormulas likewise starts empty.
     */
    private CriteriaOperator operator = CriteriaOperator.Unsupported;
    private List<String> valueFormulas = new ArrayList<>();

    public CriteriaOperator getOperator() {
        return operator;
    }

    public void setOperator(CriteriaOperator operator) {
        this.operator = operator;
    }

    public List<String> getValueFormulas() {
        return valueFormulas;
    }

    public void setValueFormulas(List<String> valueFormulas) {
        this.valueFormulas = valueFormulas;
    }
}
