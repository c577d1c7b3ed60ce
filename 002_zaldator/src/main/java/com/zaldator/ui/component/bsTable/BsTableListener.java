/*
 * Handles one named table action, picked by its command string.
 */
package com.zaldator.ui.component.bsTable;

import javax.faces.event.FacesListener;

public interface BsTableListener extends FacesListener {
	
	public String getActionCommand();
	
	public void processAction(BsTableEvent bsTableEvent);

}
