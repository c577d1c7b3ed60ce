/*
 * Action event raised by an EditTable, carrying an event type, an action name and a parameter map.
 * It is delivered only to TableModelListener listeners, whose actionPerformed receives the whole
 * event. getActionCommand returns the action name given to the constructor, and getParams returns
 * that same map rather than a copy.
 */
package com.zaldator.web.component.edittable.event;

import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableModelListener;

import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.faces.event.FacesListener;

public class TableActionEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private String eventType;
	private String actionName;
	private Map<String, String> params;

	public TableActionEvent(final EditTable table, final String eventType,
			final String actionName, final Map<String, String> params) {

		super(table);
		this.eventType = eventType;
		this.actionName = actionName;
		this.params = params;
	}

	public String getEventType() {

		return eventType;
	}

	public String getActionCommand() {

		return actionName;
	}

	public Map<String, String> getParams() {

		return params;
	}

	@Override
	public boolean isAppropriateListener(final FacesListener faceslistener) {

		return faceslistener instanceof TableModelListener;
	}

	@Override
	public void processListener(final FacesListener faceslistener) {

		((TableModelListener) faceslistener).actionPerformed(this);
	}

}
