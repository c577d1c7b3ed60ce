/*
 * Resolves an expression to the composite component that encloses the last resolved component,
 * using the standard UIComponent lookup; source and expression text are ignored.
 */
package com.zaldator.ui.expression.impl;

import com.zaldator.ui.expression.SearchExpressionResolver;

import javax.faces.component.UIComponent;

public class CompositeExpressionResolver implements SearchExpressionResolver {

    @Override
    public UIComponent resolve(UIComponent source, UIComponent last, String expression) {
        return UIComponent.getCompositeComponentParent(last);
    }
}
