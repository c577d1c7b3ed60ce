/*
 * Resolves an expression to the root of the component tree, climbing parent links from the last
 * resolved component's parent until a component has no parent.
 */
package com.zaldator.ui.expression.impl;

import com.zaldator.ui.expression.SearchExpressionResolver;

import javax.faces.component.UIComponent;

public class AllExpressionResolver implements SearchExpressionResolver {

    @Override
    public UIComponent resolve(UIComponent source, UIComponent last, String expression) {
        // The walk starts at the parent, so last must have a parent.
        UIComponent root = last.getParent();
        while(root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }
}
