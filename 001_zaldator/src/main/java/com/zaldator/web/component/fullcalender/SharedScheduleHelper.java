/*
 * Declares what a shared schedule supplies: its resources with their fields and extra fields, UDF
 * header rows for a date span, and the step that attaches a resource to an event item.
 */
package com.zaldator.web.component.fullcalender;

import com.zaldator.core.share.schevent.EventResource;
import com.zaldator.core.share.schevent.EventResourceField;
import com.zaldator.core.share.schevent.EventResourceSupField;
import com.zaldator.core.share.schevent.SchUDFHeaderRowSet;
import com.zaldator.web.schevent.SchEventItem;

import java.util.Date;
import java.util.List;

public interface SharedScheduleHelper {

    void assignResource(SchEventItem item);

    List<EventResource> getResourceList();

    /**
     * Ignores searchText by default and returns the unfiltered list.
     */
    default List<EventResource> getResourceList(String searchText) {
        return getResourceList();
    }

    List<EventResourceField> getResourceFieldList();

    List<SchUDFHeaderRowSet> getSchUDFHeader(Date start, Date end);

    List<EventResourceSupField> getResourceSupFieldList();
}
