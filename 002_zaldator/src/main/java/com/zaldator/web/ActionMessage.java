/*
 * Message attached to a request or action that builds on WebMessage and adds a message key, an
 * arbitrary data payload and a list of field locators. The key can be set only once, and the
 * locator list is created on the first add.
 */
package com.zaldator.web;

import java.util.ArrayList;
import java.util.List;

/**
 * every request/action's message
 */
public class ActionMessage extends WebMessage {

    private static final long serialVersionUID = -6379393031626783106L;

    private String messageKey;

    private List<FieldLocator> locators;

    private Object messageData = null;

    public ActionMessage(String summary, String detail) {
        super(summary, detail);
    }

    public ActionMessage(MessageType type, String summary) {
        super(type, summary);
    }

    public ActionMessage(String summary) {
        super(summary);
    }

    public ActionMessage(MessageType message, String summary, String detail) {
        super(message, summary, detail);
    }

    @Override
    public String getMessageKey() {
        return this.messageKey;
    }

    /**
     * The first non-null key wins, so later calls cannot overwrite it. A call with null leaves the
     * field null, and a later call can still set it.
     */
    @Override
    public void setMessageKey(String messageKey) {
        if (this.messageKey == null) {
            this.messageKey = messageKey;
        }
    }

    @Override
    public Object getMessageData() {
        return this.messageData;
    }

    @Override
    public void setMessageData(Object messageData) {
        this.messageData = messageData;
    }

    @Override
    public void addLocator(FieldLocator locator) {
        if (locators == null) {
            locators = new ArrayList<>();
        }
        locators.add(locator);
    }

    /**
     * Returns null until addLocator has run once, and after that returns the live internal list.
     */
    @Override
    public List<FieldLocator> getLocator() {
        return locators;
    }
}
