/*
 * Event carrying a message string that is fixed at construction and read through getTabMess. It is
 * handed only to ShowNoteListener instances, through their processAction.
 */
package com.zaldator.ui.component.tabpanel;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class ShowNoteEvent extends FacesEvent {

  private static final long serialVersionUID = 7564861630387373559L;

  public ShowNoteEvent(UIComponent component, String tabMess) {
    super(component);
    this.tabMess = tabMess;
  }

  /**
   * Assigned only by the constructor, and null if null was passed.
   */
  private String tabMess;

  @Override
  public boolean isAppropriateListener(FacesListener listener) {
    return listener instanceof ShowNoteListener;
  }

  @Override
  public void processListener(FacesListener listener) {
    ((ShowNoteListener) listener).processAction(this);
  }

  public String getTabMess() {
    return tabMess;
  }
}
