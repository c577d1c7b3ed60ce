package com.zaldator.core.share.data;

/**
 * Deletes the rows of a table that meet {@link #condition()}.
 */
public interface ITableDelete {

    /** Whether the row being checked is to be deleted. */
    boolean condition();

    /** Checks every row and deletes those that meet the condition. */
    void action();

    /** How many rows the last {@link #action()} deleted. */
    int getDeletedRow();
}
