/*
 * Adds a component id, a field right and an optional fixed value to the wrapped expression;
 * subclasses read fieldRight to override the result. A non-null custom value is returned without
 * evaluating the expression or running isAccept and returnValue.
 */
package com.zaldator.web;

import com.zaldator.core.share.dto.FieldRight;

import javax.el.ELContext;
import javax.el.ValueExpression;

public class SystemPropertyExpressionDecorator extends ValueExpressionDecorator {

  private static final long serialVersionUID = -7827960831326803609L;
  private String id;
  /**
   * Starts as editable, so a decorator whose field right is never set gets no field-right override
   * in either subclass.
   */
  protected FieldRight fieldRight = FieldRight.editable;
  private Object customValue = null;

  public SystemPropertyExpressionDecorator(ValueExpression orgExpression, String id) {
    super(orgExpression);
    this.id = id;
  }

  public String getId() {
    return id;
  }
  
  @Override
  public Object getValue(ELContext context) {
    if(customValue != null) {
      return customValue;
    }
    return super.getValue(context);
  }

  /**
   * Equal when the ids match (both null counts as a match) and the inherited check on the wrapped
   * expression passes. Field right, custom value and subclass are ignored.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof SystemPropertyExpressionDecorator)) {
      return false;
    }
    return ((id == null && ((SystemPropertyExpressionDecorator) obj).getId() == null)
        || (id != null && getId().equals(((SystemPropertyExpressionDecorator) obj).getId())))
            && super.equals(obj);
  }

  @Override
  public int hashCode() {
    int code = super.hashCode();
    if (id != null) {
      code += id.hashCode();
    }
    return code;
  }
  
  public void setFieldRight(FieldRight fieldRight) {
    this.fieldRight = fieldRight;
  }
  
  public void setCustomValue(Object customValue) {
    this.customValue = customValue;
  }
  
  public Object getCustomValue() {
    return this.customValue;
  }

}
