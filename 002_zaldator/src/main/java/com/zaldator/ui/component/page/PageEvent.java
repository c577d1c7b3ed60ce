/*
 * A faces event that carries a forward flag, which defaults to false and is sent back to the
 * client after Page broadcasts it.
 */
package com.zaldator.ui.component.page;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class PageEvent extends FacesEvent {

  private static final long serialVersionUID = -5742346872673683550L;

  private boolean forward;

  public PageEvent(UIComponent component) {
    super(component);
  }

  public boolean isForward() {
    return forward;
  }

  public void setForward(boolean forward) {
    this.forward = forward;
  }

  @Override
  public boolean isAppropriateListener(FacesListener facesListener) {
    // Limiting delivery to PageListener keeps the cast in processListener from failing.
    return facesListener instanceof PageListener;
  }

  @Override
  public void processListener(FacesListener facesListener) {
    PageListener listener = (PageListener) facesListener;
    listener.processAction(this);
  }
}
