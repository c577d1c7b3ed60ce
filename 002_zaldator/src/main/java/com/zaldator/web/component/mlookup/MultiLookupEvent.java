/*
 * Faces event that records which lookup object was added to or removed from a MultiLookup,
 * together with that action. JSF delivers it only to MultiLookupListener instances, calling their
 * processAction with the event itself.
 */
package com.zaldator.web.component.mlookup;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class MultiLookupEvent extends FacesEvent {

    private static final long serialVersionUID = 3735925339812781953L;

    /**
     * Typed as Object, so it holds whatever the sender passes and listeners must cast it.
     */
    private Object lookupObject;
    private MultiLookupAction action;

    public MultiLookupEvent(UIComponent component, MultiLookupAction action, Object object) {
        super(component);
        this.lookupObject = object;
        this.action = action;
    }

    @Override
    public boolean isAppropriateListener(FacesListener facesListener) {
        return facesListener instanceof MultiLookupListener;
    }

    @Override
    public void processListener(FacesListener facesListener) {
        ((MultiLookupListener) facesListener).processAction(this);
    }

    public Object getLookupObject() {
        return lookupObject;
    }

    public void setLookupObject(Object lookupObject) {
        this.lookupObject = lookupObject;
    }

    public MultiLookupAction getAction() {
        return action;
    }

    public void setAction(MultiLookupAction action) {
        this.action = action;
    }
}
