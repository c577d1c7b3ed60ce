/*
 * Ajax behavior event that carries the single pick-list item reported as selected, next to the
 * source component and behavior that the superclass keeps.
 */
package com.zaldator.web.component.pickList.event;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;
import javax.faces.event.AjaxBehaviorEvent;

public class PickListSelectEvent extends AjaxBehaviorEvent{

	private static final long serialVersionUID = -8179998391516806328L;

	private Object item;
	
	public PickListSelectEvent(UIComponent component, Behavior behavior, Object selectedItem) {
		super(component, behavior);
		
		this.item = selectedItem;
	}
	
	/**
	 * Returns the item exactly as given to the constructor, which may be null.
	 */
	public Object getItem() {
		return item;
	}

}
