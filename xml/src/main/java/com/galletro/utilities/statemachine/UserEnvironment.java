package com.galletro.utilities.statemachine;

/**
 * The user's data carried through a run of a state machine and handed to guards and actions.
 */
public interface UserEnvironment {
}
