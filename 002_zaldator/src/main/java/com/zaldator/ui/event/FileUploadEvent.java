/*
 * Faces event carrying uploaded file details, delivered only to FileUploadListener instances
 * through their processEvent method.
 */
package com.zaldator.ui.event;

import com.zaldator.ui.config.FileInfo;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class FileUploadEvent extends FacesEvent {
    
    private static final long serialVersionUID = 2861967188368605707L;
    
    private FileInfo[] files;
    
    /**
     * Files stay null with this constructor, so getFiles returns null.
     */
    public FileUploadEvent(UIComponent component) {
        super(component);
    }
    
    public FileUploadEvent(UIComponent component, FileInfo[] files) {
        super(component);
        this.files = files;
    }
    
    public FileInfo[] getFiles() {
        return files;
    }
    
    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        // Other listener types are skipped, which keeps the cast in processListener from failing.
        return (listener instanceof FileUploadListener);
    }
    
    @Override
    public void processListener(FacesListener listener) {
        ((FileUploadListener) listener).processEvent(this);
    }
}
