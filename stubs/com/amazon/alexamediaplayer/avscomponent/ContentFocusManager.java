// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.communicator.IDeviceStateCommunicator;

public class ContentFocusManager implements TrackStateChangeListener {
    private final IDeviceStateCommunicator mCommunicator;

    public ContentFocusManager(IDeviceStateCommunicator communicator) {
        mCommunicator = communicator;
    }

    @Override
    public void onTrackStateChange(TrackState newState, TrackState oldState, StateBag currentState) {
    }
}
