package com.zaldator.core.share.meta.pattern;

/**
 * Pattern of date and time fields. The date format itself comes from the global settings.
 */
public class DatePattern extends CawPattern {

    private static final long serialVersionUID = 1L;

    private boolean withTime;

    public DatePattern() {
        setType("date");
    }

    public boolean isWithTime() {
        return withTime;
    }

    public void setWithTime(boolean withTime) {
        this.withTime = withTime;
    }
}
