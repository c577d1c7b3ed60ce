package com.zaldator.web.widget;

import java.io.Serializable;

/**
 * Option of the schedule (calendar) widgets: a unique key of the widget, the saved user and
 * event filters it opens with (0 for none), and whether it is a system widget (shown only to users
 * with the right to the calendar).
 */
public class SchWidgetOption implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Must be unique among the widgets, since it is what tells one widget's option from another's.
	 */
	private String ukey;
	/**
	 * A long field defaults to 0, so a new option opens with neither a user filter nor an event
	 * filter.
	 */
	private long userFilterId;
	private long eventFilterId;
	private boolean sys;

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public long getUserFilterId() {
		return userFilterId;
	}

	public void setUserFilterId(long userFilterId) {
		this.userFilterId = userFilterId;
	}

	public long getEventFilterId() {
		return eventFilterId;
	}

	public void setEventFilterId(long eventFilterId) {
		this.eventFilterId = eventFilterId;
	}

	public boolean isSys() {
		return sys;
	}

	public void setSys(boolean sys) {
		this.sys = sys;
	}
}
