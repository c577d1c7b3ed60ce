/*
 * Adds an id to ValueExpressionDecorator, so two decorators are equal only when their ids match
 * and the inherited comparison also holds. The id is also folded into the hash code.
 */
package com.zaldator.web;

import javax.el.ValueExpression;

public class IDRelyValueExpressionDecorator extends ValueExpressionDecorator{
    private static final long serialVersionUID = -7827960831326803609L;

    private String id;
    public IDRelyValueExpressionDecorator(ValueExpression orgExpression, String id) {
        super( orgExpression);
        this.id = id;
    }
    public String getId(){
        return id;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof IDRelyValueExpressionDecorator)){
            return false;
        } else {
            // Ids match when both are null or both are equal; on a mismatch the inherited
            // comparison is skipped.
            if(id == null && ((IDRelyValueExpressionDecorator)obj).getId()==null
                    || id != null && getId().equals(((IDRelyValueExpressionDecorator)obj).getId())){
                return super.equals(obj);
            }
            return false;
        }
    }
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int code = super.hashCode();
        // A null id adds nothing, leaving the inherited hash unchanged.
        if(id != null)
            code += id.hashCode();
        return code;
    }
}
