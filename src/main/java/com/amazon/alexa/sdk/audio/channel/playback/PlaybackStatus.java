/*
 * Immutable snapshot of a channel's playback: token, offset in milliseconds and player activity,
 * all fixed in the constructor. It exposes them through getters and prints them for logging.
 */
package com.amazon.alexa.sdk.audio.channel.playback;

import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.google.common.base.MoreObjects;

/**
 * Where a channel's playback is: the token of the item, the position in it and the player's
 * activity.
 */
public class PlaybackStatus {

    private final String mToken;
    private final long mOffsetInMilliseconds;
    private final PlayerActivity mPlayerActivity;

    /**
     * No argument is checked: the token and activity may be null and the offset may be negative.
     */
    public PlaybackStatus(String token, long offsetInMilliseconds, PlayerActivity playerActivity) {
        mToken = token;
        mOffsetInMilliseconds = offsetInMilliseconds;
        mPlayerActivity = playerActivity;
    }

    public String getToken() {
        return mToken;
    }

    public long getOffsetInMilliseconds() {
        return mOffsetInMilliseconds;
    }

    public PlayerActivity getPlayerActivity() {
        return mPlayerActivity;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("token", mToken).add("offset", mOffsetInMilliseconds)
                .add("playerActivity", mPlayerActivity).toString();
    }
}
