/*
 * Decorator that treats an expression's value, or a given message code, as a message code and
 * returns its localized text from CawGlobal.getMess.
 */
package com.zaldator.web;

import com.zaldator.core.share.server.CawGlobal;

import javax.el.ELContext;
import javax.el.ValueExpression;

public class MessAttributeDecorator extends ValueExpressionDecorator{
    private static final long serialVersionUID = -397983705190708284L;

    public MessAttributeDecorator(ValueExpression orgExpression) {
        super(orgExpression);
    }
    public MessAttributeDecorator(String messCode){
        super(messCode);
    }

    @Override
    protected boolean isAccept(ELContext context, Object value) {
        // Answers false for every context and value.
        return false;
    }
    @Override
    protected Object returnValue(ELContext context, Object value) {
        // The value is cast to String, so a non-String value throws ClassCastException.
        return CawGlobal.getMess((String)value);
    }
}
