package com.zaldator.workflow.data;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An action that runs at some events of an activity. Each action gets a unique key when created,
 * which identifies its row in the settings tables. Its text form is its JSON, so a list of actions
 * prints as a JSON array.
 */
public class BaseActionPojo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A new random key on every new instance; setKey replaces it, so a copy keeps its key only
     * when the key is set explicitly.
     */
    private String key = UUID.randomUUID().toString();
    private String desc;
    /** Names of the {@link com.zaldator.workflow.lang.EventType}s at which the action runs. */
    private List<String> eventType = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getEventType() {
        return eventType;
    }

    /**
     * Stores the list as given, so a null list reaches callers of getEventType.
     */
    public void setEventType(List<String> eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        // Written through the getters, so subclass fields are printed too, except getters marked
        // serialize = false.
        return JSON.toJSONString(this);
    }
}
