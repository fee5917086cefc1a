package com.amazon.alexa.sdk.audio.eventbus;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackState;

/**
 * A change of the state of the track being played, posted on the event bus with the player's
 * state at that moment.
 */
public class TrackStateEvent {

    private final TrackState mPreviousState;
    private final TrackState mCurrentState;
    private final StateBag mStateBag;

    public TrackStateEvent(TrackState previousState, TrackState currentState, StateBag stateBag) {
        mPreviousState = previousState;
        mCurrentState = currentState;
        mStateBag = stateBag;
    }

    public TrackState getPreviousState() {
        return mPreviousState;
    }

    public TrackState getCurrentState() {
        return mCurrentState;
    }

    public StateBag getStateBag() {
        return mStateBag;
    }
}
