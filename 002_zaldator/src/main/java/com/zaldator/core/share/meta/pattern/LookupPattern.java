package com.zaldator.core.share.meta.pattern;

/**
 * Pattern of fields that hold the id of a record picked through a lookup. The pattern's code is
 * the lookup type.
 */
public class LookupPattern extends CawPattern {

    private static final long serialVersionUID = 1L;

    /**
     * Sets the type, so a lookup pattern made in code still names its kind.
     */
    public LookupPattern() {
        setType("lookup");
    }
}
