package com.galletro.utilities.statemachine;

/**
 * A state machine: its initial state and which states are final. Each run has its own
 * Environment.
 */
public abstract class StateMachine<T extends UserEnvironment> {

    public abstract State<T> getInitialState();

    public abstract boolean isFinalState(State<T> state);

    /**
     * Each call gives a fresh environment at the initial state, so runs never share a current
     * state.
     */
    public Environment<T> createInitialEnvironment(T data) {
        return new Environment<T>(getInitialState(), data);
    }

    public boolean isTerminated(Environment<T> environment) {
        return isFinalState(environment.getCurrentState());
    }
}
