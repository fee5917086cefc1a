// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;

public class PlaybackBufferUnderrunMetric implements TrackStateChangeListener {
    @Override
    public void onTrackStateChange(TrackState state, TrackState previousState, StateBag bag) {
    }
}
