/*
 * Passes the shuffle flag fixed at construction to the SDK and returns the SDK's result.
 */
package com.amazon.alexamediaplayer.spotify;

class ShuffleCommand extends SpotifyCommand {
    final boolean mEnable;

    ShuffleCommand(boolean enable) {
        mEnable = enable;
    }

    @Override
    public Boolean call() {
        return mSdk.shuffle(mEnable);
    }
}
