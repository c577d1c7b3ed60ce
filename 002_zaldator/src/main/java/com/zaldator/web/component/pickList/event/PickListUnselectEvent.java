/*
 * Ajax behavior event that carries the single pick-list item reported as unselected, next to the
 * source component and behavior that the superclass keeps.
 */
package com.zaldator.web.component.pickList.event;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;
import javax.faces.event.AjaxBehaviorEvent;

public class PickListUnselectEvent extends AjaxBehaviorEvent{

	private static final long serialVersionUID = -6423823596855303584L;

	private Object item;
	
	public PickListUnselectEvent(UIComponent component, Behavior behavior, Object unselectedItem) {
		super(component, behavior);
		
		this.item = unselectedItem;
	}
	
	/**
	 * Returns the item exactly as given to the constructor, which may be null.
	 */
	public Object getItem() {
		return item;
	}
}
