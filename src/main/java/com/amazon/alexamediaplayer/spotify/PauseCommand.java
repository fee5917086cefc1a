/*
 * Pauses the Spotify SDK and returns its result. In WHA mode with a non-empty cluster id, it first
 * stops that cluster's WHA players for the Spotify client id. The client comes from the factory
 * singleton when the object is built and can be replaced through setWhaClient.
 */
package com.amazon.alexamediaplayer.spotify;

import android.text.TextUtils;

import com.amazon.alexamediaplayer.playback.wholehomeaudio.WholeHomeAudioClientFactory;
import com.amazon.whad.api.WholeHomeAudioServiceClient;

class PauseCommand extends SpotifyCommand {
    private WholeHomeAudioServiceClient mWhaClient = WholeHomeAudioClientFactory.getInstance().getWHAClient();
    void setWhaClient(WholeHomeAudioServiceClient whaClient) {
        mWhaClient = whaClient;
    }

    private final boolean mIsWhaMode;

    public PauseCommand(boolean isWhaMode) {
        mIsWhaMode = isWhaMode;
    }

    @Override
    public Boolean call() {
        // Outside WHA mode, or when the cluster id is empty, only the SDK pause runs.
        if (mIsWhaMode && !TextUtils.isEmpty(mWhaClient.getClusterId())) {
            // stop the WHA players before pausing the SDK
            mWhaClient.stopPlayers(mWhaClient.getClusterId(), "CLIENT_ID_SPOTIFY");
        }

        return mSdk.pause();
    }
}
