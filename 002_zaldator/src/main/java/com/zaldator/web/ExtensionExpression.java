/*
 * Wraps an EL value expression so that, when a second expression yields a non-null result, that
 * result is visible to the inner expression as the variable VALUE. getValue evaluates the wrapped
 * expression first, pushes a lambda scope holding VALUE, evaluates the inner expression and then
 * pops the scope. Writes, type and expected type go to the inner expression. Equality and hash
 * code combine both expressions.
 */
package com.zaldator.web;

import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ValueExpression;

public class ExtensionExpression extends ValueExpression{

    private static final long serialVersionUID = 7325860592968141863L;

    /**
     * Optional source for VALUE; when null, or when it evaluates to null, the inner expression
     * runs with no extra scope.
     */
    private ValueExpression wrapped;


    /**
     * Expression that is actually evaluated and written; getValue, setValue, equals and hashCode
     * all dereference it without a null check.
     */
    private ValueExpression expression;

    public ExtensionExpression() {}

    public ExtensionExpression(ValueExpression expression, ValueExpression wrapper)
    {
        this.expression = expression;
        this.wrapped = wrapper;
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#getValue(javax.el.ELContext)
     */
    @Override
    public Object getValue(ELContext context) {
        // Records whether a scope was pushed, so that exitLambdaScope pops only what this call
        // entered.
        boolean withValue = false;
        if(wrapped != null)
        {
            Object wrappedObj = wrapped.getValue(context);
            if(wrappedObj != null){
                Map<String, Object> variable = new HashMap<String, Object>();
                variable.put("VALUE", wrappedObj);
                // While this scope is active, the identifier VALUE in the inner expression
                // resolves to wrappedObj; if the wrapped expression yields 5, an inner expression
                // of VALUE + 1 gives 6.
                context.enterLambdaScope(variable);
                withValue = true;
            }
        }

        Object value = expression.getValue(context);
        if(withValue)
            context.exitLambdaScope();
        return value;
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#setValue(javax.el.ELContext, java.lang.Object)
     */
    @Override
    public void setValue(ELContext context, Object value) {
        expression.setValue(context, value);
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#isReadOnly(javax.el.ELContext)
     */
    @Override
    public boolean isReadOnly(ELContext context) {
        // Reports writable no matter what the inner expression answers.
        return false;
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#getType(javax.el.ELContext)
     */
    @Override
    public Class<?> getType(ELContext context) {
        return expression.getType(context);
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#getExpectedType()
     */
    @Override
    public Class<?> getExpectedType() {
        return expression.getExpectedType();
    }

    /* (non-Javadoc)
     * @see javax.el.Expression#getExpressionString()
     */
    @Override
    public String getExpressionString() {
        // Fixed text that does not reflect either expression; equals and hashCode do not use it.
        return "ExtensionExpression";
    }

    /* (non-Javadoc)
     * @see javax.el.Expression#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof ExtensionExpression)){
            return false;
        } else {
            ExtensionExpression expObj = (ExtensionExpression)obj;
            if(!expression.equals(expObj.expression))
                return false;
            // Wrapped parts match only when both are null or this one equals the other's; a null
            // here against a non-null there is unequal.
            if(wrapped == null && expObj.wrapped==null)
                return true;
            else if(wrapped != null)
                return wrapped.equals(expObj.wrapped);
            else
                return false;
        }
    }

    /* (non-Javadoc)
     * @see javax.el.Expression#hashCode()
     */
    @Override
    public int hashCode() {
        // A null wrapped expression adds 0, so this stays consistent with equals.
        return expression.hashCode() + (wrapped != null ? wrapped.hashCode() : 0);
    }

    /* (non-Javadoc)
     * @see javax.el.Expression#isLiteralText()
     */
    @Override
    public boolean isLiteralText() {
        return false;
    }
}
