package com.amazon.alexa.sdk.statemachine;

import com.google.common.base.Preconditions;

/**
 * A state machine that remembers its current and previous state and tells a listener about its
 * transitions.
 *
 * @param <TState> the machine's states
 */
public abstract class BaseStateMachine<TState> {

    protected final StateListener<TState> mStateListener;
    protected TState mCurrentState;
    protected TState mPreviousState;

    protected BaseStateMachine(StateListener<TState> stateListener) {
        mStateListener = Preconditions.checkNotNull(stateListener);
    }

    public synchronized TState getCurrentState() {
        return mCurrentState;
    }

    public synchronized TState getPreviousState() {
        return mPreviousState;
    }

    public StateListener<TState> getStateListener() {
        return mStateListener;
    }

    synchronized void setCurrentState(TState state) {
        mPreviousState = mCurrentState;
        mCurrentState = state;
    }
}
