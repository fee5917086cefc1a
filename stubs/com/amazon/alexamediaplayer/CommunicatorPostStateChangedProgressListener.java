// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer;

import com.amazon.alexamediaplayer.api.communicator.IPlaybackStateChangedCommunicator;
import com.amazon.alexamediaplayer.api.playback.PlaybackStateProvider;
import com.amazon.alexamediaplayer.avscomponent.common.CommonRegistry;
import com.amazon.alexamediaplayer.playback.ProgressListener;

class CommunicatorPostStateChangedProgressListener implements ProgressListener {
    private final AlexaMediaPlayer mPlayer;
    private final CommonRegistry<TrackInfo, PlaybackStateProvider> mPlaybackStateProviders;
    private final CommonRegistry<TrackInfo, IPlaybackStateChangedCommunicator> mCommunicators;
    private final long mFrequencyMs;

    CommunicatorPostStateChangedProgressListener(AlexaMediaPlayer player,
            CommonRegistry<TrackInfo, PlaybackStateProvider> playbackStateProviders,
            CommonRegistry<TrackInfo, IPlaybackStateChangedCommunicator> communicators, long frequencyMs) {
        mPlayer = player;
        mPlaybackStateProviders = playbackStateProviders;
        mCommunicators = communicators;
        mFrequencyMs = frequencyMs;
    }
}
