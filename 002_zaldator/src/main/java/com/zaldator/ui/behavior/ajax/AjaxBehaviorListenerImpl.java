package com.zaldator.ui.behavior.ajax;

import java.io.Serializable;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.el.MethodNotFoundException;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.AjaxBehaviorListener;

/**
 * Calls the listener method of an ajax behavior. The same expression is given in two forms, one
 * without arguments and one taking the AjaxBehaviorEvent, so that the bean method may be declared
 * either way; the form without arguments is tried first.
 */
public class AjaxBehaviorListenerImpl implements AjaxBehaviorListener, Serializable {

  private static final long serialVersionUID = 1L;

  private MethodExpression listener;
  private MethodExpression listenerWithArg;

  public AjaxBehaviorListenerImpl() {
  }

  public AjaxBehaviorListenerImpl(MethodExpression listener, MethodExpression listenerWithArg) {
    this.listener = listener;
    this.listenerWithArg = listenerWithArg;
  }

  @Override
  public void processAjaxBehavior(AjaxBehaviorEvent event) throws AbortProcessingException {
    ELContext elContext = FacesContext.getCurrentInstance().getELContext();
    try {
      // The form without arguments goes first. A bean method declared to take the event makes this
      // call fail with MethodNotFoundException or IllegalArgumentException, and only then is the
      // form taking the event called.
      listener.invoke(elContext, new Object[0]);
    } catch (MethodNotFoundException | IllegalArgumentException e) {
      listenerWithArg.invoke(elContext, new Object[]{event});
    }
  }
}
