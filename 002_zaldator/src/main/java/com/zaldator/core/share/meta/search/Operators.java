package com.zaldator.core.share.meta.search;

/**
 * The operators of search conditions. The key names the operator in saved settings and screens,
 * the value is what a FormatCond carries to the core server, the mess its label.
 * For the like-style operators the right side holds the pattern ("%abc%", "abc%", "%abc").
 */
public enum Operators {

    EQUAL("equal", "=", "op.equal"),
    UNEQUAL("unequal", "<>", "op.unequal"),
    LARGERTHAN("largerThan", ">", "op.largerThan"),
    LARGEROREQUAL("largerOrEqual", ">=", "op.largerOrEqual"),
    LESSTHAN("lessThan", "<", "op.lessThan"),
    LESSOREQUAL("lessOrEqual", "<=", "op.lessOrEqual"),
    IN("in", "in", "op.in"),
    NOTIN("notIn", "not in", "op.notIn"),
    CONTAINS("contains", "like", "op.contains"),
    DOSENOTCONTAIN("doesNotContain", "not like", "op.doesNotContain"),
    STARTWITH("startWith", "startwith", "op.startWith"),
    NOTSTARTWITH("notStartWith", "notstartwith", "op.notStartWith"),
    ENDWITH("endWith", "endwith", "op.endWith"),
    NOTENDWITH("notEndWith", "notendwith", "op.notEndWith");

    /**
     * A text shared by two operators resolves in getOperator to the one declared first.
     */
    private final String key;
    private final String value;
    private final String mess;

    Operators(String key, String value, String mess) {
        this.key = key;
        this.value = value;
        this.mess = mess;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getMess() {
        return mess;
    }

    /** The operator with the given key (or value, or name); null when none matches. */
    public static Operators getOperator(String key) {
        // Tries key, then value, then enum name, in declaration order, and the first match wins.
        // Matching is case-sensitive: "equal", "=" and "EQUAL" all give EQUAL, while "Equal" gives
        // null. A null argument also gives null.
        for (Operators op : values()) {
            if (op.key.equals(key) || op.value.equals(key) || op.name().equals(key)) {
                return op;
            }
        }
        return null;
    }
}
