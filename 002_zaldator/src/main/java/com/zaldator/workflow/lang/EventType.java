package com.zaldator.workflow.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments of an activity at which its event actions (REST call, email, system alert) run.
 */
public enum EventType {
    /** When the activity is entered. */
    before("before", "wf.event.before"),
    /** When the activity is left. */
    after("after", "wf.event.after"),
    /** Before a participant's approval action on a user task is carried out. */
    beforeAction("beforeAction", "wf.event.beforeAction"),
    /** After a participant's approval action on a user task is carried out. */
    afterAction("afterAction", "wf.event.afterAction");

    /**
     * Each name equals its constant's identifier, so valueOf(getName()) returns the same constant.
     */
    private final String name;
    private final String mess;

    EventType(String name, String mess) {
        this.name = name;
        this.mess = mess;
    }

    public String getName() {
        return name;
    }

    public String getMess() {
        return mess;
    }

    /**
     * The events an activity type offers: every activity has before and after; a user task, where
     * participants act, also has beforeAction and afterAction.
     *
     * @param atvtyType the activity type, the part of the activity key before "_" (e.g. "UserTask")
     */
    public static List<EventType> getSupportEvent(String atvtyType) {
        // A new list on each call, so callers may change it. The order is before, after, then the
        // action events.
        List<EventType> list = new ArrayList<>();
        list.add(before);
        list.add(after);
        // The comparison is case-sensitive and null-safe; any other type, or null, gets only
        // before and after.
        if ("UserTask".equals(atvtyType)) {
            list.add(beforeAction);
            list.add(afterAction);
        }
        return list;
    }
}
