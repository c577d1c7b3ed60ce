package com.zaldator.bean.view;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an Stack wrapper used to store queued event.
 * It should be only used as a compose field of some {@link EventHandler}.
 *
 */
public class EventStack {

    /**
     * A list used as a stack: the end is the top.
     */
    private final List<EventObject<?>> eventQueue;

    public EventStack() {
        eventQueue = new ArrayList<>();
    }

    /**
     * Push an event into stack.
     *
     * @param event event to be queued.
     */
    public void push(EventObject<?> event) {
        eventQueue.add(event);
    }

    /**
     * @return size of stack
     */
    public int size() {
        return eventQueue.size();
    }

    /**
     * Get the event, which is at the end of stack, but not removed from stack.
     *
     * @return event
     */
    public EventObject<?> get() {
        int size = size();
        // Returns null on an empty stack instead of throwing.
        if (size <= 0) return null;

        return eventQueue.get(size - 1);
    }

    /**
     * Remove the event is at the end of stack.
     *
     * @return event
     */
    public EventObject<?> pop() {
        int size = size();
        // Popping an empty stack returns null.
        if (size <= 0) return null;

        return eventQueue.remove(size - 1);
    }

    /**
     * Clear the stack.
     */
    public void reset() {
        eventQueue.clear();
    }
}
