/*
 * Carries a named action command from a BootstrapTable to the listeners that handle it. The event
 * is delivered only to BsTableListener instances that report the same command, which then receive
 * it through processAction.
 */
package com.zaldator.ui.component.bsTable;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class BsTableEvent extends FacesEvent {

	private static final long serialVersionUID = 1105154345903486003L;
	private String actionCommand = "";
	
	public BsTableEvent(UIComponent component, String actionCommand) {
		super(component);
		this.actionCommand = actionCommand;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		// Matching is by exact string equality, so an event built with "loadData" reaches
		// BsTableLoadData and no other listener.
		return listener instanceof BsTableListener && actionCommand.equals(((BsTableListener) listener).getActionCommand());
	}

	@Override
	public void processListener(FacesListener listener) {
		((BsTableListener) listener).processAction(this);
	}

}
