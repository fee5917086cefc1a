package com.amazon.alexa.sdk.audio.channel.playback;

import com.amazon.alexamediaplayer.PlayerState;

/**
 * Follows the state of the content player.
 */
public interface AlexaPlayerStateChangeListener {

    /**
     * Returns the last state the content player reported.
     */
    PlayerState getCurrentPlayerState();
}
