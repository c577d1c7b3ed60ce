/*
 * Adapts method expressions to AjaxLoadListener through MethodExpressionListener; each constructor
 * enables option methods after the superclass setup. Tab builds it from the onAjaxLoad expression
 * and a no-argument expression of the same text.
 */
package com.zaldator.ui.component.tabpanel;

import com.zaldator.ui.event.MethodExpressionListener;

import javax.el.MethodExpression;

public class AjaxLoadMethodListener extends MethodExpressionListener implements AjaxLoadListener {

  public AjaxLoadMethodListener() {
    super();
    this.setOptionMethodEnable(true);
  }

  public AjaxLoadMethodListener(
      MethodExpression methodExpressionOneArg,
      MethodExpression methodExpressionZeroArg) {
    super(methodExpressionOneArg, methodExpressionZeroArg);
    this.setOptionMethodEnable(true);
  }

  public AjaxLoadMethodListener(MethodExpression methodExpressionOneArg) {
    super(methodExpressionOneArg);
    this.setOptionMethodEnable(true);
  }
}
