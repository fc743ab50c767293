package com.galletro.utilities.statemachine;

/**
 * One run of a state machine: the current state and the user data.
 */
public class Environment<T> {
    private State<T> currentState;
    private final T data;

    public Environment(State<T> initialState, T data) {
        this.currentState = initialState;
        this.data = data;
    }

    public void event(Event event) throws StateMachineException {
        // A throw from take leaves currentState unchanged, since the assignment never happens.
        currentState = currentState.take(data, event);
    }

    public State<T> getCurrentState() {
        return currentState;
    }
}
