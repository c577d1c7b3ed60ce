/*
 * Contract for events that expose an action command string.
 */
package com.zaldator.ui.event;

public interface ActionFacesEvent {
    String getActionCommand();
}
