/*
 * Registers the same calendar under the name sharedSchedule, using the fullCalendar renderer type
 * and loading its scripts and styles from the widget libraries. The only behaviour it overrides is
 * isSharedSchedule, which always returns true. As a result, the renderer checks the sharedSchedule
 * frame right, shows the shared-schedule message, and uses timeline views for the initial view.
 */
package com.zaldator.web.component.fullcalender;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

@ResourceDependencies({
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "js/widget/fullcalendar", name = "moment.min.min.js"),
        @ResourceDependency(library = "js/widget/fullcalendar", name = "moment-timezone-with-data.min.min.js"),
        @ResourceDependency(library = "js/widget/fullcalendar", name = "fullcalendarYV.min.js"),
        @ResourceDependency(library = "js/widget/fullcalendar", name = "lang-allYV.min.js"),
        @ResourceDependency(library = "js/widget/fullcalendar", name = "cawFullCalendar.min.js"),
        @ResourceDependency(library = "css/widget", name = "fullcalendarYV.min.css"),
        @ResourceDependency(library = "css/widget", name = "cawFullCalendar.min.css"),
        @ResourceDependency(library = "css/widget", name = "yearView.min.css")
})
@CawFacesComponent(
        value = "com.zaldator.web.sharedSchedule",
        name = "sharedSchedule",
        rendererType = "com.zaldator.web.fullCalendar",
        category = "Panel Elements"
)
public class SharedSchedule extends FullCalendar implements CawComponent {


    protected enum PropertyKeys {
        sharedSchedule;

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


    private static final CalendarListener calendarListener = new CalendarListener();

    // Ignores the stored attribute. setSharedSchedule still writes to the state, but this getter
    // always returns true, and createOption sends sharedSchedule as true.
    public boolean isSharedSchedule() {
        return true;
    }

}
