/*
 * An event that carries an action name and an alert id for an alert component.
 * isAppropriateListener returns false for every listener and processListener does nothing, so
 * listeners registered the usual way never see this event. It is handled only where a component's
 * broadcast checks for this type, as SysAlert.broadcast does.
 */
package com.zaldator.web.component.sysalert;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class AlertEvent extends FacesEvent {

	private static final long serialVersionUID = -8581835514168939907L;

	private String action;
	private long alertId;

	public AlertEvent(UIComponent component) {
		super(component);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

    public long getAlertId() {
        return alertId;
    }

    public void setAlertId(long alertId) {
        this.alertId = alertId;
    }

    @Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {

	}
}
