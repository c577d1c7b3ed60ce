package com.zaldator.ui.component.toolbar;

import com.zaldator.ui.event.ActionFacesEvent;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * Carries the action command of a triggered toolbar item and delivers itself only to the
 * ActionItemListener whose command matches, which then runs the bound method expression.
 */
public class ActionItemEvent extends FacesEvent implements ActionFacesEvent {
    private static final long serialVersionUID = 9080687344500455087L;
    private String actionCommand;

    public ActionItemEvent(String actionCommand, UIComponent component) {
        super(component);
        this.actionCommand = actionCommand;
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        // A null command here would throw on equals. A listener built without its own command
        // compares using the command taken from the current request.
        return listener instanceof ActionItemListener && actionCommand.equals(((ActionItemListener) listener).getActionCommand());
    }

    @Override
    public void processListener(FacesListener listener) {
        ((ActionItemListener) listener).processAction(this);
    }

    @Override
    public String getActionCommand() {
        return actionCommand;
    }
}
