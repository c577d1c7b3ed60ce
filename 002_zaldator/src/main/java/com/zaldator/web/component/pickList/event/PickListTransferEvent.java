/*
 * Ajax behavior event that reports a pick-list transfer: the items moved and a transfer-type
 * string, both stored as given with no checks.
 */
package com.zaldator.web.component.pickList.event;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;
import javax.faces.event.AjaxBehaviorEvent;

public class PickListTransferEvent extends AjaxBehaviorEvent{

	private static final long serialVersionUID = 3840476782227461438L;
	private List<Object> items;
	private String transferType;
	
	 
	public PickListTransferEvent(UIComponent component, Behavior behavior, List<Object> items, String transferType) {
		super(component, behavior);
		
		// The caller's list reference is kept, not copied, so later changes to that list show
		// through getItems.
		this.items = items;
		this.transferType = transferType;
	}

	public List<Object> getItems() {
		return items;
	}

	public String getTransferType() {
		return transferType;
	}

	
}
