package com.zaldator.core.share.meta.pattern;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern of fields that take one of a fixed list of values. valueClass names the type of the
 * values ("String", "Integer", "Long", "BigDecimal" ...); numeric options also carry their size.
 */
public class OptionsPattern extends CawPattern {

    private static final long serialVersionUID = 1L;

    private List<OptionItem> items = new ArrayList<>();
    /**
     * Defaults to "String" when no class is named.
     */
    private String valueClass = "String";
    /** The value that stands for "nothing chosen". */
    private String emptyValue;
    /**
     * These size fields for numeric values (length, decimal, min and max) all start at zero until
     * set.
     */
    private int length;
    private int decimal;
    private double min;
    private double max;

    public OptionsPattern() {
        // Fixes the type code; TextPattern sets "text" the same way.
        setType("options");
    }

    public List<OptionItem> getItems() {
        return items;
    }

    public void setItems(List<OptionItem> items) {
        // Keeps the given list itself, so later changes to it show here; null replaces the empty
        // default list.
        this.items = items;
    }

    public String getValueClass() {
        return valueClass;
    }

    public void setValueClass(String valueClass) {
        this.valueClass = valueClass;
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    public void setEmptyValue(String emptyValue) {
        this.emptyValue = emptyValue;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
