/*
 * LookupAutoComplete variant that takes its lookup type from the event being handled. Because it
 * casts, only AutoCompleteTableEvent instances may reach it.
 */
package com.zaldator.web.component.edittable.event;

import com.zaldator.web.event.AutoCompleteEvent;
import com.zaldator.web.event.LookupAutoComplete;

public class AutoCompleteTableListener extends LookupAutoComplete {
	private static final long serialVersionUID = 6875677894813397127L;

	@Override
	protected String getLookupType(final AutoCompleteEvent event) {

		return ((AutoCompleteTableEvent) event).getLookupType();
	}
}
