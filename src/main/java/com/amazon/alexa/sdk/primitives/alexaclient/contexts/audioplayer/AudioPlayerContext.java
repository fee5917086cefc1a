/*
 * Reports the audio player's playback state under the AudioPlayer namespace with the name
 * PlaybackState. The constructor wraps the token, offset and activity in a PlaybackState held by a
 * private payload. That object is hidden from Jackson by @JsonIgnore. Three private getters
 * annotated with @JsonGetter read its fields back out, so the payload serializes flat as token,
 * offsetInMilliseconds and playerActivity.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.contexts.audioplayer;

import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContextHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContextPayload;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.MoreObjects;

/**
 * The devices need to provide the information about the current state of the device.
 * For AudioPlayer, it is provided by the AudioPlayerContext.
 */

public class AudioPlayerContext extends ClientContext {
    public static final String PLAYBACK_STATE_NAME = "PlaybackState";
    public static final String PLAYBACK_STATE_NAMESPACE = "AudioPlayer";

    public AudioPlayerContext(
            String token,
            long offsetInMilliseconds,
            PlayerActivity playerActivity) {
        mHeader = new ClientContextHeader(
                PLAYBACK_STATE_NAMESPACE,
                PLAYBACK_STATE_NAME);

        mPayload = new AudioPlayerContextPayload(token, offsetInMilliseconds, playerActivity);
    }

    private static class AudioPlayerContextPayload extends ClientContextPayload {
        /**
         * Ignored so the nested object is not written as its own property next to the flattened
         * fields.
         */
        @JsonIgnore
        private PlaybackState mPlaybackState;

        public AudioPlayerContextPayload(
                String token,
                long offsetInMilliseconds, PlayerActivity playerActivity) {
            mPlaybackState = new PlaybackState(token, offsetInMilliseconds, playerActivity);
        }

        @JsonGetter("token")
        private String getToken() {
            return mPlaybackState.getToken();
        }

        @JsonGetter("offsetInMilliseconds")
        private long getOffsetInMilliseconds() {
            return mPlaybackState.getOffsetInMilliseconds();
        }

        @JsonGetter("playerActivity")
        private PlayerActivity getPlayerActivity() {
            return mPlaybackState.getPlayerActivity();
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("playbackState", mPlaybackState)
                    .toString();
        }
    }
}
