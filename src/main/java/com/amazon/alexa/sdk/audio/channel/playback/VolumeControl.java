package com.amazon.alexa.sdk.audio.channel.playback;

/**
 * Lowers (ducks) the volume of content while Alexa speaks, and restores it.
 */
public interface VolumeControl {

    void duckVolume();

    void restoreVolume();
}
