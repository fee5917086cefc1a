package com.amazon.alexamediaplayer.api;

/**
 * The interface of the voice service that a track belongs to, such as AudioPlayer or
 * MediaPlayer; its name keys the metrics of that track.
 */
public interface DeviceInterface {

    String getName();
}
