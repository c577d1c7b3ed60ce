package com.zaldator.core.share.lang.enums;

/**
 * The kind of data of a field or cell.
 */
public enum FieldDataType {
    String, Boolean, Integer, Long, Num, Numeric, Date, DateTime, Object;

    /**
     * The kind of a value class given by (lower-case) name, with or without its package, e.g.
     * "java.lang.long" or "boolean"; Object when unknown.
     */
    public static FieldDataType getType(String className) {
        if (className == null) {
            return Object;
        }
        // Keeps the part after the last dot, lower-cased: "java.sql.Timestamp" gives DateTime,
        // "java.math.BigDecimal" gives Num.
        String name = className.substring(className.lastIndexOf('.') + 1).toLowerCase();
        switch (name) {
            case "string":
            case "char":
            case "character":
                return String;
            case "boolean":
                return Boolean;
            case "int":
            case "integer":
            // short maps to Integer. byte and other names fall to Object.
            case "short":
                return Integer;
            case "long":
                return Long;
            case "double":
            case "float":
            case "bigdecimal":
            // Num and Numeric stay distinct values, though ConvertLib treats both alike.
            case "num":
                return Num;
            case "numeric":
                return Numeric;
            case "date":
                return Date;
            case "timestamp":
            case "datetime":
                return DateTime;
            default:
                return Object;
        }
    }
}
