/*
 * Holds one snapshot of the audio player as a value. The constructor sets all three final fields
 * once and the getters only read them back, so a new position or activity needs a new instance.
 * Nothing is checked, so a null token or activity is kept as given.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.contexts.audioplayer;

import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.google.common.base.MoreObjects;

/**
 * The state of the audio player: the token of the current stream, the position in it and the
 * player's activity.
 */
public class PlaybackState {

    private final String mToken;
    private final long mOffsetInMilliseconds;
    private final PlayerActivity mPlayerActivity;

    public PlaybackState(String token, long offsetInMilliseconds, PlayerActivity playerActivity) {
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

    /**
     * Guava's helper prints the class name followed by the three fields, for logs and debugging.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("token", mToken).add("offsetInMilliseconds", mOffsetInMilliseconds)
                .add("playerActivity", mPlayerActivity).toString();
    }
}
