package com.galletro.utilities.statemachine;

/**
 * Work done when a transition is taken, with the user data and the incoming event.
 */
public interface Action<T> {
    /**
     * Runs before the move; a throw leaves the current state unchanged.
     */
    void execute(T data, Event event) throws StateMachineException;
}
