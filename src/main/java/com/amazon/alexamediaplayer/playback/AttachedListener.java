/*
 * Base ExoPlayer listener that can be tied to at most one InternalPlayer at a time. detachPlayer
 * must be called before the listener can be attached to another player.
 */
package com.amazon.alexamediaplayer.playback;

import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.android.exoplayer.ExoPlayer;

import javax.annotation.Nullable;

public abstract class AttachedListener implements ExoPlayer.Listener {
    private static final String TAG = AMPLogger.tagForClass(AttachedListener.class);
    private InternalPlayer mPlayer;

    /**
     * Returns false and keeps the current binding if this player is already attached or a
     * different player still is.
     */
    public boolean attachPlayer(InternalPlayer player) {
        if (mPlayer == player) {
            Log.e(TAG, "Listener has already been attached to this player");
            return false;
        }
        if (mPlayer != null) {
            Log.e(TAG, "AttachedListener is already attached to player for track " + mPlayer.getTrackInfo());
            return false;
        }
        this.mPlayer = player;
        return true;
    }

    public void detachPlayer() {
        mPlayer = null;
    }

    @Nullable
    public InternalPlayer getPlayer() {
        return mPlayer;
    }
}
