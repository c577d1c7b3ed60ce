/*
 * Receives FileDownloadActionEvent through processAction when the event is processed.
 */
package com.zaldator.ui.component.form.filedownload;

import javax.faces.event.FacesListener;

public interface FileDownloadActionListener extends FacesListener {
  void processAction(FileDownloadActionEvent event);
}
