/*
 * Declares what a user's schedule view relies on: loading event items between string start and end
 * values, reading and storing filters by key, and a before and after pair of hooks around calendar
 * actions.
 */
package com.zaldator.web.component.fullcalender;

import com.zaldator.bean.view.dto.SchModuleSourceConfiguration;
import com.zaldator.core.share.dto.SchFilter;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.schevent.SchEventItem;

import java.util.List;
import java.util.Map;

public interface UserScheduleHelper {
    List<SchEventItem> getSchEvents(final String start, final String end);

    /**
     * The reset flag is ignored by default, which simply delegates to the two-argument load.
     */
    default List<SchEventItem> getSchEvents(final String start, final String end, boolean reset) {
        return getSchEvents(start, end);
    }
    FilterFieldData getFilterSearchFields(String key);
    SchFilter getFilterData(String key);
    void setFilterData(String key, SchFilter filterData);
    boolean beforeCalendarActionPerformed(CalendarEvent event);
    void calendarActionPerformed(CalendarEvent event);

    /**
     * Both defaults return null, so callers must treat null as meaning no configurations or no
     * cached events.
     */
    default Map<Long,SchModuleSourceConfiguration> getModuleSourceConfigurations() {return null;}
    default List<SchEventItem> getCachedSchEvent(){ return null;}
}
