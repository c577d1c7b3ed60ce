/*
 * Event delivered only to ViewDestroyListener instances, whose processAction receives it when the
 * event is broadcast.
 */
package com.zaldator.web.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class ViewDestroyEvent extends FacesEvent {

    private static final long serialVersionUID = 6518597088278138946L;

    public ViewDestroyEvent(UIComponent component) {
        super(component);
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        if(listener instanceof ViewDestroyListener){
            return true;
        }
        return false;
    }

    @Override
    public void processListener(FacesListener listener) {
        // The cast holds because isAppropriateListener accepted only ViewDestroyListener
        // instances.
        ViewDestroyListener destroyListener = (ViewDestroyListener) listener;
        destroyListener.processAction(this);
    }



}
