package com.zaldator.core.share.lib;

import java.util.Date;

/**
 * Dates as text and back.
 */
public class DateFormatLib {

    /**
     * A null date gives "", and an empty format falls back to "yyyy-MM-dd".
     */
    public static String date2Str(Date date, String format) {
        return DateLib.formatDate(date, format);
    }

    /** The text read with the format; null when it does not parse. */
    public static Date str2Date(String str, String format) {
        return DateLib.createDateWithFormat(str, format);
    }

    /** "yyyy-MM-dd" text as a date; null when it does not parse. */
    public static Date createDate(String str) {
        return DateLib.createDateWithFormat(str, DateLib.DATE_FORMAT);
    }

    /**
     * Same as str2Date. Parsing is strict, so a 30th of February gives null rather than rolling
     * over into March.
     */
    public static Date createDate(String str, String format) {
        return DateLib.createDateWithFormat(str, format);
    }

    /** The date as "yyyy-MM-dd". */
    public static String getDateFormat(Date date) {
        return DateLib.formatDate(date, DateLib.DATE_FORMAT);
    }

    /** The date and time as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTimeFormat(Date date) {
        return DateLib.formatDate(date, DateLib.DATETIME_FORMAT);
    }
}
