package com.amazon.alexamediaplayer;

/**
 * The player's state at one moment: the track (a snapshot of it), the track's state and the
 * player's state.
 */
public class StateBag {

    private final TrackInfo mTrackInfo;
    private final TrackState mTrackState;
    private final PlayerState mPlayerState;

    StateBag(TrackInfo trackInfo, TrackState trackState, PlayerState playerState) {
        mTrackInfo = trackInfo;
        mTrackState = trackState;
        mPlayerState = playerState;
    }

    public TrackInfo getTrackInfo() {
        return mTrackInfo;
    }

    public TrackState getTrackState() {
        return mTrackState;
    }

    public PlayerState getPlayerState() {
        return mPlayerState;
    }
}
