package com.zaldator.core.share.data;

/**
 * The kind of value a {@link SqlTableField} holds.
 */
public enum SqlClassType {
    String, Num, Boolean, Date, DateTime, Time, Object;

    /**
     * java.sql.Timestamp is a date with time, java.sql.Time a time of day, any other
     * java.util.Date a date.
     */
    public static SqlClassType of(Class<?> cls) {
        if (cls == null) {
            return Object;
        }
        // char counts as text, and is tested here before the catch-all primitive test that gives
        // Num.
        if (CharSequence.class.isAssignableFrom(cls) || cls == char.class || cls == Character.class) {
            return String;
        }
        // java.lang is spelled out because the constant Boolean hides that class inside this enum.
        if (cls == boolean.class || cls == java.lang.Boolean.class) {
            return Boolean;
        }
        if (Number.class.isAssignableFrom(cls) || (cls.isPrimitive() && cls != void.class)) {
            return Num;
        }
        // Timestamp and Time both extend java.util.Date, so they must be tested before it.
        if (java.sql.Timestamp.class.isAssignableFrom(cls)) {
            return DateTime;
        }
        if (java.sql.Time.class.isAssignableFrom(cls)) {
            return Time;
        }
        if (java.util.Date.class.isAssignableFrom(cls)) {
            return Date;
        }
        return Object;
    }
}
