package com.amazon.alexa.sdk.audio.eventbus;

import com.amazon.alexamediaplayer.PlayerState;

/**
 * A change of the media player's state, posted on the event bus.
 */
public class PlayerStateEvent {

    private final PlayerState mPreviousState;
    private final PlayerState mCurrentState;

    public PlayerStateEvent(PlayerState previousState, PlayerState currentState) {
        mPreviousState = previousState;
        mCurrentState = currentState;
    }

    public PlayerState getPreviousState() {
        return mPreviousState;
    }

    public PlayerState getCurrentState() {
        return mCurrentState;
    }
}
