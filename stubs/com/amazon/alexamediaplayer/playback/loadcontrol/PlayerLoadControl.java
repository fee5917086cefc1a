// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.loadcontrol;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.upstream.Allocator;

public class PlayerLoadControl implements LoadControl {
    private final ExoPlayer mPlayer;
    private final DefaultLoadControl mLoadControl;
    private final LoadPolicyManager mLoadPolicyManager;

    public PlayerLoadControl(ExoPlayer player, DefaultLoadControl loadControl, LoadPolicyManager loadPolicyManager) {
        mPlayer = player;
        mLoadControl = loadControl;
        mLoadPolicyManager = loadPolicyManager;
    }

    @Override
    public Allocator getAllocator() {
        return mLoadControl.getAllocator();
    }
}
