package com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer;

/**
 * The activity of the audio player, as the voice service names it.
 */
public enum PlayerActivity {
    IDLE,
    PLAYING,
    STOPPED,
    PAUSED,
    BUFFER_UNDERRUN,
    FINISHED
}
