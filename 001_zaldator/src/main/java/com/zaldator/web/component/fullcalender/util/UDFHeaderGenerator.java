/*
 * Builds a UDF header for one entity and date, with the type given as one of the constants below.
 */
package com.zaldator.web.component.fullcalender.util;

import com.zaldator.core.share.schevent.SchUDFHeader;

import java.util.Date;

public interface UDFHeaderGenerator {

    String ResourceType = "resource";
    String CalendarType = "calendar";

    SchUDFHeader createUDFHeader(String entityID, String type, Date date);

}
