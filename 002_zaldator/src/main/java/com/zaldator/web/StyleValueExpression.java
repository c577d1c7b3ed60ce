/*
 * Builds a style or class attribute string by evaluating a set of extension expressions and
 * joining their trimmed, non-empty results with the separator of the chosen StyleType. The
 * optional wrapped expression is not part of the output. It is registered as VALUE in a
 * DynamicELContext around the caller's context, and the extensions are evaluated against that
 * context. setValue does nothing.
 */
package com.zaldator.web;

import com.zaldator.ui.el.DynamicELContext;
import com.zaldator.ui.el.ExpressionResolver;

import java.util.HashSet;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ValueExpression;

/**
 * 样式表达式
 */
public class StyleValueExpression extends ValueExpression {

  private static final long serialVersionUID = -8766389594636414428L;

  public static enum StyleType {
    style(';'), styleClass(' ');

    private char separator;

    StyleType(char separator) {
      this.separator = separator;
    }

    public char getSeparator() {
      return separator;
    }

  }

  /**
   * Being a HashSet, it keeps equal expressions once, and the join order follows the set's
   * iteration order, not the order of addExtensionExpression calls.
   */
  private Set<ValueExpression> extendExpression = new HashSet<ValueExpression>();
  private ValueExpression valueExpression = null;
  private StyleType type = StyleType.style;

  public StyleValueExpression() {
  }

  public StyleValueExpression(StyleType type) {
    this.type = type;
  }

  public StyleValueExpression(ValueExpression valueExpression) {
    this.valueExpression = valueExpression;
  }

  public void addExtensionExpression(ValueExpression valueExpression) {
    extendExpression.add(valueExpression);
  }

  public void setValueExpression(ValueExpression valueExpression) {
    this.valueExpression = valueExpression;
  }

  public StyleType getType() {
    return type;
  }

  public void setType(StyleType type) {
    this.type = type;
  }

  @Override
  public Object getValue(ELContext context) {
    StringBuilder builder = new StringBuilder();
    if (valueExpression != null) {
      context = new DynamicELContext(context);
      ((DynamicELContext) context).addResolver(new ExpressionResolver("VALUE", valueExpression));
    }
    for (ValueExpression expression : extendExpression) {
      // Each extension must yield a String or null, since the result is cast; null and blank
      // results are skipped.
      String styleValue = (String) expression.getValue(context);
      if (styleValue != null) {
        styleValue = styleValue.trim();
        if (!styleValue.isEmpty()) {
          // A separator is added only when the text so far doesn't already end with one: for
          // style, fragments color:red; and width:1px give color:red;width:1px, and so do
          // color:red and width:1px.
          if (builder.length() > 0 && builder.charAt(builder.length() - 1) != type.getSeparator()) {
            builder.append(type.getSeparator());
          }
          builder.append(styleValue);
        }
      }
    }
    return builder.toString();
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
    return String.class;
  }

  @Override
  public Class<?> getExpectedType() {
    return String.class;
  }

  @Override
  public String getExpressionString() {
    return "StyleExtensionExpression";
  }

  /**
   * Equality and hashCode use the wrapped expression and the extension set but not the type, so a
   * style and a styleClass expression with the same parts are equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof StyleValueExpression)) {
      return false;
    }
    StyleValueExpression objExp = (StyleValueExpression) obj;
    if (valueExpression != null) {
      if (!valueExpression.equals(objExp.valueExpression)) {
        return false;
      }
    } else if (objExp.valueExpression != null) {
      return false;
    }
    return extendExpression.equals(objExp.extendExpression);
  }

  @Override
  public int hashCode() {
    int code = 0;
    if (valueExpression != null) {
      code = valueExpression.hashCode();
    }
    code += extendExpression.hashCode();
    return code;
  }

  @Override
  public boolean isLiteralText() {
    return false;
  }

}
