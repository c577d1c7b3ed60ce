/*
 * Resolves an expression by passing its text to findComponent on the last resolved component, so
 * that component's id search rules apply.
 */
package com.zaldator.ui.expression.impl;

import com.zaldator.ui.expression.SearchExpressionResolver;

import javax.faces.component.UIComponent;

public class IdExpressionResolver implements SearchExpressionResolver {


    @Override
    public UIComponent resolve(UIComponent source, UIComponent last, String expression) {
        return last.findComponent(expression);
    }
}
