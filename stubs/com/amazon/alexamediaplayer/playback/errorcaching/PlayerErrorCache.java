// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.errorcaching;

import com.amazon.alexamediaplayer.playback.AttachedListener;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.google.android.exoplayer.ExoPlaybackException;

public class PlayerErrorCache extends AttachedListener implements ErrorCache {
    private MainPlayer.ErrorReporter mReporter;

    @Override
    public void setReporter(MainPlayer.ErrorReporter reporter) {
        mReporter = reporter;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (mReporter != null) {
            mReporter.onPlayerError(getPlayer() == null ? null : getPlayer().getTrackInfo(), error);
        }
    }
}
