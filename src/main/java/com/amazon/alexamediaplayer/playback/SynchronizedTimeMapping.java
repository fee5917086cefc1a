package com.amazon.alexamediaplayer.playback;

import com.google.common.base.MoreObjects;

/**
 * Maps a position in a track to the moment, on the time common to a group of devices, at which
 * it plays. UNFULFILLED means no such moment is known.
 */
public class SynchronizedTimeMapping {

    public static final SynchronizedTimeMapping UNFULFILLED = new SynchronizedTimeMapping(-1L, 0L);

    private final long mCommonTime;
    private final long mPlaybackPosition;

    private SynchronizedTimeMapping(long commonTime, long playbackPosition) {
        mCommonTime = commonTime;
        mPlaybackPosition = playbackPosition;
    }

    public static Builder builder() {
        return new Builder();
    }

    public long getCommonTime() {
        return mCommonTime;
    }

    public long getPlaybackPosition() {
        return mPlaybackPosition;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("commonTime", mCommonTime).add("playbackPosition", mPlaybackPosition).toString();
    }

    public static class Builder {
        private long mCommonTime;
        private long mPlaybackPosition;

        public Builder commonTime(long commonTime) {
            mCommonTime = commonTime;
            return this;
        }

        public Builder playbackPosition(long playbackPosition) {
            mPlaybackPosition = playbackPosition;
            return this;
        }

        public SynchronizedTimeMapping build() {
            return new SynchronizedTimeMapping(mCommonTime, mPlaybackPosition);
        }
    }
}
