/*
 * Carries a layout description string from a layout component to its listeners during JSF event
 * broadcast.
 */
package com.zaldator.web.component.layout;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class LayoutChangeEvent extends FacesEvent {

    private static final long serialVersionUID = -6702580001103954679L;
    
    /**
     * Set once in the constructor, and read only through getLayoutInfo.
     */
    private String layoutInfo;
    
    public LayoutChangeEvent(UIComponent component, String layoutInfo) {
        super(component);
        this.layoutInfo = layoutInfo;
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        // Delivery is limited to LayoutChangeListener instances, so the cast in processListener
        // cannot fail for any listener that passes this check.
        return listener instanceof LayoutChangeListener;
    }

    /**
     * Hands the event to the LayoutChangeListener (the layout list's onChange method).
     */
    @Override
    public void processListener(FacesListener listener) {
        ((LayoutChangeListener) listener).processLayoutChange(this);
    }
    
    public String getLayoutInfo() {
        return layoutInfo;
    }
}
