/*
 * Describes a validation request for one component as a ViewEvent carrying the new value. The
 * component doubles as the source and the action command is always valueValidate. There is no
 * underlying faces event, so getRootEvent returns null.
 */
package com.zaldator.web;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;

public class ValidateEvent implements ViewEvent {

  private UIComponent component;
  private Object newValue;

  public ValidateEvent(UIComponent component, Object newValue) {
    this.component = component;
    this.newValue = newValue;
  }

  @Override
  public Object getSource() {
    return getComponent();
  }

  @Override
  public UIComponent getComponent() {
    return component;
  }

  @Override
  public String getActionCommand() {
    return "valueValidate";
  }

  @Override
  public ViewEventType getType() {
    return ViewEventType.validate;
  }

  @Override
  public FacesEvent getRootEvent() {
    return null;
  }

  public Object getNewValue() {
    return newValue;
  }

}
