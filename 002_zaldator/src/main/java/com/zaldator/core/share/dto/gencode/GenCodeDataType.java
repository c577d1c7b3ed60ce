package com.zaldator.core.share.dto.gencode;

/**
 * The kind of a part of a generated code: a date part, a field of the record, a serial number,
 * a fixed string or a formula.
 */
public enum GenCodeDataType {
    gcDate, entityField, serialNo, specialStr, formula;

    /**
     * The kind of a rule type: "year_gcDate", "month_gcDate" and "day_gcDate" are date parts; any
     * other type names its kind, and an unknown or empty type is a fixed string.
     */
    public static GenCodeDataType of(String type) {
        if (type == null) {
            return specialStr;
        }
        // Checked before the exact-name loop, so "year_gcDate" maps to gcDate. A plain "gcDate"
        // does not end with "_gcDate" and is matched by the loop instead.
        if (type.endsWith("_" + gcDate.name())) {
            return gcDate;
        }
        for (GenCodeDataType dataType : values()) {
            // Case-sensitive, so "SerialNo" falls through to specialStr.
            if (dataType.name().equals(type)) {
                return dataType;
            }
        }
        return specialStr;
    }
}
