package com.zaldator.ui.component.form.fileupload;

import javax.faces.event.FacesListener;

/**
 * Receives the files uploaded to a component.
 */
public interface FileUploadActionListener extends FacesListener {

  /**
   * Called with all files the component received in one request.
   */
  void processAction(FileUploadActionEvent event);
}
