// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.mediaplayer;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.communicator.IMediaPlayerCommunicator;

public class SequenceItemRequester implements TrackStateChangeListener {
    private final IMediaPlayerCommunicator mCommunicator;
    private final MediaPlayerSequenceController mSequenceController;

    public SequenceItemRequester(IMediaPlayerCommunicator communicator,
            MediaPlayerSequenceController sequenceController) {
        mCommunicator = communicator;
        mSequenceController = sequenceController;
    }

    @Override
    public void onTrackStateChange(TrackState newState, TrackState oldState, StateBag currentState) {
    }
}
