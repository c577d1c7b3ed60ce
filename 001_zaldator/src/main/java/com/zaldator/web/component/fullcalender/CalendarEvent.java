/*
 * Carries one calendar request from FullCalendarRenderer.decode to FullCalendar.broadcast. It
 * holds the action name, the target event id and type, and the server view name. The renderer
 * fills these through setters after construction. The event never dispatches to any FacesListener
 * itself; FullCalendar passes it straight to its static CalendarListener.
 */
package com.zaldator.web.component.fullcalender;

import com.zaldator.core.share.dto.SchViewConfig;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class CalendarEvent extends FacesEvent {

    private static final long serialVersionUID = -8581835514168939907L;

    private String action;

    /**
     * Stays 0 until setSchEventId is called. decode always calls it with whatever
     * ConvertLib.toLong gives for the eventId parameter.
     */
    private long schEventId = 0l;

    private String schEventType;

    /**
     * Holds the server view name (month, week, day or year), or null for an unknown client view.
     * It is read and written through getSchView and setSchView.
     */
    private String view;

    private SchViewConfig viewConfig;

    /**
     * Creates a new event object.
     *
     * @param component The component that originated this event
     * @throws IllegalArgumentException if <code>component</code> is
     *                                  <code>null</code>
     */
    public CalendarEvent(UIComponent component) {
        super(component);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public long getSchEventId() {
        return schEventId;
    }

    public void setSchEventId(long schEventId) {
        this.schEventId = schEventId;
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        // Returns false for every listener, so the standard UIComponent listener loop never calls
        // processListener for this event.
        return false;
    }

    @Override
    public void processListener(FacesListener listener) {

    }

    public String getSchEventType() {
        return schEventType;
    }

    public void setSchEventType(String schEventType) {
        this.schEventType = schEventType;
    }

    public String getSchView() {
        return view;
    }

    public void setSchView(String view) {
        this.view = view;
    }

    public SchViewConfig getViewConfig() {
        return viewConfig;
    }

    public void setViewConfig(SchViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

}
