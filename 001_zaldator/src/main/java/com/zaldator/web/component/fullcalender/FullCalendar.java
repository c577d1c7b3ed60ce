/*
 * JSF component for the schedule calendar. It keeps its options in the StateHelper so they are
 * saved with the view state: the shared and timeline flags, the initial view, the widget option
 * and the date cell width. Getters return defaults for options that were never set.
 * FullCalendarRenderer reads these options to render and queues CalendarEvent objects during
 * decode. broadcast routes those events to one static CalendarListener and sends every other event
 * through normal UIOutput dispatch. The renderer casts the component value to UserScheduleHelper.
 */
package com.zaldator.web.component.fullcalender;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.web.widget.SchWidgetOption;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIOutput;
import javax.faces.event.FacesEvent;

/**
 * FullCalendar UIComponent for JSF, UI rendering and event processing mechanism
 * defines in class <b>FullCalendarRenderer</b>
 * <p>
 * </p>
 */
@ResourceDependencies({
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "js/fullcalendar", name = "moment.min.js"),
        @ResourceDependency(library = "js/fullcalendar", name = "moment-timezone-with-data.min.js"),
        @ResourceDependency(library = "js/fullcalendar", name = "fullcalendarYV.min.js"),
        @ResourceDependency(library = "js/fullcalendar", name = "lang-allYV.min.js"),
        @ResourceDependency(library = "js/fullcalendar", name = "cawFullCalendar.min.js"),
        @ResourceDependency(library = "css/fullcalendar", name = "fullcalendarYV.min.css"),
        @ResourceDependency(library = "css/fullcalendar", name = "cawFullCalendar.min.css"),
        @ResourceDependency(library = "css/fullcalendar", name = "yearView.min.css")
})
@CawFacesComponent(
        value = "com.zaldator.web.fullCalendar",
        name = "fullCalendar",
        rendererType = "com.zaldator.web.fullCalendar",
        category = "Panel Elements"
)
public class FullCalendar extends UIOutput implements CawComponent {

    // Keys for StateHelper entries. toString gives the custom string when one is supplied; every
    // constant here uses the no-argument constructor, so each key's text is its constant name.
    protected enum PropertyKeys {

        sharedSchedule,
        widgetOption,
        initView,
        dateCellWidth,
        timeLine;

        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    // Static, so a single listener instance serves every FullCalendar component, and any state it
    // holds is shared across all of them.
    private final static CalendarListener calendarListener = new CalendarListener();

    // getDateCellWidth does not fall back to this value; when unset it returns 0.
    public static final int DefCellWidth = 150;

    public void setSharedSchedule(boolean sharedSchedule) {
        getStateHelper().put(PropertyKeys.sharedSchedule, sharedSchedule);
    }

    public boolean isSharedSchedule() {
        // eval returns null when the attribute was never set and no value expression supplies it,
        // which gives the false default.
        Object obj = getStateHelper().eval(PropertyKeys.sharedSchedule);
        if (obj == null) {
            return false;
        }
        return (Boolean) getStateHelper().eval(PropertyKeys.sharedSchedule);
    }

    public void setTimeLine(boolean timeLine) {
        getStateHelper().put(PropertyKeys.timeLine, timeLine);
    }

    public boolean isTimeLine() {
        Object obj = getStateHelper().eval(PropertyKeys.timeLine);
        if (obj == null) {
            return false;
        }
        return (Boolean) getStateHelper().eval(PropertyKeys.timeLine);
    }

    public void setInitView(String initView) {
        getStateHelper().put(PropertyKeys.initView, initView);
    }

    // Defaults to "month", which createOption maps to "timeline" for shared calendars and "month"
    // otherwise.
    public String getInitView() {
        Object obj = getStateHelper().eval(PropertyKeys.initView);
        if (obj == null) {
            return "month";
        }
        return (String) getStateHelper().eval(PropertyKeys.initView);
    }

    public void setWidgetOption(SchWidgetOption option) {
        getStateHelper().put(PropertyKeys.widgetOption, option);
    }

    public SchWidgetOption getWidgetOption() {
        return (SchWidgetOption) getStateHelper().eval(PropertyKeys.widgetOption);
    }

    public void setDateCellWidth(int dateCellWidth) {
        getStateHelper().put(PropertyKeys.dateCellWidth, dateCellWidth);
    }

    // 0 when unset. The renderer emits dateCellWidth only for positive values, so 0 leaves the
    // width to the client script.
    public int getDateCellWidth() {
        Object obj = getStateHelper().eval(PropertyKeys.dateCellWidth);
        if (obj == null) {
            return 0;
        }
        return (Integer) getStateHelper().eval(PropertyKeys.dateCellWidth);
    }

    @Override
    public String getRole() {
        return "fullCalendar";
    }

    @Override
    public String getStyleClass() {
        // The style-related CawComponent accessors all return null, so this component supplies no
        // style, style class or object string through them.
        return null;
    }

    @Override
    public String getStyle() {
        return null;
    }

    @Override
    public String getCawObj() {
        return null;
    }

    @Override
    public String getFamily() {
        // Must equal the componentFamily in FullCalendarRenderer's @FacesRenderer; otherwise JSF
        // cannot find that renderer for this component.
        return "com.webfaces.component";
    }

    public static CalendarListener getCalendarlistener() {
        return calendarListener;
    }

    /**
     * dispatch the event etc: DoubleClick, add schedule..
     * event broadcast from the Renderer
     */
    @Override
    public void broadcast(FacesEvent event) {
         // CalendarEvent goes only to the static listener, so FacesListeners attached to this
         // component never receive it. Every other event takes the inherited path.
         if(event instanceof CalendarEvent) {
             calendarListener.processEvent((CalendarEvent)event);
          }  else {
          super.broadcast(event);
          }
    }

    // Runs the inherited UIComponent broadcast directly, skipping the CalendarEvent redirect in
    // broadcast.
    public void boardcastToView(FacesEvent event) {
        super.broadcast(event);
    }
}
