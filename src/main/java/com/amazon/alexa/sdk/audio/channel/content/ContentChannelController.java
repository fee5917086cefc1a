package com.amazon.alexa.sdk.audio.channel.content;

import android.content.Context;
import android.content.Intent;

import com.amazon.alexa.sdk.audio.PlaybackStateRequest;
import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.audio.channel.content.amp.InternalFileManagerImpl;
import com.amazon.alexa.sdk.audio.channel.content.amp.service.AmpService;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackController;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackListener;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackReasonForStopping;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackStatus;
import com.amazon.alexa.sdk.audio.channel.playback.VolumeControl;
import com.amazon.alexa.sdk.audio.channel.playback.request.ClearQueuePlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.PlayPlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.PlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.StopPlaybackRequest;
import com.amazon.alexa.sdk.audio.eventbus.PlaybackStateRequestEvent;
import com.amazon.alexa.sdk.audio.eventbus.PlayerStateEvent;
import com.amazon.alexa.sdk.audio.eventbus.TearDownServiceEvent;
import com.amazon.alexa.sdk.audio.eventbus.TrackStateEvent;
import com.amazon.alexa.sdk.compat.AlexaContextCompat;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClientService;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexamediaplayer.PlayerState;
import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.google.common.base.Preconditions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles the top level audio playback controls for the Android SDK.
 */
public class ContentChannelController
        implements ContentPlaybackController {

    /**
     * The token stays at this value until a track state event reports a track. A miss on the empty
     * id sends no request, because create skips empty ids.
     */
    private static final String EMPTY_TOKEN = "";

    /** All metrics that are latency-related to play requests initiated by the Android SDK. */
    private static final String[] LATENCY_METRIC_NAMES = {
        "AudioPlayer_PlaybackPlayRequest_Latency",
        "AudioPlayer_PlaybackNextRequest_Latency",
        "AudioPlayer_PlaybackPreviousRequest_Latency",
    };

    /** Carries playback requests to the audio service. */
    private final EventBus mEventBus;

    /** Routes notifications to all registered listeners. */
    private final ContentChannelListenerProxy mContentChannelListenerProxy;

    /** Controls the playback volume. */
    private final VolumeControl mVolumeControl;

    /**
     * Supplies the Context for starting the service and for deleting cached files.
     */
    private final AlexaSettingsService mAlexaSettingsService;

    private final MetricsRecorderRegistry mMetricsRecorder;

    /**
     * Timers are keyed by the names in LATENCY_METRIC_NAMES. Play, next and previous start them; a
     * PLAYING transition stops them.
     */
    private final MetricTimerService mMetricTimer;

    /** Contains key value pairs of audioItemId and metadata. */
    private AudioPlayerMetadataStore mMetadataStore;

    /** Last observed active player state from SDK, used for tracking transitions */
    private PlayerState mPreviousActivePlayerState = PlayerState.IDLE;

    /** Last observed active track state from SDK, used for tracking transitions */
    private TrackState mPreviousActiveTrackState = TrackState.IDLE;

    /** Token from active track */
    private String mToken = EMPTY_TOKEN;

    /** Offset from active track */
    private long mOffset = 0;

    /** PlayerActivity from active track */
    private PlayerActivity mPlayerActivity = PlayerActivity.IDLE;

    /** Player stop reason for next stopped transition */
    private PlaybackReasonForStopping mReasonForStopping = PlaybackReasonForStopping.Unspecified;

    /** Whether playback was interrupted and may be resumed after the interrupt */
    private boolean mIsInterrupted = false;

    /**
     * Instantiates {@link ContentChannelController} object.
     *
     * @param eventBus                      Carries playback requests to the audio service.
     * @param contentChannelListenerProxy   Routes notifications to all registered listeners.
     * @param volumeControl                 Controls the playback volume.
     */
    public ContentChannelController(EventBus eventBus,
                                    ContentChannelListenerProxy contentChannelListenerProxy,
                                    VolumeControl volumeControl,
                                    AlexaClientService alexaClientService,
                                    AlexaSettingsService alexaSettingsService,
                                    MetricsRecorderRegistry metricsRecorderRegistry,
                                    MetricTimerService metricTimerService) {
        mEventBus = Preconditions.checkNotNull(eventBus);
        mContentChannelListenerProxy = Preconditions.checkNotNull(contentChannelListenerProxy);
        mVolumeControl = Preconditions.checkNotNull(volumeControl);
        // alexaClientService is only needed to build the metadata store, so it is not kept as a
        // field.
        Preconditions.checkNotNull(alexaClientService);
        mAlexaSettingsService = Preconditions.checkNotNull(alexaSettingsService);
        mMetricsRecorder = Preconditions.checkNotNull(metricsRecorderRegistry);
        mMetricTimer = Preconditions.checkNotNull(metricTimerService);
        mMetadataStore = new AudioPlayerMetadataStore(alexaClientService, mAlexaSettingsService);

        // Registration comes last, after every field is set, so the handlers never see a partly
        // built controller.
        mEventBus.register(this);
    }

    /**
     * Registers {@link ContentPlaybackListener} object to this object instance.
     *
     * @param listener The listener implementing the callback interface for the ContentPlaybackListener interface.
     */
    @Override
    public void registerListener(ContentPlaybackListener listener) {
        Preconditions.checkNotNull(listener);
        mContentChannelListenerProxy.registerListener(listener);
    }

    /**
     * Unregisters {@link ContentPlaybackListener} object to this object instance.
     *
     * @param listener Previously registered listener.
     */
    @Override
    public void unregisterListener(ContentPlaybackListener listener) {
        Preconditions.checkNotNull(listener);
        mContentChannelListenerProxy.unregisterListener(listener);
    }

    /**
     * Starts the AmpService in the foreground.
     */
    @Override
    public void startService() {
        final Context context = mAlexaSettingsService.getContext();
        AlexaContextCompat.startForegroundService(context, new Intent(context, AmpService.class));
    }

    /**
     * Posts a play request and starts the playback service.
     */
    @Override
    public void playRequest(PlayPlaybackRequest playPlaybackRequest) {
        // The timer starts before the request is posted. It is stopped when the player reaches
        // PLAYING from IDLE or STOPPED.
        mMetricTimer.startTimer("AudioPlayer_PlaybackPlayRequest_Latency");
        postPlaybackRequest(playPlaybackRequest);
        // The request is posted before the service starts. Because it is sticky, the service still
        // receives it when it subscribes later.
        startService();
    }

    /**
     * Initiates a STOP_REQUEST that allows stopping playback of the Android SDK.
     */
    @Override
    public void stopRequest(StopPlaybackRequest stopPlaybackRequest) {
        // Pending latency timers are cancelled so a later start does not record a duration that
        // spans this stop.
        clearLatencyMetrics();
        // This reason is reported through onStopByUser when the track reaches STOPPED.
        mReasonForStopping = PlaybackReasonForStopping.InitiatedByStopDirective;
        postPlaybackRequest(stopPlaybackRequest);
    }

    @Override
    public void clearQueueRequest(ClearQueuePlaybackRequest clearQueuePlaybackRequest) {
        postPlaybackRequest(clearQueuePlaybackRequest);
    }

    /**
     * Initiates an intent to stop playback on the Android SDK.
     */
    @Override
    public void stop() {
        clearLatencyMetrics();
        // stop() leaves mReasonForStopping as it is, so any pending reason is the one reported.
        postPlaybackStateRequest(PlaybackStateRequest.STOP);
    }

    /**
     * Initiates an intent to pause playback on the Android SDK.
     */
    @Override
    public void pause() {
        // pause and resume send the same toggle request, so the effect depends on the player's
        // current state.
        postPlaybackStateRequest(PlaybackStateRequest.PLAY_PAUSE);
    }

    /**
     * Set up state for an interrupt command.
     */
    @Override
    public void interrupt() {
        // Only interrupt() sets this flag; resumeIfInterrupted() consumes it once.
        mIsInterrupted = true;
        clearLatencyMetrics();
        postPlaybackStateRequest(PlaybackStateRequest.INTERRUPT);
    }

    /**
     * Initiates an intent to resume from a pause state on the Android SDK.
     */
    @Override
    public void resume() {
        postPlaybackStateRequest(PlaybackStateRequest.PLAY_PAUSE);
    }

    /**
     * Initiates an intent to resume from an interrupted state, if appropriate.
     */
    @Override
    public void resumeIfInterrupted() {
        // Without a preceding interrupt nothing is sent, so a second call after resuming does
        // nothing.
        if (!mIsInterrupted) {
            return;
        }

        mIsInterrupted = false;

        postPlaybackStateRequest(PlaybackStateRequest.RESUME_AFTER_INTERRUPT);
    }

    /**
     * Initiates an intent to resume from a speaking state.
     */
    @Override
    public void resumeAfterSpeak() {
        postPlaybackStateRequest(PlaybackStateRequest.RESUME_AFTER_SPEAK);
    }

    /**
     * Initiates an intent to skip to the next track of the Android SDK's playback queue.
     */
    @Override
    public void skipToNext() {
        mMetricTimer.startTimer("AudioPlayer_PlaybackNextRequest_Latency");
        // Next and previous record their own reasons, which are reported if the track reaches
        // STOPPED before PLAYING.
        mReasonForStopping = PlaybackReasonForStopping.InitiatedByNext;
        postPlaybackStateRequest(PlaybackStateRequest.NEXT);
    }

    /**
     * Initiates an intent to skip to the previous track of the Android SDK's playback queue.
     */
    @Override
    public void skipToPrevious() {
        mMetricTimer.startTimer("AudioPlayer_PlaybackPreviousRequest_Latency");
        mReasonForStopping = PlaybackReasonForStopping.InitiatedByPrevious;
        postPlaybackStateRequest(PlaybackStateRequest.PREVIOUS);
    }

    /**
     * Initiates an intent to toggle between play and pause states on the Android SDK.
     */
    @Override
    public void togglePlayPause() {
        // The reason is set even when toggling into play; it is cleared once the track reaches
        // PLAYING.
        mReasonForStopping = PlaybackReasonForStopping.InitiatedByStop;
        postPlaybackStateRequest(PlaybackStateRequest.PLAY_PAUSE);
    }

    /**
     * Stops playback and marks teardown as in progress.
     */
    @Override
    public void teardown() {
        // TeardownInProgress makes the next player IDLE event call completeTearDown().
        mReasonForStopping = PlaybackReasonForStopping.TeardownInProgress;
        postPlaybackStateRequest(PlaybackStateRequest.STOP);
    }

    /**
     * Propagates onPlayerServiceStopped event to listeners.
     */
    @Override
    public void onPlayerServiceStopped() {
        mContentChannelListenerProxy.onPlayerServiceStopped();
    }

    /**
     * Obtains a {@link PlaybackStatus} object containing the current playback state of the Android SDK.
     *
     * @return PlaybackStatus object containing the playback state of the Android SDK.
     */
    @Override
    public PlaybackStatus getPlaybackStatus() {
        // Returns the values last seen in events, not a fresh query of the player.
        return new PlaybackStatus(mToken, mOffset, mPlayerActivity);
    }

    /**
     * Obtains the {@link AudioPlayerMetadata} object for the content currently being playbacked by the Android SDK.
     *
     * @return AudioPlayerMetadata object for the content currently being playbacked by the Android SDK.
     */
    @Override
    public AudioPlayerMetadata getMetadata() {
        // Returns null on a cache miss while the store requests the metadata asynchronously; a
        // later call may find it. mToken must not be null, because LruCache.get throws
        // NullPointerException for a null key.
        return mMetadataStore.get(mToken);
    }

    /**
     * Sets Active Playback Token.
     *
     * @param token the token to set
     */
    @Override
    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Provides the AudioPlayerMetadataStore caching the track metadata.
     * @return storage for metadata.
     */
    @Override
    public AudioPlayerMetadataStore getMetadataStore() {
        return mMetadataStore;
    }

    /**
     * Passes down given request to mVolumeControl object.
     */
    @Override
    public void duckVolume() {
        mVolumeControl.duckVolume();
    }

    /**
     * Passes down given request to mVolumeControl object.
     */
    @Override
    public void restoreVolume() {
        mVolumeControl.restoreVolume();
    }


    /**
     * Event handler for player state events.
     *
     * @param event Player state event
     */
    @Subscribe
    public void onEvent(PlayerStateEvent event) {
        if (event == null) return;

        // A BUFFERING previous state is replaced by the state stored before buffering. For
        // example, IDLE→BUFFERING then BUFFERING→PLAYING is treated as IDLE→PLAYING and raises
        // onQueueStarted. PLAYING→BUFFERING→PLAYING becomes PLAYING→PLAYING and raises nothing.
        PlayerState previousState = event.getPreviousState();
        if (previousState == PlayerState.BUFFERING) {
            previousState = mPreviousActivePlayerState;
        }
        PlayerState currentState = event.getCurrentState();

        // The activity is updated for every event, whatever the transition.
        mPlayerActivity = getPlayerActivity(currentState);

        switch (currentState) {
            case IDLE:
                // Only PLAYING→IDLE counts as the queue finishing; STOPPED→IDLE does not.
                if (previousState == PlayerState.PLAYING) {
                    // Queue really did finish
                    mContentChannelListenerProxy.onQueueFinished();
                }
                // Teardown completes on any IDLE event, whatever the previous state.
                if (mReasonForStopping == PlaybackReasonForStopping.TeardownInProgress) {
                    // Full teardown completed
                    completeTearDown();
                }
                break;
            case PLAYING:
                if (previousState == PlayerState.IDLE) {
                    // Queue started playing
                    mContentChannelListenerProxy.onQueueStarted();
                    // Latency is recorded from IDLE or STOPPED only; playing again after buffering
                    // records nothing.
                    recordLatencyMetrics();
                } else if (previousState == PlayerState.STOPPED) {
                    recordLatencyMetrics();
                }
                break;
            default:
                break;
        }

        // The effective previous state is stored, not the current one. A later BUFFERING previous
        // state resolves to this value.
        mPreviousActivePlayerState = previousState;
    }

    /**
     * Event handler for track state events.
     *
     * @param event Track state event
     */
    @Subscribe
    public void onEvent(TrackStateEvent event) {
        if (event == null) return;

        TrackState previousState = event.getPreviousState();
        if (previousState == TrackState.BUFFERING) {
            previousState = mPreviousActiveTrackState;
        }
        TrackState currentState = event.getCurrentState();

        // Token and offset are refreshed before the switch, so onTrackStarted looks up metadata
        // for the new track.
        StateBag stateBag = event.getStateBag();
        if (stateBag != null) {
            TrackInfo trackInfo = stateBag.getTrackInfo();
            if (trackInfo != null) {
                mToken = trackInfo.getTrackId();
                mOffset = trackInfo.getPosition();
            }
        }

        switch (currentState) {
            case IDLE:
                if (previousState == TrackState.PLAYING) {
                    mContentChannelListenerProxy.onTrackFinished();
                }
                break;
            case PLAYING:
                if (previousState == TrackState.IDLE) {
                    mContentChannelListenerProxy.onTrackStarted(getMetadata());
                } else if (previousState == TrackState.PLAYING) {
                    mContentChannelListenerProxy.onResumeAfterBuffer();
                } else if (previousState == TrackState.STOPPED) {
                    mContentChannelListenerProxy.onResumeByUser();
                }

                // Clear the stop reason once playing
                mReasonForStopping = PlaybackReasonForStopping.Unspecified;
                break;
            case BUFFERING:
                if (previousState == TrackState.PLAYING) {
                    mContentChannelListenerProxy.onStopForBuffer();
                }
                break;
            case STOPPED:
                // Fires on every STOPPED event with the pending reason, or Unspecified if none was
                // set.
                mContentChannelListenerProxy.onStopByUser(mReasonForStopping);
                break;
            // FINISHED and PLAYING→IDLE both raise onTrackFinished.
            case FINISHED:
                mContentChannelListenerProxy.onTrackFinished();
                break;
            default:
                break;
        }

        // As with player state, this stores the effective previous state used to resolve a later
        // BUFFERING.
        mPreviousActiveTrackState = previousState;
    }

    /**
     * Creates a player activity based on a player state.
     *
     * @param playerState The state of the audio player about which the activity is returned
     * @return The {@link PlayerActivity} associated with the player state.
     */
    private PlayerActivity getPlayerActivity(PlayerState playerState) {
        // States not listed below map to IDLE.
        PlayerActivity playerActivity = PlayerActivity.IDLE;
        switch (playerState) {
            case IDLE:
                playerActivity = PlayerActivity.IDLE;
                break;
            case PLAYING:
                playerActivity = PlayerActivity.PLAYING;
                break;
            case BUFFERING:
                // Buffering is reported to the service as BUFFER_UNDERRUN.
                playerActivity = PlayerActivity.BUFFER_UNDERRUN;
                break;
            case STOPPED:
                playerActivity = PlayerActivity.STOPPED;
                break;
            default:
                break;
        }
        return playerActivity;
    }

    /**
     * Deletes all files kept by the internal file manager.
     */
    private void cleanCache() {
        // A new file manager is created on each call and removes every file it manages.
        final InternalFileManagerImpl internalFileManager = new InternalFileManagerImpl(mAlexaSettingsService);
        internalFileManager.deleteAll();
    }

    /**
     * Cancels the recording of any in-progress latency metrics associated with playback requests from the Android SDK.
     */
    private void clearLatencyMetrics() {
        for (String metricName : LATENCY_METRIC_NAMES) {
            mMetricTimer.cancelTimer(metricName);
        }
    }

    /**
     * Records latency metrics for all playback requests from the Android SDK.
     */
    private void recordLatencyMetrics() {
        for (String metricName : LATENCY_METRIC_NAMES) {
            long duration = mMetricTimer.stopTimer(metricName);
            // Only positive durations are recorded; zero or negative results are dropped.
            if (duration > 0) {
                DurationMetric durationMetric = new DurationMetric(metricName, duration);
                mMetricsRecorder.record(durationMetric);
            }
        }
    }

    /**
     * Post sticky intent for playback request for audio service process that sends
     * appropriate playback controls to the SDK once the service is up.
     * @param playbackRequest the playback request.
     */
    private void postPlaybackRequest(PlaybackRequest playbackRequest) {
        // EventBus keeps the last sticky event of each class, so a newer request of the same class
        // replaces one not yet delivered.
        mEventBus.postSticky(playbackRequest);
    }

    /**
     * Post sticky intent for playback request for audio service process that sends
     * appropriate playback controls to the SDK once the service is up.
     * @param playbackStateRequest the playback state request.
     */
    private void postPlaybackStateRequest(PlaybackStateRequest playbackStateRequest) {
        // All state requests share the PlaybackStateRequestEvent class, so only the most recent
        // one is held for a later subscriber.
        mEventBus.postSticky(new PlaybackStateRequestEvent(playbackStateRequest));
    }

    /**
     * Completes teardown process by sending service tear down request to AudioService,
     * deleting any cache files and resetting the stop reason.
     */
    private void completeTearDown() {
        // The teardown request is posted before the files are deleted. The reason is then reset so
        // a later IDLE does not run teardown again.
        mEventBus.postSticky(new TearDownServiceEvent());
        cleanCache();
        mReasonForStopping = PlaybackReasonForStopping.Unspecified;
    }
 }
