package com.zaldator.core.share.lib;

/**
 * The parts of a date that DateLib adds, compares and reads.
 */
public class DatePart {

    /**
     * DateLib compares these names ignoring case, so "Year" or "YEAR" also work.
     */
    public static final String Year = "year";
    public static final String Month = "month";
    public static final String Day = "day";
    /** The day within the month. */
    public static final String Day_Month = "dayOfMonth";
    public static final String Hour = "hour";
    public static final String Minute = "minute";
    public static final String Second = "second";
}
