package com.amazon.alexamediaplayer.spotify;

import com.amazon.alexamediaplayer.api.DeviceInterface;

/**
 * The Spotify interface that Spotify tracks belong to; its name keys their metrics.
 */
public final class SpotifyDeviceInterface implements DeviceInterface {

    private static final SpotifyDeviceInterface INSTANCE = new SpotifyDeviceInterface();

    private SpotifyDeviceInterface() {
    }

    public static DeviceInterface get() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "Spotify";
    }
}
