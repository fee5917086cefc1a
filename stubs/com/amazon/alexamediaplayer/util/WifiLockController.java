// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.util;

import android.content.Context;

import com.amazon.alexamediaplayer.PlayerState;
import com.amazon.alexamediaplayer.PlayerStateChangeListener;
import com.amazon.alexamediaplayer.StateBag;

public class WifiLockController implements PlayerStateChangeListener {
    private final Context mContext;

    public WifiLockController(Context context) {
        mContext = context;
    }

    @Override
    public void onPlayerStateChanged(PlayerState state, PlayerState previousState, StateBag bag) {
    }
}
