package com.zaldator.core.share.lib;

import com.zaldator.core.share.lang.enums.FieldDataType;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * Lenient conversions between the value types that records, requests and settings hold. Missing
 * or unreadable values give the type's empty value (0, false, "", null for dates) instead of an
 * exception.
 */
public class ConvertLib {

    public static String toString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof BigDecimal) {
            // Avoids exponent form: 1E+3 gives "1000".
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    /**
     * The value as the text it has once converted to the value class (a class name such as
     * "java.lang.Integer", "long" or "boolean"): 1.0 gives "1" for an integer class, 1 gives "true"
     * for a boolean one; other classes give the plain text.
     */
    public static String toString(Object value, String valueClass) {
        switch (FieldDataType.getType(valueClass == null ? null : valueClass.toLowerCase())) {
            case Integer:
            case Long:
                // Blank gives "". Otherwise the number is truncated: "1.9" gives "1", and
                // unreadable text gives "0".
                return value == null || toString(value).trim().isEmpty() ? "" : String.valueOf(toLong(value));
            case Num:
            case Numeric:
                BigDecimal number = toBigDecimal(value);
                // Trailing zeros go: 1.50 gives "1.5", 100.00 gives "100".
                return number == null ? "" : number.stripTrailingZeros().toPlainString();
            case Boolean:
                return value == null ? "" : String.valueOf(toBoolean(value));
            default:
                return toString(value);
        }
    }

    public static boolean toBoolean(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any non-zero number is true, 0.5 included.
            return ((Number) value).doubleValue() != 0;
        }
        String str = value.toString().trim();
        // Any other text, e.g. "false", "n" or "2", is false.
        return "true".equalsIgnoreCase(str) || "1".equals(str) || "y".equalsIgnoreCase(str)
                || "yes".equalsIgnoreCase(str) || "on".equalsIgnoreCase(str);
    }

    /** Never null. */
    public static Long toLong(Object value) {
        BigDecimal number = toBigDecimal(value);
        // longValue drops the fraction and, out of range, keeps only the low bits, so huge values
        // wrap.
        return number == null ? 0L : number.longValue();
    }

    /** Never null. */
    public static Integer toInteger(Object value) {
        BigDecimal number = toBigDecimal(value);
        // intValue drops the fraction and wraps beyond int range the same way.
        return number == null ? 0 : number.intValue();
    }

    /** Never null. */
    public static Double toDouble(Object value) {
        BigDecimal number = toBigDecimal(value);
        return number == null ? 0d : number.doubleValue();
    }

    /**
     * The number in the text as the given class, or defaultValue when the text holds none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Number> T convertStringToNum(String str, Class<T> cls, T defaultValue) {
        BigDecimal number = toBigDecimal(str);
        if (number == null) {
            return defaultValue;
        }
        if (cls == Double.class) {
            return (T) Double.valueOf(number.doubleValue());
        } else if (cls == Float.class) {
            return (T) Float.valueOf(number.floatValue());
        } else if (cls == Long.class) {
            return (T) Long.valueOf(number.longValue());
        } else if (cls == Integer.class) {
            return (T) Integer.valueOf(number.intValue());
        } else if (cls == Short.class) {
            return (T) Short.valueOf(number.shortValue());
        } else if (cls == Byte.class) {
            return (T) Byte.valueOf(number.byteValue());
        }
        // Any other class, BigDecimal included, gets the BigDecimal as it is.
        return (T) number;
    }

    /**
     * A date from a Date, a number of milliseconds, or text as "yyyy-MM-dd HH:mm:ss",
     * "yyyy-MM-dd HH:mm" or "yyyy-MM-dd".
     */
    public static Date toDate(Object value) {
        return toDate(value, (String) null);
    }

    /**
     * Text is read with the given format first, then with the standard ones.
     */
    public static Date toDate(Object value, String format) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            // A number is milliseconds since 1970 UTC.
            return new Date(((Number) value).longValue());
        }
        String str = value.toString().trim();
        if (str.length() == 0) {
            return null;
        }
        // A null format is skipped. parse reads only a leading match, so "2024-01-31x" still
        // parses as "yyyy-MM-dd".
        String[] formats = {format, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String fmt : formats) {
            if (fmt == null) {
                continue;
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(fmt);
                // Non-lenient parsing rejects out-of-range fields such as month 13.
                sdf.setLenient(false);
                return sdf.parse(str);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    public static <T extends Date> T toDate(Object value, Class<T> cls) {
        return toDate(value, null, cls);
    }

    /**
     * The date as the given class (java.util.Date, java.sql.Date, java.sql.Timestamp ...).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Date> T toDate(Object value, String format, Class<T> cls) {
        Date date = toDate(value, format);
        if (date == null || cls == null || cls.isInstance(date)) {
            return (T) date;
        }
        try {
            // Other classes need a public constructor taking milliseconds, as java.sql.Date and
            // Timestamp have.
            return cls.getConstructor(long.class).newInstance(date.getTime());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot convert to " + cls.getName(), e);
        }
    }

    private static BigDecimal toBigDecimal(Object value) {
        if (value instanceof Header[]) {
            Header[] headers = (Header[]) value;
            // A header array takes its first header's value. An empty array gives no number.
            value = headers.length == 0 ? null : headers[0].getValue();
        }
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // NaN and infinity have no BigDecimal, so they count as no number. valueOf keeps the
            // short decimal: 0.1 stays 0.1.
            return Double.isNaN(d) || Double.isInfinite(d) ? null : BigDecimal.valueOf(d);
        }
        if (value instanceof Number) {
            // Goes through the text, so Long values stay exact.
            return new BigDecimal(value.toString());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (value instanceof Date) {
            // A date becomes its milliseconds.
            return BigDecimal.valueOf(((Date) value).getTime());
        }
        // Commas are dropped: "1,234.5" gives 1234.5, but a comma used as a decimal mark is lost
        // too, so "1,5" gives 15.
        String str = value.toString().trim().replace(",", "");
        if (str.length() == 0) {
            return null;
        }
        try {
            return new BigDecimal(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
