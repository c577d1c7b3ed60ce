/*
 * Adapts a faces action, behaviour or dialog-return event to the ViewEvent interface. getType
 * classifies the event from the component's attributes and the event class. getSource and
 * getActionCommand branch on that type each time they are called.
 */
package com.zaldator.web;

import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.behavior.option.OptionAjaxBehavior;
import com.zaldator.ui.event.ActionFacesEvent;
import com.zaldator.ui.util.FacesUtil;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;
import javax.faces.event.BehaviorEvent;
import javax.faces.event.FacesEvent;

public class ViewActionEvent implements ViewEvent {

  public FacesEvent rootEvent;

  public ViewActionEvent(FacesEvent event) {
    this.rootEvent = event;
  }

  @Override
  public Object getSource() {
    switch (getType()) {
      case behavior:
        return ((BehaviorEvent) rootEvent).getBehavior();
      case dialogReturn:
        // For a dialog return, the source is the faces context attribute keyed by the component's
        // dlgcid attribute, or null when the component has none.
        String dialogId = (String) getComponent().getAttributes().get("dlgcid");
        if (dialogId != null) {
          return FacesUtil.getContext().getAttributes().get(dialogId);
        }
        return null;
      default:

    }
    return rootEvent.getSource();
  }

  @Override
  public UIComponent getComponent() {
    return rootEvent.getComponent();
  }

  @Override
  public String getActionCommand() {
    // An ActionFacesEvent supplies its own command before any type-based rule applies.
    if (rootEvent instanceof ActionFacesEvent) {
      return ((ActionFacesEvent) rootEvent).getActionCommand();
    }
    String actionCommand = null;
    switch (getType()) {
      case behavior:
        Behavior behavior = ((BehaviorEvent) rootEvent).getBehavior();
        // Both behaviour kinds fall back to their event name when no action command is set; any
        // other behaviour leaves the command null.
        if (behavior instanceof AjaxBehavior) {
          actionCommand = ((AjaxBehavior) behavior).getActionCommand();
          if (actionCommand == null) {
            actionCommand = ((AjaxBehavior) behavior).getEvent();
          }
        } else if (behavior instanceof OptionAjaxBehavior) {
          actionCommand = ((OptionAjaxBehavior) behavior).getActionCommand();
          if (actionCommand == null) {
            actionCommand = ((OptionAjaxBehavior) behavior).getEvent();
          }
        }
        break;
      case dialogReturn:
        return (String) getComponent().getAttributes().get("dialogName");
      case action:
        actionCommand = (String) getComponent().getAttributes().get("actionCommand");
        // A null or empty actionCommand attribute falls back to the component id.
        if (actionCommand == null || actionCommand.isEmpty()) {
          actionCommand = getComponent().getId();
        }
        break;
      default:

    }
    return actionCommand;
  }

  @Override
  public ViewEventType getType() {
    UIComponent component = getComponent();
    // The dialogName attribute is checked first, so even a behaviour event on such a component
    // counts as a dialog return.
    if (component.getAttributes().get("dialogName") != null) {
      return ViewEventType.dialogReturn;
    } else if (rootEvent instanceof BehaviorEvent) {
      return ViewEventType.behavior;
    }
    return ViewEventType.action;
  }

  @Override
  public FacesEvent getRootEvent() {
    return rootEvent;
  }

}
