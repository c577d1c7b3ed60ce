package com.zaldator.bean.view;

/**
 * Define a step to return some data when visiting objects.
 */
public interface DecorateVisitor<T> {

    /**
     * Returns a value taken from each visited listener.
     */
    Object visit(T listener, Object[] params);
}
