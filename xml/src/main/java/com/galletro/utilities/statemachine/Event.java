package com.galletro.utilities.statemachine;

/**
 * An event fed to a state machine. A transition's pattern event is asked whether it is
 * compatible with the incoming one.
 */
public interface Event {
    /**
     * Called on the pattern, with the incoming event as argument.
     */
    boolean compatible(Event event);
}
