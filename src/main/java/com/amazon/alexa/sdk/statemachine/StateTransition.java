package com.amazon.alexa.sdk.statemachine;

import com.google.common.base.Preconditions;

import java.util.Set;

/**
 * A move of a state machine to one state, allowed from a set of states.
 *
 * @param <TTransitionState> the machine's states
 */
public class StateTransition<TTransitionState> {

    private final Set<TTransitionState> mFromStates;
    protected final TTransitionState mTransitionState;

    public StateTransition(Set<TTransitionState> fromStates, TTransitionState transitionState) {
        mFromStates = Preconditions.checkNotNull(fromStates);
        mTransitionState = Preconditions.checkNotNull(transitionState);
    }

    public TTransitionState getTransitionState() {
        return mTransitionState;
    }

    public synchronized boolean canTransitionFrom(TTransitionState currentState) {
        return mFromStates.contains(currentState);
    }

    /**
     * Moves the machine, telling the listener before and after. A move to the current state, or
     * from a state not allowed, only tells the listener so.
     */
    public synchronized void transition(BaseStateMachine<TTransitionState> stateMachine,
                                        StateListener<TTransitionState> listener) {
        Preconditions.checkNotNull(stateMachine);
        Preconditions.checkNotNull(listener);
        TTransitionState currentState = stateMachine.getCurrentState();
        if (currentState == mTransitionState) {
            listener.onTransitionToSameState(mTransitionState);
        } else if (canTransitionFrom(currentState)) {
            listener.willTransition(mTransitionState);
            stateMachine.setCurrentState(mTransitionState);
            listener.didTransition();
        } else {
            listener.onTransitionFailed(mTransitionState);
        }
    }
}
