package com.amazon.alexamediaplayer;

/**
 * States of the track being played.
 */
public enum TrackState {
    IDLE,
    PLAYING,
    BUFFERING,
    STOPPED,
    FINISHED;

    /**
     * The player state that a track in this state puts the player in: a finished track leaves it
     * idle.
     */
    PlayerState toPlayerState() {
        switch (this) {
            case PLAYING:
                return PlayerState.PLAYING;
            case BUFFERING:
                return PlayerState.BUFFERING;
            case STOPPED:
                return PlayerState.STOPPED;
            default:
                return PlayerState.IDLE;
        }
    }
}
