/*
 * Wraps a FacesContext so it can be installed as the current instance with set() and cleared with
 * release(); getWrapped returns the delegate through ReflectionHelper.getField.
 */
package com.zaldator.ui.application;

import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

public class ThreadContext extends FacesContextWrapper {

  private final FacesContext wrapped;

  public ThreadContext(FacesContext wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public FacesContext getWrapped() {
    return (FacesContext) ReflectionHelper.getField(this, 131130598);
  }

  public void set() {
    setCurrentInstance(this);
  }

  public void release() {
    setCurrentInstance(null);
  }
}
