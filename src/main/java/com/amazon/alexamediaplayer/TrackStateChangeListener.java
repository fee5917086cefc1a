package com.amazon.alexamediaplayer;

/**
 * Hears the changes of the current track's state.
 */
public interface TrackStateChangeListener {

    void onTrackStateChange(TrackState state, TrackState previousState, StateBag bag);
}
