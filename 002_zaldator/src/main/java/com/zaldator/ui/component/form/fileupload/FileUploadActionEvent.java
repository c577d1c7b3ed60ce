/*
 * Carries the files of one upload to the component's listeners; the faces event system asks
 * isAppropriateListener before processListener, so the cast there only meets
 * FileUploadActionListener instances.
 */
package com.zaldator.ui.component.form.fileupload;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The files uploaded to a component in one request, delivered to its FileUploadActionListeners.
 */
public class FileUploadActionEvent extends FacesEvent {

  private static final long serialVersionUID = 1L;

  private final List<UploadedFile> files;

  public FileUploadActionEvent(UIComponent component, UploadedFile... files) {
    super(component);
    // Arrays.asList is backed by the varargs array, so the list is read-only for listeners but
    // still shows later writes to that array.
    this.files = Collections.unmodifiableList(Arrays.asList(files));
  }

  public List<UploadedFile> getFiles() {
    return files;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener) {
    return listener instanceof FileUploadActionListener;
  }

  /**
   * Safe to cast only because isAppropriateListener filtered out other listener types.
   */
  @Override
  public void processListener(FacesListener listener) {
    ((FileUploadActionListener) listener).processAction(this);
  }
}
