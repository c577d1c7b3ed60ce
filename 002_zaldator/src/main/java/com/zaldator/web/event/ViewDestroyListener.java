/*
 * Listener contract for ViewDestroyEvent, implemented by ViewDestroyAction and
 * ViewDestroyMethodListener.
 */
package com.zaldator.web.event;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

public interface ViewDestroyListener extends FacesListener {
    void processAction(ViewDestroyEvent actionEvent) throws AbortProcessingException;
}
