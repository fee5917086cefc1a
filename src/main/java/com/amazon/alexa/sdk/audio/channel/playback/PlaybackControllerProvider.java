package com.amazon.alexa.sdk.audio.channel.playback;

/**
 * Gives the controllers of the two audio channels: content (music and other media) and dialog
 * (Alexa's speech).
 */
public interface PlaybackControllerProvider {

    ContentPlaybackController getContentPlaybackController();

    DialogPlaybackController getDialogPlaybackController();
}
