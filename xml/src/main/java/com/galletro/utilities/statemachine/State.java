package com.galletro.utilities.statemachine;

import java.util.ArrayList;
import java.util.List;

/**
 * A named state with its outgoing transitions, tried in the order they were added.
 */
public class State<T> {
    private final String stateName;
    private final List<Transition> transitions = new ArrayList<Transition>();

    public State(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * Adds a transition to the target state, taken on an event that the pattern is compatible
     * with and that the guard, if any, verifies; the action, if any, runs first.
     * @return this state, so transitions chain
     */
    public State<T> on(Event pattern, Guard<T> guard, Action<T> action, State<T> target) {
        transitions.add(new Transition(pattern, guard, action, target));
        return this;
    }

    /**
     * Takes the first matching transition and returns its target state.
     */
    State<T> take(T data, Event event) throws StateMachineException {
        // The first match in insertion order wins, so add specific transitions before general
        // ones.
        for (Transition transition : transitions) {
            // The guard is asked only when the pattern matches, and a null guard counts as
            // verified.
            if (transition.pattern.compatible(event)
                    && (transition.guard == null || transition.guard.verified(data, event))) {
                if (transition.action != null)
                    transition.action.execute(data, event);
                return transition.target;
            }
        }
        // Having no match is an error rather than leaving the state in place; the message uses the
        // event's toString.
        throw new StateMachineException("No transition from state " + stateName + " for event " + event);
    }

    @Override
    public String toString() {
        return stateName;
    }

    /**
     * Not static, so it shares the state's type parameter T.
     */
    private class Transition {
        private final Event pattern;
        private final Guard<T> guard;
        private final Action<T> action;
        private final State<T> target;

        Transition(Event pattern, Guard<T> guard, Action<T> action, State<T> target) {
            this.pattern = pattern;
            this.guard = guard;
            this.action = action;
            this.target = target;
        }
    }
}
