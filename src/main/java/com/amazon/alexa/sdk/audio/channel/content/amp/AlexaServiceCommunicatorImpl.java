/*
 * Acts as every communicator the media player asks for, returning itself from each getter.
 * AudioPlayer events are turned into Superbowl events, then into SDK events, and sent through the
 * Alexa client with one AudioPlayer context built from the reported playback state. That state
 * goes to the playback status proxy first on every AudioPlayer report, whether or not an event can
 * be mapped. MediaPlayer, player-info and Spotify events are accepted and dropped. Send failures
 * and JSON build errors are only logged.
 */
package com.amazon.alexa.sdk.audio.channel.content.amp;

import com.amazon.alexa.sdk.audio.channel.content.amp.adapter.SuperbowlToAudioPlayerContextAdapter;
import com.amazon.alexa.sdk.audio.channel.content.amp.adapter.SuperbowlToSdkEventsAdapter;
import com.amazon.alexa.sdk.audio.channel.content.amp.context.AmpPlaybackStatusChangeListenerProxy;
import com.amazon.alexa.sdk.orchestration.OrchestratorService;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClientService;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;
import com.amazon.alexamediaplayer.api.communicator.ICommunicatorProvider;
import com.amazon.alexamediaplayer.api.communicator.IDeviceStateCommunicator;
import com.amazon.alexamediaplayer.api.communicator.IGetPlayerInfoEventCommunicator;
import com.amazon.alexamediaplayer.api.communicator.IMediaPlayerCommunicator;
import com.amazon.alexamediaplayer.api.communicator.ISpotifyCommunicator;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackFinishedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackNearlyFinishedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackPausedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackQueueClearedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackResumedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackStartedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackStoppedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackStutterFinishedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackStutterStartedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlayerEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlayerPlaybackState;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioProgressReportDelayElapsedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioProgressReportIntervalElapsedEvent;
import com.amazon.alexamediaplayer.api.events.mediaplayer.MediaPlayerEvent;
import com.amazon.alexamediaplayer.api.events.mediaplayer.MediaPlayerPlaybackState;
import com.amazon.alexamediaplayer.api.events.playerinfo.GetPlayerInfoEvent;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvent;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.api.playback.PlaybackState;
import com.amazon.superbowltypes.context.AudioPlaybackState;
import com.amazon.superbowltypes.events.IEvent;
import com.amazon.superbowltypes.events.audioplayer.PlaybackFinishedEvent;
import com.amazon.superbowltypes.events.audioplayer.PlaybackNearlyFinishedEvent;
import com.amazon.superbowltypes.events.audioplayer.PlaybackPausedEvent;
import com.amazon.superbowltypes.events.audioplayer.PlaybackQueueClearedEvent;
import com.amazon.superbowltypes.events.audioplayer.PlaybackResumedEvent;
import com.amazon.superbowltypes.events.audioplayer.PlaybackStartedEvent;
import com.amazon.superbowltypes.events.audioplayer.PlaybackStoppedEvent;
import com.amazon.superbowltypes.events.audioplayer.PlaybackStutterFinishedEvent;
import com.amazon.superbowltypes.events.audioplayer.PlaybackStutterStartedEvent;
import com.amazon.superbowltypes.events.audioplayer.ProgressReportDelayElapsedEvent;
import com.amazon.superbowltypes.events.audioplayer.ProgressReportIntervalElapsedEvent;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;

/**
 * The media player's link to Alexa: its AudioPlayer events go to Alexa with the AudioPlayer
 * context they report. The SDK plays no MediaPlayer, Spotify or whole-home-audio content, and it
 * fetches player info itself (AudioPlayerMetadataStore), so those reports are dropped.
 */
public class AlexaServiceCommunicatorImpl implements ICommunicatorProvider, IAudioPlayerCommunicator,
        IMediaPlayerCommunicator, IGetPlayerInfoEventCommunicator, ISpotifyCommunicator, IDeviceStateCommunicator {
    private static final String TAG = AlexaServiceCommunicatorImpl.class.getSimpleName();
    private final AlexaClientService mAlexaClient;
    private final OrchestratorService mOrchestrator;
    /**
     * Receives the current state on every AudioPlayer event and AudioPlayer state change,
     * including events that map to nothing.
     */
    private final AmpPlaybackStatusChangeListenerProxy mPlaybackStatusProxy;
    private final SuperbowlToSdkEventsAdapter mEventsAdapter;
    private final SuperbowlToAudioPlayerContextAdapter mContextAdapter;

    /**
     * Only stores its collaborators; nothing is sent or registered at construction.
     */
    public AlexaServiceCommunicatorImpl(AlexaClientService alexaClient, OrchestratorService orchestrator,
            AmpPlaybackStatusChangeListenerProxy playbackStatusProxy, SuperbowlToSdkEventsAdapter eventsAdapter,
            SuperbowlToAudioPlayerContextAdapter contextAdapter) {
        mAlexaClient = alexaClient;
        mOrchestrator = orchestrator;
        mPlaybackStatusProxy = playbackStatusProxy;
        mEventsAdapter = eventsAdapter;
        mContextAdapter = contextAdapter;
    }

    /**
     * Each getter returns this same object, so all communicator roles share the injected
     * collaborators.
     */
    @Override
    public IAudioPlayerCommunicator getAudioPlayerCommunicator() {
        return this;
    }

    @Override
    public IMediaPlayerCommunicator getMediaPlayerCommunicator() {
        return this;
    }

    @Override
    public IGetPlayerInfoEventCommunicator getGetPlayerInfoEventCommunicator() {
        return this;
    }

    @Override
    public ISpotifyCommunicator getSpotifyCommunicator() {
        return this;
    }

    @Override
    public IDeviceStateCommunicator getDeviceStateCommunicator() {
        return this;
    }

    @Override
    public void sendEvent(AudioPlayerEvent event, AudioPlayerPlaybackState state) {
        // The state is converted and forwarded before the event is mapped, so the proxy stays
        // current even for event types this class cannot send. Example: a paused event with token
        // t and offset 5000 first updates the proxy with t and 5000, then is sent as
        // PlaybackPausedEvent(t, 5000).
        AudioPlaybackState playbackState = toAudioPlaybackState(state);
        mPlaybackStatusProxy.onPlaybackStateChanged(playbackState);
        IEvent superbowlEvent = toSuperbowlEvent(event, state);
        // An unmapped event type is logged as a warning and dropped; nothing goes to Alexa.
        if (superbowlEvent == null) {
            Logger.w(TAG, "No AudioPlayer event for " + event.getClass().getSimpleName());
            return;
        }
        try {
            // The context list always holds exactly one AudioPlayer context, describing the state
            // reported with this event.
            List<ClientContext> contexts = Collections.singletonList(mContextAdapter.adapt(playbackState));
            // The callback ignores any returned directives and acts only on a failure, by logging
            // it.
            mAlexaClient.sendEvent(mEventsAdapter.adapt(superbowlEvent), contexts, new CompletionCallback() {
                @Override
                public void onCompletion(List<Directive> directives) {
                }

                @Override
                public void onError(Throwable error) {
                    Logger.e(TAG, superbowlEvent.provideName() + " was not sent", error);
                }
            });
        } catch (JSONException e) {
            // A JSONException from either adapter skips the send; it is logged and not rethrown to
            // the player.
            Logger.e(TAG, "Cannot build " + superbowlEvent.provideName(), e);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        // Only AudioPlayer states are forwarded; any other kind of PlaybackState is ignored.
        if (state instanceof AudioPlayerPlaybackState) {
            mPlaybackStatusProxy.onPlaybackStateChanged(toAudioPlaybackState((AudioPlayerPlaybackState) state));
        }
    }

    /**
     * Empty, so a MediaPlayer report neither updates the playback status proxy nor reaches Alexa.
     */
    @Override
    public void sendEvent(MediaPlayerEvent event, MediaPlayerPlaybackState state) {
    }

    @Override
    public void sendEvent(GetPlayerInfoEvent event) {
    }

    @Override
    public void sendEvent(SpotifyEvent event, SpotifyPlaybackState state) {
    }

    /**
     * Rebuilds the Superbowl playback state from the token, the offset and the activity. valueOf
     * needs the activity string to match a PlayerActivity constant name exactly, case included.
     * Otherwise IllegalArgumentException escapes from sendEvent or onPlaybackStateChanged, since
     * only JSONException is caught.
     */
    private static AudioPlaybackState toAudioPlaybackState(AudioPlayerPlaybackState state) {
        return new AudioPlaybackState(state.getContentToken(), state.getOffsetMs(),
                AudioPlaybackState.PlayerActivity.valueOf(state.getPlayerActivity()));
    }

    /**
     * Maps each known AudioPlayer event class to the Superbowl event of the same meaning, using
     * the state's content token and offset. Any other class gives null.
     */
    private static IEvent toSuperbowlEvent(AudioPlayerEvent event, AudioPlayerPlaybackState state) {
        String token = state.getContentToken();
        // The token and offset are read once up front and shared by every branch, even the
        // queue-cleared branch, which uses neither.
        long offset = state.getOffsetMs();
        // The checks run in order and the first match wins, which matters only if one event class
        // extends another.
        if (event instanceof AudioPlaybackStartedEvent) {
            return new PlaybackStartedEvent(token, offset);
        } else if (event instanceof AudioPlaybackFinishedEvent) {
            return new PlaybackFinishedEvent(token, offset);
        } else if (event instanceof AudioPlaybackNearlyFinishedEvent) {
            // Here the token comes from the event itself rather than from the state, while the
            // offset still comes from the state.
            return new PlaybackNearlyFinishedEvent(((AudioPlaybackNearlyFinishedEvent) event).getToken(), offset);
        } else if (event instanceof AudioPlaybackPausedEvent) {
            return new PlaybackPausedEvent(token, offset);
        } else if (event instanceof AudioPlaybackResumedEvent) {
            return new PlaybackResumedEvent(token, offset);
        } else if (event instanceof AudioPlaybackStoppedEvent) {
            return new PlaybackStoppedEvent(token, offset);
        } else if (event instanceof AudioPlaybackStutterStartedEvent) {
            return new PlaybackStutterStartedEvent(token, offset);
        } else if (event instanceof AudioPlaybackStutterFinishedEvent) {
            // This event also carries the stutter duration, read from the state.
            return new PlaybackStutterFinishedEvent(token, offset, state.getStutterDurationInMilliseconds());
        } else if (event instanceof AudioProgressReportDelayElapsedEvent) {
            return new ProgressReportDelayElapsedEvent(token, offset);
        } else if (event instanceof AudioProgressReportIntervalElapsedEvent) {
            return new ProgressReportIntervalElapsedEvent(token, offset);
        } else if (event instanceof AudioPlaybackQueueClearedEvent) {
            // Queue-cleared carries neither a token nor an offset.
            return new PlaybackQueueClearedEvent();
        }
        return null;
    }
}
