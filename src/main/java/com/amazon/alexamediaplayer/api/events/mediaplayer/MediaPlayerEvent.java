package com.amazon.alexamediaplayer.api.events.mediaplayer;

/**
 * An event of the MediaPlayer interface, sent under its name.
 */
public abstract class MediaPlayerEvent {

    public abstract String getName();
}
