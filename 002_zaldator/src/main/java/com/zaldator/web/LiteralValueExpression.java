/*
 * Value expression that holds a fixed object instead of parsed EL. getValue returns it whatever
 * the context, and type, expected type and expression string come from its runtime class and
 * toString. Equality and hash code depend only on the held object.
 */
package com.zaldator.web;

import javax.el.ELContext;
import javax.el.ValueExpression;

public class LiteralValueExpression extends ValueExpression{

    private static final long serialVersionUID = 8672572016489703564L;


    private Object value = null;

    public LiteralValueExpression(Object obj) {
        value = obj;
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#getValue(javax.el.ELContext)
     */
    @Override
    public Object getValue(ELContext context) {
        return value;
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#setValue(javax.el.ELContext, java.lang.Object)
     */
    @Override
    public void setValue(ELContext context, Object value) {
        // Replaces the held value; the context is ignored.
        this.value = value;
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#isReadOnly(javax.el.ELContext)
     */
    @Override
    public boolean isReadOnly(ELContext context) {
        // Always reports read-only.
        return true;
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#getType(javax.el.ELContext)
     */
    @Override
    public Class<?> getType(ELContext context) {
        // A null value has no class, so the type is null.
        if(value != null)
            return value.getClass();
        else
            return null;
    }

    /* (non-Javadoc)
     * @see javax.el.ValueExpression#getExpectedType()
     */
    @Override
    public Class<?> getExpectedType() {
        if(value != null)
            return value.getClass();
        else
            return null;
    }

    /* (non-Javadoc)
     * @see javax.el.Expression#getExpressionString()
     */
    @Override
    public String getExpressionString() {
        // Null for a null value, otherwise the value's toString.
        if( value != null)
            return value.toString();
        else
            return null;
    }

    /* (non-Javadoc)
     * @see javax.el.Expression#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if(obj!=null && obj instanceof LiteralValueExpression ){
            LiteralValueExpression literObj = (LiteralValueExpression)obj;
            // Passing a null context works because getValue ignores its argument.
            Object val = literObj.getValue(null);
            // Two null-valued literals are equal; one null and one non-null are not.
            if(value == null && val == null)
                return true;
            else if(value != null && val != null){
                return value.equals(val);
            }
        }
        return false;
    }

    /* (non-Javadoc)
     * @see javax.el.Expression#hashCode()
     */
    @Override
    public int hashCode() {
        // Returns 0 for a null value, so two equal null-valued literals share a hash.
        if(value != null){
            return value.hashCode();
        }
        return 0;
    }

    /* (non-Javadoc)
     * @see javax.el.Expression#isLiteralText()
     */
    @Override
    public boolean isLiteralText() {
        return true;
    }
}
