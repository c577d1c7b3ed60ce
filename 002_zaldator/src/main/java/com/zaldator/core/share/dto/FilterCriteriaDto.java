package com.zaldator.core.share.dto;

import java.util.Collection;

import com.zaldator.core.share.meta.search.Operators;

/**
 * A condition on one field: operator and value, or a formula that gives the value. An
 * "extraOperator" names an operator that the screen defines beyond {@link Operators}. A list
 * value (the IN and NOT IN operators) is kept as an array.
 */
public class FilterCriteriaDto extends FilterCriteria {

    private static final long serialVersionUID = 1L;

    private String field;
    private Operators operator;
    private String extraOperator;
    private Object value;
    private String formula;

    public FilterCriteriaDto() {
    }

    public FilterCriteriaDto(String field, Operators operator, Object value) {
        this.field = field;
        this.operator = operator;
        // Uses setValue so that a collection passed here is stored as an array too.
        setValue(value);
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Operators getOperator() {
        return operator;
    }

    public void setOperator(Operators operator) {
        this.operator = operator;
    }

    public String getExtraOperator() {
        return extraOperator;
    }

    public void setExtraOperator(String extraOperator) {
        this.extraOperator = extraOperator;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        // Any Collection becomes an array of its elements, e.g. a list of 3, 5, 8 becomes {3, 5,
        // 8}. Arrays and single values are kept as given, so getValue never returns a Collection.
        this.value = value instanceof Collection ? ((Collection<?>) value).toArray() : value;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }
}
