/*
 * Event for a Tab's onAjaxLoad handling. isAppropriateListener admits only AjaxLoadListener
 * instances, and processListener passes the event to their processAction. Tab registers an
 * AjaxLoadMethodListener when onAjaxLoad is set.
 */
package com.zaldator.ui.component.tabpanel;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class AjaxLoadEvent extends FacesEvent {

  private static final long serialVersionUID = -5104483277130954826L;

  public AjaxLoadEvent(UIComponent component) {
    super(component);
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener) {
    return listener instanceof AjaxLoadListener;
  }

  @Override
  public void processListener(FacesListener listener) {
    ((AjaxLoadListener) listener).processAction(this);
  }
}
