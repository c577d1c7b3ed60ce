/*
 * Resolves an expression to the source component itself, ignoring both the last resolved component
 * and the expression text.
 */
package com.zaldator.ui.expression.impl;

import com.zaldator.ui.expression.SearchExpressionResolver;

import javax.faces.component.UIComponent;

public class ThisExpressionResolver implements SearchExpressionResolver {


    @Override
    public UIComponent resolve(UIComponent source, UIComponent last, String expression) {
        return source;
    }
}
