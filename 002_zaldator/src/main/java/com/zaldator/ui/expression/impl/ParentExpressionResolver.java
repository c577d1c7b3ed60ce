/*
 * Resolves an expression to the direct parent of the last resolved component; a component without
 * a parent yields null.
 */
package com.zaldator.ui.expression.impl;

import com.zaldator.ui.expression.SearchExpressionResolver;

import javax.faces.component.UIComponent;

public class ParentExpressionResolver implements SearchExpressionResolver {


    @Override
    public UIComponent resolve(UIComponent source, UIComponent last, String expression) {
        return last.getParent();
    }
}
