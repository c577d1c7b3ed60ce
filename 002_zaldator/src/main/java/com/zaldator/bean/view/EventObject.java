package com.zaldator.bean.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to store an event and its parameter.
 * It also holds a queue of events to be processed after this one.
 */
public class EventObject<T> implements Serializable {

    private static final long serialVersionUID = -8617542299983901393L;

    private Class<T> listenTarget;
    private Object[] params;
    private EventAction<T> action;
    /**
     * Created on first queueEvent; null means no queued events.
     */
    private List<EventObject<?>> queueEvent;

    public EventObject() {
    }

    public EventObject(Class<T> targetClass, EventAction<T> action, Object[] params) {
        this.listenTarget = targetClass;
        this.action = action;
        this.params = params;
    }

    /**
     * @return class of target listener.
     */
    public Class<T> getListenTarget() {
        return listenTarget;
    }

    /**
     * @return parameters of event action.
     */
    public Object[] getParams() {
        return params;
    }

    /**
     * @return action for processing event.
     */
    public EventAction<T> getAction() {
        return action;
    }

    /**
     * @return size of event queue.
     */
    public int getQueueSize() {
        if (queueEvent == null) return 0;
        return queueEvent.size();
    }

    /**
     * Add a new event to this event object.
     * This new event will be processed after current event.
     *
     * @param eventObj a event to be processed.
     */
    public void queueEvent(EventObject<?> eventObj) {
        if (queueEvent == null) queueEvent = new ArrayList<>();
        queueEvent.add(eventObj);
    }

    /**
     * Clear queued event. This will stop processing next event.
     */
    public void clearQueue() {
        if (queueEvent != null) queueEvent.clear();
    }

    /**
     * Remove and return the next queued event object.
     *
     * @return next event object to be processed.
     */
    public EventObject<?> nextEvent() {
        if (queueEvent == null || queueEvent.size() == 0) return null;
        // Removes from the front, so events run in the order they were queued.
        return queueEvent.remove(0);
    }
}
