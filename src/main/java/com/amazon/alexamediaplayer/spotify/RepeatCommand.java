/*
 * Passes the repeat flag fixed at construction to the SDK and returns the SDK's result.
 */
package com.amazon.alexamediaplayer.spotify;

class RepeatCommand extends SpotifyCommand {
    final boolean mEnable;

    RepeatCommand(boolean enable) {
        mEnable = enable;
    }

    @Override
    public Boolean call() {
        return mSdk.repeat(mEnable);
    }
}
