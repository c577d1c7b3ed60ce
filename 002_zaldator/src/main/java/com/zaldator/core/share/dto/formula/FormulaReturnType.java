package com.zaldator.core.share.dto.formula;

/**
 * The type of the result of a formula.
 */
public enum FormulaReturnType {
    /**
     * Each value is the lowercase name that getFormulaReturnType matches against.
     */
    STRING("string"), NUMBER("number"), BOOLEAN("boolean"), DATE("date"), DATETIME("datetime");

    private final String value;

    FormulaReturnType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type of the given value (any case); STRING for an unknown or empty one. */
    public static FormulaReturnType getFormulaReturnType(String value) {
        for (FormulaReturnType type : values()) {
            // equalsIgnoreCase returns false for null, so a null value also falls through to
            // STRING.
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return STRING;
    }
}
