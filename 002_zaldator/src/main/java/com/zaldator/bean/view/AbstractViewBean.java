/*
 * A ViewBean subclass that adds no members of its own.
 */
package com.zaldator.bean.view;

public class AbstractViewBean extends ViewBean {

    private static final long serialVersionUID = 1L;
}
