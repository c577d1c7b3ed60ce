/*
 * Listener type that ActiveEvent delivers to, by calling processAction with the event.
 */
package com.zaldator.ui.component.tabpanel;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public interface ActiveListener extends FacesListener {
  public void processAction(FacesEvent event) throws AbortProcessingException;
}
