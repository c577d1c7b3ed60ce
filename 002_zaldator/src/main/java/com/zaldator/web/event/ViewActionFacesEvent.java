/*
 * Carries an action command and an optional action type from a component to ViewActionListener
 * instances. Each listener decides through listenFor whether it takes the event.
 */
package com.zaldator.web.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class ViewActionFacesEvent extends FacesEvent implements
    com.zaldator.ui.event.ActionFacesEvent {

    private static final long serialVersionUID = 6148346548027628767L;

    private String actionCommand;

    private String actionType;

    /**
     * Leaves actionType null.
     */
    public ViewActionFacesEvent(UIComponent component, String actionCommand) {
        this(component, actionCommand, null);
    }

    public ViewActionFacesEvent(UIComponent component, String actionCommand,
            String actionType) {
        super(component);
        this.actionCommand = actionCommand;
        this.actionType = actionType;
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        // Listeners of other types are skipped, and for a ViewActionListener its own listenFor
        // decides. JSF calls processListener only after this returns true, which makes the cast
        // there hold.
        if (listener instanceof ViewActionListener)
            return ((ViewActionListener) listener).listenFor(this);
        else
            return false;
    }

    @Override
    public void processListener(FacesListener listener) {
        ((ViewActionListener) listener).processAction(this);
    }

    @Override
    public String getActionCommand() {
        return this.actionCommand;
    }

    public String getActionType() {
        return actionType;
    }

}
