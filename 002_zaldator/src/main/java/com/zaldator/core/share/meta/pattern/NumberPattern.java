/*
 * Bean for a numeric pattern whose constructor fixes the type to "number". CawPattern.classOf
 * selects this class for that type. Every size and range field stays 0 unless set.
 */
package com.zaldator.core.share.meta.pattern;

/**
 * Pattern of numeric fields: total digits, decimals, range and display mask.
 */
public class NumberPattern extends CawPattern {

    private static final long serialVersionUID = 1L;

    private int length;
    private int decimal;
    /**
     * min and max both start at 0.0, and nothing in this class checks min against max.
     */
    private double min;
    private double max;
    private String mask;
    /** No thousands separator when shown. */
    private boolean noSep;

    public NumberPattern() {
        // Sets the type on every new instance, so even a bare new NumberPattern() reports
        // "number".
        setType("number");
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

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public boolean isNoSep() {
        return noSep;
    }

    public void setNoSep(boolean noSep) {
        this.noSep = noSep;
    }
}
