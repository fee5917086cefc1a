// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.spotify.SpotifyDeviceDataManager;

/** Whole-home-audio playback is not here, so there is nothing to pause. */
public class WhaPauseAction implements SpotifyNotifyPauseAction {
    private final SpotifyDeviceDataManager mDeviceDataManager;

    public WhaPauseAction(SpotifyDeviceDataManager deviceDataManager) {
        mDeviceDataManager = deviceDataManager;
    }

    @Override
    public void onSpotifyPause() {
    }
}
