/*
 * Adapts a bound EL method into a page listener. When a page event is broadcast, the stored method
 * expression is invoked in the current faces context with the event as its only argument. The
 * beforeHide metadata rule creates these instances and attaches them to the page.
 */
package com.zaldator.ui.component.page;

import com.zaldator.ui.util.FacesUtil;

import java.io.Serializable;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;

public class BeforeHide implements PageListener, Serializable {

  private static final long serialVersionUID = 2336588902906394653L;

  /**
   * This may be null, in which case processAction only checks the event and then returns.
   */
  private MethodExpression methodExpressionArg = null;

  public BeforeHide(MethodExpression methodExpressionArg) {
    this.methodExpressionArg = methodExpressionArg;
  }

  @Override
  public void processAction(PageEvent event) {
    if (event == null) {
      throw new NullPointerException();
    }

    FacesContext context = FacesUtil.getContext();
    ELContext elContext = context.getELContext();

    if (methodExpressionArg != null) {
      try {
        methodExpressionArg.invoke(elContext, new Object[] {event});
      } catch (ELException ee) {
        // unwrap an abort raised by the listener method so it stops event processing
        if (ee.getCause() instanceof AbortProcessingException) {
          throw (AbortProcessingException) ee.getCause();
        } else {
          throw ee;
        }
      }
    }
  }
}
