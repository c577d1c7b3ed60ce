/*
 * Adapts a faces value-change event to the ViewEvent interface. Source, component and the old and
 * new values are read from the wrapped event, which must therefore be non-null. The action command
 * is the valueChange type's name.
 */
package com.zaldator.web;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;

public class ValueChangeEvent implements ViewEvent {

  public javax.faces.event.ValueChangeEvent rootEvent;

  public ValueChangeEvent(javax.faces.event.ValueChangeEvent event) {
    this.rootEvent = event;
  }

  @Override
  public Object getSource() {
    return rootEvent.getSource();
  }

  @Override
  public UIComponent getComponent() {
    return rootEvent.getComponent();
  }

  @Override
  public String getActionCommand() {
    return ViewEventType.valueChange.name();
  }

  @Override
  public ViewEventType getType() {
    return ViewEventType.valueChange;
  }

  @Override
  public FacesEvent getRootEvent() {
    return rootEvent;
  }

  public Object getOldValue() {
    return rootEvent.getOldValue();
  }

  public Object getNewValue() {
    return rootEvent.getNewValue();
  }

}
