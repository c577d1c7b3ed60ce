/*
 * Contract for resolving a search expression to a component, given base and source components.
 */
package com.zaldator.ui.expression;

import javax.faces.component.UIComponent;

public interface SearchExpressionResolver {

    public UIComponent resolve(UIComponent base, UIComponent source, String expression);

}
