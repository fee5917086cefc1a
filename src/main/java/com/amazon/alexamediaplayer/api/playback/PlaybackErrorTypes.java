package com.amazon.alexamediaplayer.api.playback;

/**
 * Why playback failed, as the AudioPlayer PlaybackFailed event names it.
 */
public enum PlaybackErrorTypes {
    MEDIA_ERROR_UNKNOWN,
    MEDIA_ERROR_INVALID_REQUEST,
    MEDIA_ERROR_SERVICE_UNAVAILABLE,
    MEDIA_ERROR_INTERNAL_SERVER_ERROR,
    MEDIA_ERROR_INTERNAL_DEVICE_ERROR;

    public String getDescription() {
        return name();
    }
}
