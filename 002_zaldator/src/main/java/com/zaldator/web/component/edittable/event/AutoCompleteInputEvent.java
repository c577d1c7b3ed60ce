/*
 * Autocomplete event holding a component and a query string. Its isAppropriateListener override
 * means it is delivered only to AutoCompleteInputListenner listeners, not to other autocomplete
 * listeners.
 */
package com.zaldator.web.component.edittable.event;

import com.zaldator.web.event.AutoCompleteEvent;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesListener;

public class AutoCompleteInputEvent extends AutoCompleteEvent {

	private static final long serialVersionUID = 1765748675383301687L;

	public AutoCompleteInputEvent(UIComponent component, final String query) {

		super(component, query);
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {

		return listener instanceof AutoCompleteInputListenner;
	}

}
