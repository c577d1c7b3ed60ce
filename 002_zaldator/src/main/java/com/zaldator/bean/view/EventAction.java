package com.zaldator.bean.view;

/**
 * Define an step to process after event got.
 */
public interface EventAction<T> {

    /**
     * Runs once per listener; it has no way to stop the remaining listeners.
     */
    void doAction(T listener, Object[] params);
}
