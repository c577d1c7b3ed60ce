/*
 * Value expression decorator that accepts only a false Boolean and then yields the negation of the
 * view data's "editing" status.
 */
package com.zaldator.web;

import com.zaldator.bean.view.ViewData;

import javax.el.ELContext;
import javax.el.ValueExpression;

public class AjaxTabExpression extends ValueExpressionDecorator {

    private static final long serialVersionUID = 6648775962193360463L;

    public AjaxTabExpression(Object orgValue) {
        super(orgValue);
    }

    public AjaxTabExpression(ValueExpression orgExpression) {
        super(orgExpression);
    }

    @Override
    protected boolean isAccept(ELContext context, Object value) {
        // The value must be a non-null Boolean, since the cast and unboxing fail otherwise.
        return !(Boolean) value;
    }

    @Override
    protected Object returnValue(ELContext context, Object value) {
        // Requires a "viewData" lambda argument on the EL context.
        ViewData viewData = (ViewData) context.getLambdaArgument("viewData");
        return !viewData.isStatus("editing");
    }
}
