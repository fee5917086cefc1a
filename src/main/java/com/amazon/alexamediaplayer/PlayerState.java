package com.amazon.alexamediaplayer;

/**
 * States of the player as a whole, across the tracks it plays.
 */
public enum PlayerState {
    IDLE,
    PLAYING,
    BUFFERING,
    STOPPED
}
