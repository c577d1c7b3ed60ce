/*
 * Autocomplete event holding a component and a query string. Its isAppropriateListener override
 * limits delivery to MessAutoComplete listeners, so other autocomplete listeners on the component
 * ignore it.
 */
package com.zaldator.web.component.edittable.event;

import com.zaldator.web.event.AutoCompleteEvent;
import com.zaldator.web.event.MessAutoComplete;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesListener;

public class AutoCompleteMessEvent extends AutoCompleteEvent {

	private static final long serialVersionUID = 4039535116929579520L;

	public AutoCompleteMessEvent(UIComponent component, final String query) {

		super(component, query);
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {

		return listener instanceof MessAutoComplete;
	}

}
