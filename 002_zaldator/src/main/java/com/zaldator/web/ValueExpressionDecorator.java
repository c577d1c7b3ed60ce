/*
 * Base for read-only expressions that wrap either another expression or a plain value and may
 * rewrite the result. getValue reads the wrapped expression, or the plain value when there is
 * none, then calls isAccept. An accepted value is returned as is and any other goes through
 * returnValue; subclasses override these two hooks. By default only null is not accepted, and
 * returnValue gives it back unchanged, so the base class passes values through.
 */
package com.zaldator.web;

import javax.el.ELContext;
import javax.el.ValueExpression;

public class ValueExpressionDecorator extends ValueExpression {

  private static final long serialVersionUID = 4691378370168840005L;

  private ValueExpression orgExpression;
  private Object orgValue;

  public ValueExpressionDecorator(ValueExpression orgExpression) {
    this.orgExpression = orgExpression;
  }

  public ValueExpressionDecorator(Object orgValue) {
    this.orgValue = orgValue;
  }

  @Override
  public Object getValue(ELContext context) {
    Object value = null;
    // A wrapped expression wins over a plain value; if both are null the hooks see null.
    if (orgExpression != null) {
      value = orgExpression.getValue(context);
    } else if (orgValue != null) {
      value = orgValue;
    }
    if (!isAccept(context, value)) {
      return returnValue(context, value);
    }
    return value;
  }

  protected boolean isAccept(ELContext context, Object value) {
    return value != null;
  }

  protected Object returnValue(ELContext context, Object value) {
    return value;
  }

  @Override
  public void setValue(ELContext context, Object value) {

  }

  @Override
  public boolean isReadOnly(ELContext context) {
    return true;
  }

  @Override
  public Class<?> getType(ELContext context) {
    // With only a plain value, the type, expected type and expression string are all null.
    if (orgExpression != null) {
      return orgExpression.getType(context);
    }
    return null;
  }

  @Override
  public Class<?> getExpectedType() {
    if (orgExpression != null) {
      return orgExpression.getExpectedType();
    }
    return null;
  }

  @Override
  public String getExpressionString() {
    String expression = null;
    if (orgExpression != null) {
      expression = orgExpression.getExpressionString();
    }
    return expression;
  }

  /**
   * Only the wrapped expression is compared, so decorators of any subclass around the same
   * expression are equal, and so are two that both wrap a plain value, whatever those values are.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof ValueExpressionDecorator)) {
      return false;
    }
    if ((((ValueExpressionDecorator) obj).getOrgExpression() == null && orgExpression == null) ||
        (((ValueExpressionDecorator) obj).getOrgExpression() != null && orgExpression != null
            && ((ValueExpressionDecorator) obj).getOrgExpression().equals(this.orgExpression))) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int code = 0;
    if (orgExpression != null) {
      code = orgExpression.hashCode();
    }
    return code;
  }

  @Override
  public boolean isLiteralText() {
    return false;
  }

  public ValueExpression getOrgExpression() {
    return orgExpression;
  }

  public void setOrgExpression(ValueExpression orgExpression) {
    this.orgExpression = orgExpression;
  }

  public Object getOrgValue() {
    return orgValue;
  }

  public void setOrgValue(Object orgValue) {
    this.orgValue = orgValue;
  }

}
