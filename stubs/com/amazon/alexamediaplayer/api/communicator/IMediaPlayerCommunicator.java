// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.communicator;

import com.amazon.alexamediaplayer.api.events.mediaplayer.MediaPlayerEvent;
import com.amazon.alexamediaplayer.api.events.mediaplayer.MediaPlayerPlaybackState;

public interface IMediaPlayerCommunicator extends IPlaybackStateChangedCommunicator {
    void sendEvent(MediaPlayerEvent event, MediaPlayerPlaybackState state);
}
