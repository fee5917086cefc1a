package com.amazon.alexamediaplayer.playback;

import com.google.android.exoplayer.ExoPlayer;

/** The player that the dispatchers drive; the internal player proxies the same ExoPlayer. */
public class DispatcherExoPlayer extends ProxyingExoPlayer {
    private final ExoPlayer mPlayer;

    public DispatcherExoPlayer(ExoPlayer player) {
        super(player);
        mPlayer = player;
    }

    public ExoPlayer getProxiedExoPlayer() {
        return mPlayer;
    }
}
