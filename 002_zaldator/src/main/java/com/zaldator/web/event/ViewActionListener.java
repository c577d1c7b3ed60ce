/*
 * Contract for view action listeners: listenFor filters events, then processAction handles the
 * accepted ones.
 */
package com.zaldator.web.event;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

public interface ViewActionListener extends FacesListener{

    boolean listenFor(ViewActionFacesEvent event);

    void processAction(ViewActionFacesEvent event) throws AbortProcessingException;
}
