/*
 * Contract for handlers that select diagram action commands and process the matching events.
 */
package com.zaldator.web.component.diagram;

import javax.faces.event.FacesListener;

public interface DiagramActionListener extends FacesListener {

    boolean isListenTo(String actionCommand);

    void processAction(DiagramActionEvent actionEvent);
}
