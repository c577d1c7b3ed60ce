/*
 * Resolves every expression to null, whatever source, last component or expression text it is
 * given.
 */
package com.zaldator.ui.expression.impl;

import com.zaldator.ui.expression.SearchExpressionResolver;

import javax.faces.component.UIComponent;

public class NoneExpressionResolver implements SearchExpressionResolver {

    @Override
    public UIComponent resolve(UIComponent source, UIComponent last, String expression) {
        return null;
    }
}
