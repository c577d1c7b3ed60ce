package com.zaldator.core.share.data;

/**
 * Appends the rows of one table that meet {@link #condition()} to another.
 */
public interface ITableAppend {

    /** Whether the incoming row being checked is to be appended. */
    boolean condition();

    /** Called after each row is appended, to set values by hand. */
    void manualAppend();

    /** Checks every incoming row and appends those that meet the condition. */
    void action();
}
