/*
 * Asks the SDK to seek to a millisecond position fixed at construction, and returns the SDK's
 * result.
 */
package com.amazon.alexamediaplayer.spotify;

class SeekCommand extends SpotifyCommand {
    final long mSeekPositionMs;

    SeekCommand(long seekPositionMs) {
        mSeekPositionMs = seekPositionMs;
    }

    @Override
    public Boolean call() {
        return mSdk.seek(mSeekPositionMs);
    }
}
