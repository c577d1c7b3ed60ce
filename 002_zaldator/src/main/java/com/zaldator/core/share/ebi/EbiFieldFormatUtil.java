package com.zaldator.core.share.ebi;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.meta.pattern.CawPattern;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The text a report shows for a field's value, by the field's data pattern.
 */
public class EbiFieldFormatUtil {

    private EbiFieldFormatUtil() {
    }

    /**
     * A date as text: with its time (yyyy-MM-dd HH:mm:ss) or without (yyyy-MM-dd); "" for none.
     */
    public static String dateToString(Date date, boolean withTime) {
        if (date == null) {
            return "";
        }
        return withTime ? DateLib.dateTimeToString(date) : DateLib.dateToString(date);
    }

    /**
     * A value as text. A date keeps its time only for a "datetime" pattern; a number is written
     * in full, without an exponent or trailing zeros; null gives "".
     */
    public static String formatByPattern(Object value, CawPattern pattern) {
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            // A null pattern, or any code other than "datetime", drops the time.
            return dateToString((Date) value, pattern != null && "datetime".equals(pattern.getCode()));
        }
        if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
            // Float and Double go through their double value, so 0.1f is written as
            // 0.10000000149011612. A NaN or infinite value throws NumberFormatException here.
            BigDecimal number = value instanceof BigDecimal ? (BigDecimal) value : BigDecimal.valueOf(((Number) value).doubleValue());
            number = number.stripTrailingZeros();
            // For example, 2.500 gives "2.5" and 100.00 gives "100", with no exponent.
            return number.scale() < 0 ? number.setScale(0).toPlainString() : number.toPlainString();
        }
        // Integers, longs, strings and every other type go to ConvertLib unchanged.
        return ConvertLib.toString(value);
    }
}
