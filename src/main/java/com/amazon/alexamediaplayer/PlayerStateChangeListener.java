package com.amazon.alexamediaplayer;

/**
 * Hears the changes of the player's state.
 */
public interface PlayerStateChangeListener {

    void onPlayerStateChanged(PlayerState state, PlayerState previousState, StateBag bag);
}
