// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import android.util.Log;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.api.communicator.ICommunicatorProvider;
import com.amazon.alexamediaplayer.api.playback.PlaybackStateProvider;
import com.amazon.alexamediaplayer.avscomponent.common.CommonRegistry;
import com.amazon.alexamediaplayer.metrics.IMetricsManager;

public class AlexaErrorHandler {
    private static final String TAG = "AlexaErrorHandler";
    private final ICommunicatorProvider mCommunicatorProvider;
    private final IMetricsManager mMetricsManager;
    private final CommonRegistry<TrackInfo, PlaybackStateProvider> mPlaybackStateProviderRegistry;

    public AlexaErrorHandler(ICommunicatorProvider communicatorProvider, IMetricsManager metricsManager,
            CommonRegistry<TrackInfo, PlaybackStateProvider> playbackStateProviderRegistry) {
        mCommunicatorProvider = communicatorProvider;
        mMetricsManager = metricsManager;
        mPlaybackStateProviderRegistry = playbackStateProviderRegistry;
    }

    public void notifyError(Exception e, String message, TrackInfo trackInfo) {
        Log.e(TAG, "playback error for " + trackInfo + ": " + message, e);
    }
}
