/*
 * Prefixes a class list with the current theme class and, on mobile devices, a device class.
 * isAccept is always false, so every value passes through returnValue.
 */
package com.zaldator.web;

import javax.el.ELContext;
import javax.el.ValueExpression;

public class ThemeStyleExpression extends ValueExpressionDecorator {
  
  private static final long serialVersionUID = 6648775962193360463L;
  
  public ThemeStyleExpression (Object orgValue) {
    super(orgValue);
  }
  
  public ThemeStyleExpression(ValueExpression orgExpression) {
    super(orgExpression);
  }

  @Override
  protected boolean isAccept(ELContext context, Object value) {
    return false;
  }

  @Override
  protected Object returnValue(ELContext context, Object value) {
    StringBuilder styleBuilder = new StringBuilder();
    // For theme code blue on a mobile device with value x, the result is " theme-blue  device-pad
    // x"; a null value leaves only the classes.
    styleBuilder.append(" theme-" + WebUtil.getThemeCode() + " ");
    if(WebUtil.isMobileDevice()) {
      styleBuilder.append(" device-pad ");
    }
    if(value != null) {
      styleBuilder.append(value);
    }
    return styleBuilder.toString();
  }

}
