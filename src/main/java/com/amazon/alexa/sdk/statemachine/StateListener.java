package com.amazon.alexa.sdk.statemachine;

/**
 * Hears the transitions of a state machine.
 *
 * @param <TState> the machine's states
 */
public interface StateListener<TState> {

    /**
     * The machine is about to move to the state.
     */
    void willTransition(TState state);

    /**
     * The machine is about to move to the state; the listener may hold the move back with the
     * blocker until its work is done.
     */
    void willTransitionBlockable(TState state, BlockableStateTransition.TransitionBlocker blocker);

    /**
     * The machine has moved; its current and previous states tell from where to where.
     */
    void didTransition();

    /**
     * The machine could not move to the state from where it is.
     */
    void onTransitionFailed(TState state);

    /**
     * The machine was asked to move to the state it is in already.
     */
    void onTransitionToSameState(TState state);
}
