/*
 * Resolves an expression to the nearest ancestor of the last resolved component that implements
 * NamingContainer, following parent links upward.
 */
package com.zaldator.ui.expression.impl;

import com.zaldator.ui.expression.SearchExpressionResolver;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;

public class NamingContainerExpressionResolver implements SearchExpressionResolver {

    @Override
    public UIComponent resolve(UIComponent source, UIComponent last, String expression) {
        // The search begins at the parent, so last is skipped even when it is a naming container
        // itself; reaching a component without a parent gives null.
        UIComponent namingContainer = last.getParent();
        while (namingContainer != null) {
            if (namingContainer instanceof NamingContainer) {
                return namingContainer;
            }
            namingContainer = namingContainer.getParent();
        }
        return null;
    }
}
