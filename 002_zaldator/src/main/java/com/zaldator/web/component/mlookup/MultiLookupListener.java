package com.zaldator.web.component.mlookup;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

/**
 * Listener for MultiLookupEvent, carrying the deleted or added lookup object.
 */
public interface MultiLookupListener extends FacesListener {
    /**
     * Throwing AbortProcessingException stops further processing of this event.
     */
    void processAction(MultiLookupEvent event) throws AbortProcessingException;
}
