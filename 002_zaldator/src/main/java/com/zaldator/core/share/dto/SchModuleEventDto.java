/*
 * Groups schedule events under one module group, identified by id, code, description and lookup
 * text, with the events kept in a list.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.schevent.ModuleEvent;

/**
 * The schedule events of one module group (a resource of the shared schedule).
 */
public class SchModuleEventDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an unset group id reads 0.
     */
    private long groupId;
    private String groupCode;
    private String groupDesc;
    private String groupLookup;
    /**
     * Starts as an empty list. The setter stores the given list by reference, so later changes by
     * the caller show here, and null is stored as given.
     */
    private List<ModuleEvent> events = new ArrayList<>();

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupLookup() {
        return groupLookup;
    }

    public void setGroupLookup(String groupLookup) {
        this.groupLookup = groupLookup;
    }

    public List<ModuleEvent> getEvents() {
        return events;
    }

    public void setEvents(List<ModuleEvent> events) {
        this.events = events;
    }
}
