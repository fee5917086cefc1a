/*
 * Turns playback directives into requests on a ContentPlaybackController and reports playback
 * state back as a client context. handleAction wraps play, stop and clear-queue directives in the
 * matching request objects. It asks the controller to resume interrupted playback on
 * ALEXA_CANCELED and PLAYBACK_RESUME_AFTER_INTERRUPTION, and stops and tears down the controller
 * on ALEXA_FOCUS_LOST. Each handled action ends by passing an empty list to the completion
 * callback. The constructor registers an AudioPlayerUIProviderNotifier, which calls back into
 * getAudioPlayerUIProviders to relay controller events to UI providers.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackController;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackStatus;
import com.amazon.alexa.sdk.audio.channel.playback.request.ClearQueuePlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.PlayPlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.StopPlaybackRequest;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.audioplayer.AudioPlayerContext;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.ClearQueueDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.StopDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.ui.provider.AudioPlayerUIProvider;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This component handles the play, stop and clear-queue directives by passing
 * playback requests to the {@link ContentPlaybackController}, and resumes or
 * tears down playback when Alexa is canceled or loses focus.
 * <p>
 * It registers an {@link AudioPlayerUIProviderNotifier} with the controller so that
 * the registered {@link AudioPlayerUIProvider}s are told about playback events.
 */
public class AudioPlayer extends ActionHandler {

    private static final String TAG = AudioPlayer.class.getName();
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;
    private final ContentPlaybackController mContentPlaybackController;

    public AudioPlayer(UIProviderRegistryService uiProviderRegistryService,
                       ContentPlaybackController controller,
                       MetricsRecorderRegistry metricsRecorderRegistry) {
        super(uiProviderRegistryService);

        // Both dependencies are required, and the controller must be assigned before the listener
        // registration below, which uses it.
        this.mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        this.mContentPlaybackController = Preconditions.checkNotNull(controller);
        // The notifier keeps a reference to this handler so it can look up AudioPlayerUIProviders
        // whenever a playback event arrives.
        mContentPlaybackController.registerListener(new AudioPlayerUIProviderNotifier(this));
    }

    @Override
    public void handleAction(Action action) {
        Preconditions.checkNotNull(action);

        switch (action.getActionType()) {
            case PLAY_DIRECTIVE:
                // Each directive case needs a non-null directive of the matching class: a null
                // throws NullPointerException, and another class fails the cast. Either way the
                // request is not sent and the callback is not reached.
                Preconditions.checkNotNull(action.getDirective());
                PlayDirective playDirective = (PlayDirective) action.getDirective();
                PlayPlaybackRequest playRequest = new PlayPlaybackRequest(playDirective);
                mContentPlaybackController.playRequest(playRequest);
                break;
            case STOP_DIRECTIVE:
                Preconditions.checkNotNull(action.getDirective());
                StopDirective stopDirective = (StopDirective) action.getDirective();
                StopPlaybackRequest stopRequest = new StopPlaybackRequest(stopDirective);
                mContentPlaybackController.stopRequest(stopRequest);
                break;
            case CLEAR_QUEUE_DIRECTIVE:
                Preconditions.checkNotNull(action.getDirective());
                ClearQueueDirective clearDirective = (ClearQueueDirective) action.getDirective();
                ClearQueuePlaybackRequest clearQueueRequest = new ClearQueuePlaybackRequest(clearDirective);
                mContentPlaybackController.clearQueueRequest(clearQueueRequest);
                break;

            case ALEXA_CANCELED:
                //resume playing if we have been interrupted.
                resumePlaybackOnContentChannelIfInterrupted();
                break;
            case ALEXA_FOCUS_LOST:
                onAlexaFocusLost();
                break;
            // This case shares the resume path with ALEXA_CANCELED; the controller's
            // resumeIfInterrupted decides whether anything actually resumes.
            case PLAYBACK_RESUME_AFTER_INTERRUPTION:
                resumePlaybackOnContentChannelIfInterrupted();
                break;
            default:
                Logger.e(TAG, "Invalid action: " + action.getActionType());
                // Unsupported types are logged and recorded as an AudioPlayer_UnsupportedAction
                // metric, then rejected with IllegalStateException, which skips the completion
                // callback.
                EventMetric event = new EventMetric("AudioPlayer_UnsupportedAction");
                mMetricsRecorderRegistry.record(event);
                throw new IllegalStateException("The Audio Player could not handle this action: " + action.getActionType());
        }

        // None of the handled actions produces follow-up directives, so the callback always gets
        // an empty list here.
        getCallback().onCompletion(Collections.<Directive>emptyList());
    }

    /**
     * Public so the notifier in this package can fetch providers at event time. It filters the
     * registry list for the type down to AudioPlayerUIProviders, and an empty result turns the
     * notification loops into no-ops.
     */
    public List<AudioPlayerUIProvider> getAudioPlayerUIProviders(ActionType actionType) {
        Preconditions.checkNotNull(actionType);
        List<AudioPlayerUIProvider> audioPlayerUIProviders = new ArrayList<>();
        for (UIProvider uiProvider : getUIProviders(actionType)) {
            if (uiProvider instanceof AudioPlayerUIProvider) {
                audioPlayerUIProviders.add((AudioPlayerUIProvider) uiProvider);
            }
        }
        return audioPlayerUIProviders;
    }

    /**
     * When Alexa Focus is lost, playback is stopped and torn down, and the
     * UIProviders are told that the player service has stopped.
     */
    private void onAlexaFocusLost() {
        // Stop runs before teardown. The loop below then reaches providers registered for
        // ALEXA_FOCUS_LOST, not those the notifier looks up under PLAY_DIRECTIVE.
        mContentPlaybackController.stop();
        mContentPlaybackController.teardown();

        for (AudioPlayerUIProvider uiProvider : getAudioPlayerUIProviders(ActionType.ALEXA_FOCUS_LOST)) {
            uiProvider.audioPlayerServiceStopped();
        }
    }

    /**
     * Provides the most up-to date version of this
     * channel's ClientContext.
     *
     * @return The most up-to-date ClientContext.
     */
    @Override
    public ClientContext getContext() {
        // The context is rebuilt from a fresh playback status on each call rather than cached, so
        // it reflects the controller's current token, offset and activity.
        PlaybackStatus status = mContentPlaybackController.getPlaybackStatus();
        return createClientContextFromPlaybackStatus(status);
    }

    private ClientContext createClientContextFromPlaybackStatus(PlaybackStatus status) {
        String token = status.getToken();
        PlayerActivity playerActivity = status.getPlayerActivity();
        long offset = status.getOffsetInMilliseconds();

        // Negative offsets are clamped to zero: a status offset of -1 gives a context offset of 0,
        // while 2500 passes through unchanged.
        if (offset < 0) {
            offset = 0;
        }
        return new AudioPlayerContext(token, offset, playerActivity);
    }

    private void resumePlaybackOnContentChannelIfInterrupted() {
        // Both resume action types go through this one method, so changing resume behaviour here
        // affects ALEXA_CANCELED and PLAYBACK_RESUME_AFTER_INTERRUPTION alike.
        mContentPlaybackController.resumeIfInterrupted();
    }

}
