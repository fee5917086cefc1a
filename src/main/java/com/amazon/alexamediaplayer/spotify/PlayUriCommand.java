/*
 * Records one play-URI metric occurrence, then asks the SDK to play the URI from the given index
 * and millisecond offset, returning the SDK's result.
 */
package com.amazon.alexamediaplayer.spotify;

import com.amazon.alexamediaplayer.metrics.SpotifyMetrics;

class PlayUriCommand extends SpotifyCommand {
    final int mIndex;
    final int mOffsetMs;
    final String mSpotifyUri;

    PlayUriCommand(String spotifyUri, int index, int offsetMs) {
        mSpotifyUri = spotifyUri;
        mIndex = index;
        mOffsetMs = offsetMs;
    }

    @Override
    public Boolean call() {
        mMetricsManager.recordOccurrence(SpotifyMetrics.PLAY_URI_COUNT);
        return mSdk.playUri(mSpotifyUri, mIndex, mOffsetMs);
    }

    @Override
    protected boolean waitForLoggedIn() {
        return true;
    }
}
