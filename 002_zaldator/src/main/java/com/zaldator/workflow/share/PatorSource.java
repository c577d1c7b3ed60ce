package com.zaldator.workflow.share;

/**
 * The built-in sources of a dynamic participant condition: whose relations the condition starts
 * from. Extended sources (prefix "ex@") and field sources come from the entity handlers and the
 * module fields.
 */
public enum PatorSource {
    /** The user who started the workflow instance. */
    Starter("starter", "wf.pator.starter"),
    /** The user who handled the previous activity. */
    LastPator("lastPator", "wf.pator.lastPator");

    /**
     * Stored values differ in case from the constants (Starter against "starter"), so look them up
     * by getName, not valueOf.
     */
    private final String name;
    private final String mess;

    PatorSource(String name, String mess) {
        this.name = name;
        this.mess = mess;
    }

    /** The value stored in a condition. */
    public String getName() {
        return name;
    }

    /** The message code shown for this source. */
    public String getMess() {
        return mess;
    }
}
