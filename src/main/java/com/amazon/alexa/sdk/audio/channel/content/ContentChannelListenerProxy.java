package com.amazon.alexa.sdk.audio.channel.content;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackListener;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackReasonForStopping;

import java.util.HashSet;
import java.util.Set;

/**
 * Dispatches method calls to a set of {@link ContentPlaybackListener} objects.
 */
public class ContentChannelListenerProxy implements ContentChannelControllerListener {

    /** Set containing all registered listeners. */
    private final Set<ContentPlaybackListener> mContentPlaybackListeners;

    /**
     * Instantiates {@link ContentChannelListenerProxy} object.
     */
    public ContentChannelListenerProxy() {
        // A HashSet ignores duplicates and gives no dispatch order. Listeners must not register or
        // unregister from inside a callback, because the for-each iterator would throw
        // ConcurrentModificationException.
        mContentPlaybackListeners = new HashSet<>();
    }

    /**
     * Register {@link ContentPlaybackListener} object.
     *
     * @param contentPlaybackListener Object to subscribe
     */
    public void registerListener(ContentPlaybackListener contentPlaybackListener) {
        // Registering the same listener twice (by equals and hashCode) still gives one callback
        // per event.
        mContentPlaybackListeners.add(contentPlaybackListener);
    }

    /**
     * Unregister {@link ContentPlaybackListener} object.
     *
     * @param contentPlaybackListener Object to unsubscribe
     */
    public void unregisterListener(ContentPlaybackListener contentPlaybackListener) {
        // Removing a listener that was never registered does nothing.
        mContentPlaybackListeners.remove(contentPlaybackListener);
    }

    /**
     * Alerts all {@link ContentPlaybackListener} objects that a queue started playing.
     */
    @Override
    public void onQueueStarted() {
        // With no listeners registered, every dispatch here does nothing.
        for (ContentPlaybackListener contentPlaybackListener : mContentPlaybackListeners) {
            contentPlaybackListener.onQueueStarted();
        }
    }

    /**
     * Alerts all {@link ContentPlaybackListener} objects that a track started playing.
     */
    @Override
    public void onTrackStarted(AudioPlayerMetadata audioPlayerMetadata) {
        for (ContentPlaybackListener contentPlaybackListener : mContentPlaybackListeners) {
            // Every listener gets the same metadata instance, which is null when the metadata was
            // not yet cached.
            contentPlaybackListener.onTrackStarted(audioPlayerMetadata);
        }
    }

    /**
     * Alerts all {@link ContentPlaybackListener} objects that playback was stopped by the user.
     */
    @Override
    public void onStopByUser(PlaybackReasonForStopping reason) {
        for (ContentPlaybackListener contentPlaybackListener : mContentPlaybackListeners) {
            // The reason is passed on unchanged, including Unspecified.
            contentPlaybackListener.onStopByUser(reason);
        }
    }

    /**
     * Alerts all {@link ContentPlaybackListener} objects that playback stopped for buffering.
     */
    @Override
    public void onStopForBuffer() {
        for (ContentPlaybackListener contentPlaybackListener : mContentPlaybackListeners) {
            contentPlaybackListener.onStopForBuffer();
        }
    }

    /**
     * Alerts all {@link ContentPlaybackListener} objects that playback resumed after buffering.
     */
    @Override
    public void onResumeAfterBuffer() {
        for (ContentPlaybackListener contentPlaybackListener : mContentPlaybackListeners) {
            contentPlaybackListener.onResumeAfterBuffer();
        }
    }

    /**
     * Alerts all {@link ContentPlaybackListener} objects that playback was resumed by the user.
     */
    @Override
    public void onResumeByUser() {
        for (ContentPlaybackListener contentPlaybackListener : mContentPlaybackListeners) {
            contentPlaybackListener.onResumeByUser();
        }
    }

    /**
     * Alerts all {@link ContentPlaybackListener} objects that a track finished.
     */
    @Override
    public void onTrackFinished() {
        for (ContentPlaybackListener contentPlaybackListener : mContentPlaybackListeners) {
            contentPlaybackListener.onTrackFinished();
        }
    }

    /**
     * Alerts all {@link ContentPlaybackListener} objects that the queue finished.
     */
    @Override
    public void onQueueFinished() {
        for (ContentPlaybackListener contentPlaybackListener : mContentPlaybackListeners) {
            contentPlaybackListener.onQueueFinished();
        }
    }

    /**
     * Alerts all {@link ContentPlaybackListener} objects that the player service was stopped.
     */
    @Override
    public void onPlayerServiceStopped() {
        for (ContentPlaybackListener contentPlaybackListener : mContentPlaybackListeners) {
            contentPlaybackListener.onPlayerServiceStopped();
        }
    }
}
