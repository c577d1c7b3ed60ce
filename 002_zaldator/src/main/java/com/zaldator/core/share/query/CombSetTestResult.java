package com.zaldator.core.share.query;

/**
 * The result of a trial run of a combined set: the rows or the error text, and the profiling text
 * of the run (the time each step took).
 */
public class CombSetTestResult extends QueryTestResult {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set. Rows and error text come from the parent class.
     */
    private String profText;

    public String getProfText() {
        return profText;
    }

    public void setProfText(String profText) {
        this.profText = profText;
    }
}
