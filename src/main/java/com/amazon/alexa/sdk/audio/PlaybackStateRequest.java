package com.amazon.alexa.sdk.audio;

/**
 * Requests to the media player service to change the playback state. The names double as the
 * actions of the playback notification's buttons.
 */
public enum PlaybackStateRequest {
    PLAY_PAUSE,
    RESUME_AFTER_INTERRUPT,
    RESUME_AFTER_SPEAK,
    INTERRUPT,
    NEXT,
    PREVIOUS,
    STOP
}
