/*
 * Faces event carrying an untyped file id value. It is delivered only to
 * FileDownloadActionListener instances, whose processAction receives this event, so other listener
 * types on the component ignore it.
 */
package com.zaldator.ui.component.form.filedownload;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class FileDownloadActionEvent extends FacesEvent {
  private static final long serialVersionUID = 1L;
  private Object fileIds;

  public FileDownloadActionEvent(UIComponent component) {
    this(component, (Object) null);
  }

  public FileDownloadActionEvent(UIComponent component, Object fileIds) {
    super(component);
    this.fileIds = fileIds;
  }

  public boolean isAppropriateListener(FacesListener listener) {
    return listener instanceof FileDownloadActionListener;
  }

  public void processListener(FacesListener listener) {
    ((FileDownloadActionListener) listener).processAction(this);
  }

  public Object getFileIds() {
    return fileIds;
  }

  public void setFileIds(Object fileIds) {
    this.fileIds = fileIds;
  }
}
