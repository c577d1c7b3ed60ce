/*
 * Resolves an expression to the nearest enclosing UIForm of the last resolved component, walking
 * up through parent links.
 */
package com.zaldator.ui.expression.impl;

import com.zaldator.ui.expression.SearchExpressionResolver;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;

public class FormExpressionResolver implements SearchExpressionResolver {


    @Override
    public UIComponent resolve(UIComponent source, UIComponent last, String expression) {
        // Starting at the parent means last itself is never returned, even when it is a form; null
        // means no ancestor is a UIForm.
        UIComponent form = last.getParent();
        while (form != null) {
            if (form instanceof UIForm) {
                return form;
            }
            form = form.getParent();
        }
        return null;
    }
}
