/*
 * Describes a view event: source, component, command string, ViewEventType kind and underlying
 * FacesEvent.
 */
package com.zaldator.web;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;

public interface ViewEvent {
	Object getSource();

	UIComponent getComponent();

	String getActionCommand();

	ViewEventType getType();

	FacesEvent getRootEvent();
}
