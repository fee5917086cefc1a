package com.amazon.alexa.sdk.audio.channel.content;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackReasonForStopping;

/**
 * Used to expose internal control events originating from {@link ContentChannelController}
 */
public interface ContentChannelControllerListener {

    /**
     * The audio player has begun playback of a queue.
     */
    void onQueueStarted();

    /**
     * The audio player has begun playback of a track.
     *
     * @param audioPlayerMetadata Metadata of the track playing.
     */
    void onTrackStarted(AudioPlayerMetadata audioPlayerMetadata);

    /**
     * The audio player has been stopped by the user.
     *
     * @param reason Reason for the user stopping playback.
     */
    void onStopByUser(PlaybackReasonForStopping reason);

    /**
     * The audio player has been stopped for buffer.
     */
    void onStopForBuffer();

    /**
     * The audio player has resumed after a stop due to a buffer.
     */
    void onResumeAfterBuffer();

    /**
     * The audio player has been resumed from a stop by the user.
     */
    void onResumeByUser();

    /**
     * The audio player has finished playing one entry of the queue.
     */
    void onTrackFinished();

    /**
     * The audio player has finished playing all track in the queue.
     */
    void onQueueFinished();

    /**
     * Expose onPlayerServiceStopped event to other packages.
     */
    void onPlayerServiceStopped();
}
