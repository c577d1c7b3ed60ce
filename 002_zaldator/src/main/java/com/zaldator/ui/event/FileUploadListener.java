/*
 * Faces listener type that FileUploadEvent dispatches to via processEvent.
 */
package com.zaldator.ui.event;

import javax.faces.event.FacesListener;

public interface FileUploadListener extends FacesListener {
    void processEvent(final FileUploadEvent fileUploadEvent);
}
