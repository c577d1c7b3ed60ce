package com.zaldator.core.share.ebi;

/**
 * Where an output field of a report comes from: the query source, a user-defined field, or a
 * user-defined formula over other fields.
 */
public enum EbiFieldType {
    normal("normal"),
    udf("udf"),
    udfFormula("udfFormula");

    /**
     * The stored name is this string, not name(), so renaming a constant keeps stored values and
     * changing the string does not.
     */
    private final String fieldType;

    EbiFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    /** The name of the type as it is stored and sent to the page. */
    public String getFieldType() {
        return fieldType;
    }
}
