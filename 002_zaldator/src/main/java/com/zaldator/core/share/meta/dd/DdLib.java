package com.zaldator.core.share.meta.dd;

import java.util.Date;

import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.server.CawGlobal;

/**
 * Rules of the data dictionary on column values.
 */
public class DdLib {

    /**
     * Whether the value counts as no value for the column: null, blank text, an empty date, or
     * the id 0 of a lookup column. Other numbers, 0 included, are values.
     */
    public static boolean isNullValue(Object value, DdColumn column) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            return ((String) value).trim().isEmpty();
        }
        if (value instanceof Date) {
            return DateLib.isEmptyDate((Date) value);
        }
        // Only a zero on a column whose default pattern is a lookup counts as empty. With no
        // column, no pattern or an unknown pattern code, 0 stays a value. Because longValue
        // truncates, 0.5 also counts as 0 here.
        if (value instanceof Number && ((Number) value).longValue() == 0 && column != null
                && column.getDefPattern() != null) {
            return CawGlobal.getPattern(column.getDefPattern()) instanceof LookupPattern;
        }
        return false;
    }
}
