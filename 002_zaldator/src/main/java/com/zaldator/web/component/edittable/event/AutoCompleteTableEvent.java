/*
 * Autocomplete event for a table cell that also carries the lookup type, column name and row
 * index. When processed, it writes the column and row into the listener's lookup action and then
 * calls autoComplete, so the lookup knows which cell made the request.
 */
package com.zaldator.web.component.edittable.event;

import com.zaldator.web.event.AutoCompleteEvent;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesListener;

public class AutoCompleteTableEvent extends AutoCompleteEvent {

	private static final long serialVersionUID = 3217590733988779734L;

	String columnName;
	int rowIndex;
	String lookupType;

	public AutoCompleteTableEvent(UIComponent component,
			final String lookupType, final String query,
			final String columnName, final int rowIndex) {

		super(component, query);

		this.columnName = columnName;
		this.rowIndex = rowIndex;
		this.lookupType = lookupType;

	}

	public String getLookupType() {

		return lookupType;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {

		return listener instanceof AutoCompleteTableListener;

	}

	/**
	 * The cast relies on isAppropriateListener having admitted only AutoCompleteTableListener. The
	 * two set calls must come before autoComplete so the lookup sees this cell.
	 */
	@Override
	public void processListener(FacesListener listener) {

		final AutoCompleteTableListener actListener = (AutoCompleteTableListener) listener;
		actListener.getLookupAction().setFrom(columnName);
		actListener.getLookupAction().setRowIndex(rowIndex);
		actListener.autoComplete(this);
	}

}
