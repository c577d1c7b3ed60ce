package com.zaldator.core.share.lib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. A date field that holds no value carries the empty time (1900-01-01 00:00:00)
 * rather than null; the latest date is 9999-12-31.
 */
public class DateLib {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static Date getCurTime() {
        return new Date();
    }

    /** Today at midnight. */
    public static Date getCurDate() {
        return truncate(new Date());
    }

    /**
     * A cleared Calendar is built on every call, so the result is exactly midnight, with zero
     * milliseconds, in the default time zone.
     */
    public static Date getEmptyTime() {
        return create(1900, 1, 1);
    }

    public static Date getMaxDate() {
        return create(9999, 12, 31);
    }

    /** Null, or a day not after the empty time. */
    public static boolean isEmptyDate(Date date) {
        // The day is truncated first, so any time on the empty day still counts as empty.
        return date == null || !truncate(date).after(getEmptyTime());
    }

    /** Null, or a time not after the empty time. */
    public static boolean isEmptyDateTime(Date date) {
        // Unlike isEmptyDate, here a time later on the empty day, such as 08:00, is not empty.
        return date == null || !date.after(getEmptyTime());
    }

    public static String formatDate(Date date) {
        return formatDate(date, DATE_FORMAT);
    }

    /** "" for null. */
    public static String formatDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is made per call, because that class is not thread-safe when
        // shared.
        return new SimpleDateFormat(StringLib.isEmpty(format) ? DATE_FORMAT : format).format(date);
    }

    public static String dateToString(Date date) {
        return formatDate(date, DATE_FORMAT);
    }

    public static String dateTimeToString(Date date) {
        return formatDate(date, DATETIME_FORMAT);
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" text as a date; null if none. */
    public static Date parseDate(String str) {
        return ConvertLib.toDate(str);
    }

    /** The date of "yyyy-MM-dd" and the time of "HH:mm:ss" (or "HH:mm"); null if they do not parse. */
    public static Date createDate(String date, String time) {
        // A missing part becomes empty text. A null time leaves only the trimmed date, which fails
        // both formats, so the result is null.
        String text = (date == null ? "" : date.trim()) + " " + (time == null ? "" : time.trim());
        Date result = createDateWithFormat(text, DATETIME_FORMAT);
        // Seconds are optional: "10:30" fails the first format and is tried again without seconds.
        return result != null ? result : createDateWithFormat(text, "yyyy-MM-dd HH:mm");
    }

    /** The text read strictly with the format; null if it does not parse. */
    public static Date createDateWithFormat(String str, String format) {
        if (StringLib.isEmptyStr(str)) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Strict parsing rejects out-of-range parts such as month 13 instead of rolling them
            // over.
            sdf.setLenient(false);
            return sdf.parse(str.trim());
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The date moved by count units of the part (DatePart). */
    public static Date dateAdd(Date date, int count, String part) {
        // Calendar arithmetic clamps to the month's end: one month after January 31 is the last
        // day of February.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(calendarField(part), count);
        return cal.getTime();
    }

    /**
     * How many whole units of the part (DatePart) lie from date1 to date2: positive when date2 is
     * later. Days, months and years count calendar boundaries; hours, minutes and seconds elapsed
     * time.
     */
    public static long dateDiff(Date date1, Date date2, String part) {
        int field = calendarField(part);
        if (field == Calendar.YEAR || field == Calendar.MONTH || field == Calendar.DAY_OF_MONTH) {
            // Both dates are converted in the default time zone, so the day boundaries counted are
            // local ones.
            LocalDate d1 = date1.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            LocalDate d2 = date2.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            if (field == Calendar.DAY_OF_MONTH) {
                // This counts calendar days, not 24-hour spans: 23:00 to 01:00 on the next day is
                // 1.
                return ChronoUnit.DAYS.between(d1, d2);
            }
            // The day is ignored, so January 31 to February 1 is 1 month. Years ignore the month,
            // so December 31 to the next January 1 is 1 year.
            long months = (d2.getYear() - d1.getYear()) * 12L + d2.getMonthValue() - d1.getMonthValue();
            return field == Calendar.YEAR ? d2.getYear() - d1.getYear() : months;
        }
        long millis = date2.getTime() - date1.getTime();
        // Only hour, minute and second reach this point, because calendarField throws for anything
        // else.
        long unit = field == Calendar.HOUR_OF_DAY ? 3600000L : field == Calendar.MINUTE ? 60000L : 1000L;
        // Division truncates toward zero: 90 minutes is 1 hour, and -90 minutes is -1.
        return millis / unit;
    }

    /** One part of the date as text: the year, the month 1-12, the day of the month, the hour ... */
    public static String dateValue(Date date, String part) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int field = calendarField(part);
        int value = cal.get(field);
        // Calendar months are 0-based, hence the +1. Other fields are returned as Calendar gives
        // them.
        return String.valueOf(field == Calendar.MONTH ? value + 1 : value);
    }

    /**
     * Names match case-insensitively, and "day" and "dayOfMonth" map to the same field. A null or
     * unknown part throws.
     */
    private static int calendarField(String part) {
        if (DatePart.Year.equalsIgnoreCase(part)) {
            return Calendar.YEAR;
        } else if (DatePart.Month.equalsIgnoreCase(part)) {
            return Calendar.MONTH;
        } else if (DatePart.Day.equalsIgnoreCase(part) || DatePart.Day_Month.equalsIgnoreCase(part)) {
            return Calendar.DAY_OF_MONTH;
        } else if (DatePart.Hour.equalsIgnoreCase(part)) {
            return Calendar.HOUR_OF_DAY;
        } else if (DatePart.Minute.equalsIgnoreCase(part)) {
            return Calendar.MINUTE;
        } else if (DatePart.Second.equalsIgnoreCase(part)) {
            return Calendar.SECOND;
        }
        throw new IllegalArgumentException("unknown date part: " + part);
    }

    private static Date truncate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private static Date create(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time and milliseconds, so the result is midnight.
        cal.clear();
        // The month argument is 1-based, while Calendar expects 0-based.
        cal.set(year, month - 1, day);
        return cal.getTime();
    }
}
