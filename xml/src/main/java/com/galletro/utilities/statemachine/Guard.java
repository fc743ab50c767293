package com.galletro.utilities.statemachine;

/**
 * Condition a transition must meet, besides a compatible event, to be taken.
 */
public interface Guard<T> {
    /**
     * Asked only after the pattern matched; a null guard always passes.
     */
    boolean verified(T data, Event event);
}
