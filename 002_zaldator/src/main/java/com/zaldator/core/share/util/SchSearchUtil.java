package com.zaldator.core.share.util;

import com.zaldator.core.share.meta.search.FormatCond;

/**
 * Search conditions of the schedule add-on.
 */
public class SchSearchUtil {

    /** "leftField operator rightField", joined with "and". */
    public static FormatCond simpleCond(String leftField, String operator, String rightField) {
        FormatCond cond = new FormatCond();
        cond.setLeftField(leftField);
        cond.setOperator(operator);
        cond.setRightField(rightField);
        // Both forms always join with "and"; a condition meant to join with "or" must have its
        // join changed after it is made.
        cond.setAndOr("and");
        return cond;
    }

    /** A condition given as search-language text, joined with "and". */
    public static FormatCond simpleCond(String condString) {
        FormatCond cond = new FormatCond();
        // Left field, operator and right field stay unset, so the text carries the whole
        // condition.
        cond.setCondString(condString);
        cond.setAndOr("and");
        return cond;
    }
}
