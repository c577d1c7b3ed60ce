package com.zaldator.bean.view;

/**
 * Define a call back to receive visit object.
 */
public interface DecorateVisitCallback<T> {

    /**
     * The boolean result is returned to the caller of the visit.
     */
    boolean visited(T listener, Object visitData);
}
