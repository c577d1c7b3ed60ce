package com.zaldator.core.share.meta.pattern;

/**
 * Pattern of date and time fields. The date format itself comes from the global settings.
 */
public class DatePattern extends CawPattern {

    private static final long serialVersionUID = 1L;

    /**
     * Gives "date" when built in code. Read from JSON, the value there, such as "time", replaces
     * it.
     */
    public DatePattern() {
        setType("date");
    }
}
