package com.amazon.alexa.sdk.audio.channel.dialog;

/**
 * Hears the playback of Alexa's speech.
 */
public interface DialogChannelHandlerListener {

    void onStartPlaying();

    void onStopPlaying();

    void onPlaybackFailure();
}
