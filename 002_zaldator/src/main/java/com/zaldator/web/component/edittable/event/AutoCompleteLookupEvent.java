/*
 * Autocomplete event holding a component and a query string. Its isAppropriateListener override
 * limits delivery to LookupTypeAutoComplete listeners, so other autocomplete listeners on the same
 * component ignore it.
 */
package com.zaldator.web.component.edittable.event;

import com.zaldator.web.event.AutoCompleteEvent;
import com.zaldator.web.event.LookupTypeAutoComplete;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesListener;

public class AutoCompleteLookupEvent extends AutoCompleteEvent {

	private static final long serialVersionUID = 4978379682514770541L;

	public AutoCompleteLookupEvent(UIComponent component, final String query) {

		super(component, query);
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {

		return listener instanceof LookupTypeAutoComplete;
	}

}
