package com.zaldator.ui.component.dropmenu;

import javax.faces.event.FacesListener;

/**
 * Receives menu item actions queued during decode.
 */
public interface MenuActionListener extends FacesListener {
	/**
	 * \brief Method is called when an MenuItem action occurs.
	 * 
	 * @param event
	 */
	public void processAction(MenuActionEvent event);
}
