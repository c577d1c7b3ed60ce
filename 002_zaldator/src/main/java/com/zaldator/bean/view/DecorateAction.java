package com.zaldator.bean.view;

/**
 * Define a step to modify element after create
 */
public interface DecorateAction<T> {

    /**
     * Runs once for each listener the event is applied to.
     */
    void doAction(T listener, Object[] params);
}
