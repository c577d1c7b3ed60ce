/*
 * Event for a Tab's onActive handling. isAppropriateListener admits only ActiveListener instances,
 * and processListener passes the event to their processAction. Tab registers an
 * ActiveMethodListener when onActive is set.
 */
package com.zaldator.ui.component.tabpanel;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class ActiveEvent extends FacesEvent {

  private static final long serialVersionUID = -8947992340550388000L;

  public ActiveEvent(UIComponent component) {
    super(component);
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener) {
    return listener instanceof ActiveListener;
  }

  @Override
  public void processListener(FacesListener listener) {
    ((ActiveListener) listener).processAction(this);
  }
}
