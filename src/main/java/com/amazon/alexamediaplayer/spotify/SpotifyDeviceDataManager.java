/*
 * Caches the Spotify device id and display name it is told about and forwards a non-empty display
 * name to the SpotifyCommander. The commander reads the cached name back when it initializes. A
 * null or empty id or name leaves the previously cached value unchanged.
 */
package com.amazon.alexamediaplayer.spotify;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SpotifyDeviceDataManager {
    private static final String TAG = AMPLogger.tagForClass(SpotifyDeviceDataManager.class);

    @Nonnull
    private final SpotifyCommander spotifyCommander;
    @Nullable
    private String deviceId;
    @Nullable
    private String deviceDisplayName;

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public SpotifyDeviceDataManager(@Nonnull SpotifyCommander spotifyCommander) {
        this.spotifyCommander = spotifyCommander;
    }

    public void onSpotifyDeviceDataChange(String deviceDisplayName) {
        // Passes a null id, which keeps the stored id and only logs.
        onSpotifyDeviceDataChange(null, deviceDisplayName);
    }

    public void onSpotifyDeviceDataChange(String deviceId, String deviceDisplayName) {
        setDeviceId(deviceId);
        setSpotifyDisplayName(deviceDisplayName);
    }

    /**
     * The name is cached before it is sent, so if the commander drops the command because it is
     * not yet initialized, the cached name is still used later in
     * executeESDKInitializationCommands. A SpotifyException is logged and the cached value kept.
     */
    private void setSpotifyDisplayName(String deviceDisplayName) {
        if(!TextUtils.isEmpty(deviceDisplayName)) {
            this.deviceDisplayName = deviceDisplayName;

            try {
                spotifyCommander.setDisplayName(deviceDisplayName);
            } catch (SpotifyException e) {
                Log.e(TAG, "Error setting Spotify display name", e);
            }

        }
    }

    private void setDeviceId(String deviceId) {
        if(!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        } else {
            Log.d(TAG, "Received null deviceId for Spotify");
        }
    }
}
