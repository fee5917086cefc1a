package com.amazon.alexa.sdk.audio.channel.playback;

import com.amazon.alexa.sdk.audio.channel.playback.request.ClearQueuePlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.PlayPlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.StopPlaybackRequest;

/**
 * Interface for managing media items and the playback status of content playback.
 */
public interface ContentPlaybackController extends ContentPlaybackControl {
    /**
     * Add a listener to be notified on the content playback event.
     * @param contentPlaybackListener Listener to be added.
     */
    public void registerListener(ContentPlaybackListener contentPlaybackListener);
    /**
     * Remove a previously added listener.
     * @param contentPlaybackListener Listener to be removed.
     */
    public void unregisterListener(ContentPlaybackListener contentPlaybackListener);
    /**
     * Sets the current streaming token.
     * @param token Token to be associated with foreground playing content.
     */
    void setToken(String token);
    /**
     * Start the player service.
     */
    public void startService();
    /**
     * Play a given list of media content items.
     * @param request Play request.
     */
    public void playRequest(PlayPlaybackRequest request);
    /**
     * Clear player, player data and playback state on audio player clearQueue request
     * @param request ClearQueue request
     */
    public void clearQueueRequest(ClearQueuePlaybackRequest request);
    /**
     * Stop the stream that is currently playing, if any.
     */
    public void stopRequest(StopPlaybackRequest request);
    /**
     * Interrupt the stream that is currently playing.
     */
    public void interrupt();
    /**
     * Resume playback after pause caused by the speaker.
     */
    public void resumeAfterSpeak();
    /**
     * Resume playback if it was interrupted.
     */
    public void resumeIfInterrupted();

    /**
     * Counterpart of ContentPlaybackListener.onPlayerServiceStopped, which is documented as fired
     * when the player service is stopped. It is declared here without an explicit public modifier,
     * but interface methods are public anyway.
     */
    void onPlayerServiceStopped();

    /**
     * Release media player resources.
     */
    public void teardown();
}
