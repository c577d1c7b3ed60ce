package com.zaldator.core.share.udf;

/**
 * The type of a user-defined field; the value is how the field stores it (its colType).
 */
public enum UdfColType {
    /**
     * The stored values are lower case; changing one stops fields stored with the old value from
     * being read.
     */
    Str("str"), Text("text"), Html("html"), Num("num"), Date("date"), Time("time"), Check("check"),
    Combo("combo"), Lookup("lookup"), Color("color"), File("file"), Img("img");

    private final String value;

    UdfColType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type of a stored value, or null for an unknown one. */
    public static UdfColType getType(String value) {
        for (UdfColType type : values()) {
            // Exact and case-sensitive: "Str", "STR" and null all give null.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
