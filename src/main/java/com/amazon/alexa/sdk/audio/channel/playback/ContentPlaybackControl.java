package com.amazon.alexa.sdk.audio.channel.playback;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.audio.channel.content.AudioPlayerMetadataStore;

/**
 * Interface for basic content playback control: Volume, Play & Pause.
 */

public interface ContentPlaybackControl extends VolumeControl {
    /**
     * Get the meta data of the media file being streamed.
     *
     * @return Meta data of the media file being streamed.
     */
    public AudioPlayerMetadata getMetadata();
    /**
     * Get the playback status of the current stream that the player plays.
     *
     * @return The pause status, which includes the activity, stream offset (if any), and the token.
     */
    public PlaybackStatus getPlaybackStatus();
    /**
     * Resume playing the stream.
     */
    public void resume();
    /**
     * Pause the stream that is currently playing, if any.
     */
    public void pause();

    /**
     * Pause or play the stream that is currently playing
     */
    public void togglePlayPause();
    
    /**
     * Stops the playback controller.
     */
    public void stop();

    /**
     * Skip the stream to the next media file, if there's one.
     */
    void skipToNext();

    /**
     * Skip the stream to the previous item, if there's one.
     */
    void skipToPrevious();

    /**
     * Returns the AudioPlayerMetadataStore of this control. Unlike getMetadata, which gives the
     * metadata of the single media file being streamed, this hands out the store object itself.
     */
    public AudioPlayerMetadataStore getMetadataStore();

}
