/*
 * Adapts method expressions to ActiveListener through MethodExpressionListener; each constructor
 * enables option methods after the superclass setup. Tab builds it from the onActive expression
 * and a no-argument expression of the same text.
 */
package com.zaldator.ui.component.tabpanel;

import com.zaldator.ui.event.MethodExpressionListener;

import javax.el.MethodExpression;

public class ActiveMethodListener extends MethodExpressionListener implements ActiveListener {

  public ActiveMethodListener() {
    super();
    this.setOptionMethodEnable(true);
  }

  public ActiveMethodListener(
      MethodExpression methodExpressionOneArg,
      MethodExpression methodExpressionZeroArg) {
    super(methodExpressionOneArg, methodExpressionZeroArg);
    this.setOptionMethodEnable(true);
  }

  public ActiveMethodListener(MethodExpression methodExpressionOneArg) {
    super(methodExpressionOneArg);
    this.setOptionMethodEnable(true);
  }
}
