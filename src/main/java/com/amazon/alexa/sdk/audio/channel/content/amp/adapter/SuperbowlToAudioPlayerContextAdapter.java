/*
 * Copies the token and offset from the media player's playback state into an AudioPlayerContext,
 * and maps its player activity by enum constant name.
 */
package com.amazon.alexa.sdk.audio.channel.content.amp.adapter;

import com.amazon.alexa.sdk.primitives.alexaclient.contexts.audioplayer.AudioPlayerContext;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.amazon.superbowltypes.context.AudioPlaybackState;

/** Turns the media player's AudioPlayer playback state into the SDK's AudioPlayer context. */
public class SuperbowlToAudioPlayerContextAdapter {

    public AudioPlayerContext adapt(AudioPlaybackState state) {
        // Enum.valueOf throws IllegalArgumentException if the media player reports an activity
        // name that the SDK enum lacks.
        return new AudioPlayerContext(state.getToken(), state.getOffsetMs(),
                PlayerActivity.valueOf(state.getPlayerActivity().name()));
    }
}
