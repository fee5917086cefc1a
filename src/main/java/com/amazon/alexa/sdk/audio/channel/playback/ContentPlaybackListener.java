package com.amazon.alexa.sdk.audio.channel.playback;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;

/**
 * Listener to be notified when important content playback events occur
 */
public interface ContentPlaybackListener {
    /**
     * Fired when the player service is stopped
     */
    void onPlayerServiceStopped();

    void onQueueStarted();

    void onQueueFinished();

    void onStopForBuffer();

    void onResumeAfterBuffer();

    /**
     * The reason tells listeners what initiated the stop, for example InitiatedByNext for a skip
     * forward.
     */
    void onStopByUser(PlaybackReasonForStopping reason);

    void onResumeByUser();

    void onTrackStarted(AudioPlayerMetadata metadata);

    void onTrackFinished();
}
