package com.galletro.utilities.statemachine;

/**
 * Raised when a state machine cannot take an event.
 */
public class StateMachineException extends Exception {
    private static final long serialVersionUID = 1L;

    public StateMachineException(String message) {
        super(message);
    }
}
