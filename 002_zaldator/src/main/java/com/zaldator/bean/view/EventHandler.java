package com.zaldator.bean.view;

import java.util.List;

/**
 * The base class of providing listener management behaviour.
 */
public abstract class EventHandler {

    /**
     * Holds the events now running, innermost last.
     */
    private EventStack eventStack;

    public EventHandler() {
        eventStack = new EventStack();
    }

    public abstract <T> List<T> getAllListeners(Class<T> listenerClass);

    /**
     * Create an event and process immediately.
     *
     * @param targetClass class of listener.
     * @param action      action for listener when it has been passed in.
     * @param params      parameters used for processing event.
     */
    public <T> void fireEvent(Class<T> targetClass, EventAction<T> action, Object... params) {
        EventObject<T> eventObj = new EventObject<>(targetClass, action, params);

        processEvent(eventObj);
    }

    /**
     * Create an event. If another event is being processed,
     * queue it to be processed after that event; otherwise process it immediately.
     *
     * @param targetClass class of listener  .
     * @param action      action could be fired for listener.
     * @param params      parameters used for processing event.
     */
    public <T> void queueEvent(Class<T> targetClass, EventAction<T> action, Object... params) {
        EventObject<T> eventObj = new EventObject<>(targetClass, action, params);

        // Called from inside a listener, the event runs after the current one ends instead of
        // nesting.
        EventObject<?> currentEvent = eventStack.get();
        if (currentEvent != null) {
            currentEvent.queueEvent(eventObj);
        } else {
            processEvent(eventObj);
        }
    }

    /**
     * Run the action for each listener, stopping at the first one that returns false.
     *
     * @param listenerClass class of listener  .
     * @param action        action could be fired for listener.
     * @param params        parameters used for processing event.
     * @return false if a listener interrupted the event, otherwise true.
     */
    public <T> boolean fireInterruptibleEvent(Class<T> listenerClass, InterruptibleEventAction<T> action, Object... params) {
        // Not pushed on the event stack, so events queued during it run at once.
        return doInterruptibleAction(listenerClass, action, params);
    }

    private <T> void processEvent(EventObject<T> eventObj) {
        if (eventObj == null) return;

        eventStack.push(eventObj);
        try {
            doAction(eventObj.getListenTarget(), eventObj.getAction(), eventObj.getParams());
        } catch (Exception e) {
            // A failure drops the queued follow-up events and clears the whole stack, then
            // rethrows.
            eventObj.clearQueue();
            eventStack.reset();
            throw e;
        }
        // Popped before the queued events run, so they see their parent as current or run at the
        // top level.
        eventStack.pop();

        EventObject<?> nextEvent = eventObj.nextEvent();
        // Each queued event may queue more onto itself; these run before the next sibling.
        while (nextEvent != null) {
            processEvent(nextEvent);
            nextEvent = eventObj.nextEvent();
        }
    }

    private <T> void doAction(Class<T> targetClass, EventAction<T> action, Object... params) {
        List<T> listeners = getAllListeners(targetClass);
        // A null or empty listener list makes the event do nothing.
        if (listeners != null && listeners.size() > 0) {
            for (T listener : listeners) {
                action.doAction(listener, params);
            }
        }
    }

    private <T> boolean doInterruptibleAction(Class<T> targetClass, InterruptibleEventAction<T> action, Object... params) {
        List<T> listeners = getAllListeners(targetClass);
        // With no listeners the result is true, so the action goes ahead.
        if (listeners != null && listeners.size() > 0) {
            for (T listener : listeners) {
                if (!action.doInterruptiableAction(listener, params)) {
                    return false;
                }
            }
        }
        return true;
    }

}
