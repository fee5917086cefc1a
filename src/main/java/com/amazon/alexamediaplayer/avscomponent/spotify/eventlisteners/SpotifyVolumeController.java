/*
 * Carries volume both ways between Spotify and the device. A VOLUME_CHANGED event carries a
 * Spotify volume on a 0 to 65535 scale, which is divided down to a 0 to 1 fraction and passed to
 * the VolumeController. Device changes arrive as a fraction, are scaled up and sent to Spotify
 * through the commander. setVolumeController must be called first; until then Spotify requests are
 * only logged.
 */
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import android.util.Log;

import com.amazon.alexamediaplayer.DeviceVolumeChangedListener;
import com.amazon.alexamediaplayer.VolumeController;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.amazon.alexamediaplayer.spotify.SpotifyException;
import com.amazon.alexamediaplayer.util.AMPLogger;

import java.util.EnumSet;

/**
 * This handles the Spotify Change Volume event
 * The event is handled by invoking a callback method which can be used to interact with the hardware
 * Controller
 */
public class SpotifyVolumeController implements DeviceVolumeChangedListener, SpotifyEventListener {
    private static final String TAG = AMPLogger.tagForClass(SpotifyVolumeController.class);
    /**
     * Full scale in both directions: 32768 becomes about 0.50, and 0.5 becomes round(32767.5) =
     * 32768.
     */
    static final int SPOTIFY_MAX_VOLUME = 65535;
    private final SpotifyCommander mCommander;
    private VolumeController mAMPVolumeController;

    public SpotifyVolumeController(final SpotifyCommander commander) {
        mCommander = commander;
    }

    public void setVolumeController(final VolumeController amPVolumeController) {
        this.mAMPVolumeController = amPVolumeController;
    }

    @Override
    public EnumSet<SpotifyEvents> getInterestedEvents() {
        return EnumSet.of(SpotifyEvents.VOLUME_CHANGED);
    }

    @Override
    public void onEvent(final SpotifyEvents event, final SpotifyPlaybackState state) {
        // The event type is not checked; this relies on the listener being registered only for
        // VOLUME_CHANGED.
        final long newVolume = state.mVolume;
        Log.i(TAG, String.format("Requested volume change. new volume = %d", newVolume));
        // Null until setVolumeController is called, in which case the request is dropped after
        // logging.
        if (mAMPVolumeController != null) {
            Log.i(TAG, "invoking callback");
            mAMPVolumeController.setDeviceVolume(convertSpotifyVolumeToPercent(state.mVolume));
        }
    }

    @Override
    public void onDeviceVolumeChanged(final float newVolume) {
        notifyDeviceVolumeChanged(newVolume);
    }

    void notifyDeviceVolumeChanged(final float newVolume) {
        final int convertedVolume = convertVolumePercentToSpotifyVolume(newVolume);
        try {
            Log.d(TAG, "Notifying spotify of device volume change: " + convertedVolume);
            mCommander.updateVolume(convertedVolume);
        } catch (SpotifyException e) {
            // The failure is logged, not rethrown, so Spotify can stay at its old volume while the
            // device has changed.
            Log.wtf(TAG, "Unable to set volume");
        }
    }


    private static int convertVolumePercentToSpotifyVolume(final float newVolume) {
        // No clamping: an input above 1 gives a value above 65535, and a negative input gives a
        // negative value.
        return Math.round(newVolume * SPOTIFY_MAX_VOLUME);
    }

    private static float convertSpotifyVolumeToPercent(final long newVolume) {
        // The float cast forces fractional division: 65535 gives 1.0 and 0 gives 0.0.
        return newVolume / ((float) SPOTIFY_MAX_VOLUME);
    }

}
