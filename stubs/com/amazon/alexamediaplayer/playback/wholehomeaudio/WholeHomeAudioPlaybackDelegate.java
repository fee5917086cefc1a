// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.wholehomeaudio;

import android.content.Context;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.playback.MainPlayer;

public class WholeHomeAudioPlaybackDelegate {
    private final Context mContext;
    private final MainPlayer mMainPlayer;

    public WholeHomeAudioPlaybackDelegate(Context context, MainPlayer mainPlayer) {
        mContext = context;
        mMainPlayer = mainPlayer;
    }

    public static boolean isWholeHomeAudioTrack(TrackInfo trackInfo) {
        return trackInfo != null && trackInfo.getClusterInfo() != null;
    }

    public boolean needsPreparation(TrackInfo trackInfo) {
        return false;
    }

    public void prepareForPlayback(TrackInfo trackInfo) {
    }

    public void cancelOutstandingRequests() {
    }

    public void invalidateTimeMapping(TrackInfo trackInfo) {
        if (trackInfo != null) {
            trackInfo.setSynchronizedPlaybackTimeMapping(null);
        }
    }

    public long getConditionalSeekThreshold() {
        return 0;
    }

    public void stopPlayback(String clusterId, String clientId, boolean tearDown) {
    }
}
