/*
 * Value-change event that reports only CawValueChangeListener instances as appropriate, so other
 * value-change listeners ignore it when it is delivered.
 */
package com.zaldator.web;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesListener;

public class CawValueChangeEvent extends javax.faces.event.ValueChangeEvent {

	private static final long serialVersionUID = 1L;


	public CawValueChangeEvent(UIComponent component, Object oldValue, Object newValue) {
		super(component, oldValue, newValue);
	}

	
	@Override
	public boolean isAppropriateListener(FacesListener faceslistener) {
		return faceslistener instanceof CawValueChangeListener;
	}

}
