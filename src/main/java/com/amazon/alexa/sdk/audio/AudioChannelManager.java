/*
 * An enum singleton that lazily creates and caches one content and one dialog playback controller.
 * It lowers and restores the media player's volume through one shared VolumeController. The
 * content controller receives this instance as its volume control, so ducking it asks for lands on
 * the same controller that getVolumeController() returns. The controller getters are synchronized,
 * so concurrent first calls build only one controller each.
 */
package com.amazon.alexa.sdk.audio;

import com.amazon.alexa.sdk.audio.channel.content.ContentChannelController;
import com.amazon.alexa.sdk.audio.channel.content.ContentChannelListenerProxy;
import com.amazon.alexa.sdk.audio.channel.dialog.DialogChannelHandler;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackController;
import com.amazon.alexa.sdk.audio.channel.playback.DialogPlaybackController;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackControllerProvider;
import com.amazon.alexa.sdk.audio.channel.playback.VolumeControl;
import com.amazon.alexa.sdk.metrics.AlexaMetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.MetricTimer;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClient;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexamediaplayer.VolumeController;

import org.greenrobot.eventbus.EventBus;

/**
 * Owns the SDK's two audio channels: content, played by the media player service, and dialog,
 * where Alexa's speech plays. Both are built on first use. It also ducks the content while Alexa
 * speaks, through the media player's volume controller.
 */
public enum AudioChannelManager implements PlaybackControllerProvider, VolumeControl {
    INSTANCE;

    /**
     * Ducking sets the player to 0.2 of full volume. Restoring sets 1.0, which is full volume
     * rather than whatever level was set before ducking.
     */
    static final float DUCKED_VOLUME = 0.2f;
    static final float FULL_VOLUME = 1f;

    private final VolumeController mVolumeController = new VolumeController();
    private ContentPlaybackController mContentPlaybackController;
    private DialogPlaybackController mDialogPlaybackController;

    @Override
    public synchronized ContentPlaybackController getContentPlaybackController() {
        // Built on the first call and then returned on every later call. It is wired to the
        // default EventBus and to the SDK's singleton client, settings and metrics objects.
        if (mContentPlaybackController == null) {
            mContentPlaybackController = new ContentChannelController(
                    EventBus.getDefault(),
                    new ContentChannelListenerProxy(),
                    this,
                    AlexaClient.INSTANCE,
                    AlexaSettings.INSTANCE,
                    AlexaMetricsRecorderRegistry.INSTANCE,
                    MetricTimer.instance());
        }
        return mContentPlaybackController;
    }

    @Override
    public synchronized DialogPlaybackController getDialogPlaybackController() {
        if (mDialogPlaybackController == null) {
            mDialogPlaybackController = new DialogPlaybackController(new DialogChannelHandler());
        }
        return mDialogPlaybackController;
    }

    /**
     * Returns the volume controller that the media player follows.
     */
    public VolumeController getVolumeController() {
        return mVolumeController;
    }

    @Override
    public void duckVolume() {
        // Not synchronized: volume changes go straight to the controller without the lock that the
        // getters take.
        mVolumeController.setPlayerVolume(DUCKED_VOLUME);
    }

    @Override
    public void restoreVolume() {
        mVolumeController.setPlayerVolume(FULL_VOLUME);
    }
}
