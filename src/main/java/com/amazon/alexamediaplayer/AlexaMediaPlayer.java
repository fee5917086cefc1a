/*
 * Builds and wires a media player that runs audio, MediaPlayer sequences, and optionally Spotify
 * on a dedicated media player thread. The constructor sets up everything that needs no Context:
 * metrics, communicator providers, the optional progress poller, and the registries that map each
 * TrackInfo class to its playback-state provider and communicator. initialize(Context) must then
 * be called once to start the MediaPlayerThread, attach state-change listeners to the shared
 * StateManager, register a command processor per command class, and bring up Spotify when a
 * Spotify configuration is present. Most public control calls are forwarded to the thread and do
 * nothing while it is null, that is before initialize or after teardown. teardown shuts Spotify
 * down, quits the thread and unregisters the volume listeners.
 */
package com.amazon.alexamediaplayer;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.ClearQueueCommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.PlayCommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.StopCommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.AppendSequenceCommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.MediaPlayerStopCommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.PlayItemCommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.SeekCommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.StoreSequenceCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyDiscoverableCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyLoginOAuthCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyLogoutCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyNextCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyPauseCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyPlayCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyPlayUriCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyPreviousCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyRepeatCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifySeekCommand;
import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyShuffleCommand;
import com.amazon.alexamediaplayer.api.commands.wholehomeaudio.SpotifyWhaPlayCommand;
import com.amazon.alexamediaplayer.api.commands.wholehomeaudio.WHAStopCommand;
import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;
import com.amazon.alexamediaplayer.api.communicator.ICommunicatorProvider;
import com.amazon.alexamediaplayer.api.communicator.IPlaybackStateChangedCommunicator;
import com.amazon.alexamediaplayer.api.communicator.ISpotifyCommunicator;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvent;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.api.playback.PlaybackStateProvider;
import com.amazon.alexamediaplayer.avscomponent.ContentFocusManager;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AlexaErrorHandler;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AlexaMetadataEventHandler;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AlexaPlaybackEventsHandler;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AudioPlayerPlaybackStateProvider;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AudioPlayerTrackInfo;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.NextTrackFetcher;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.PlayerInfoFetcher;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.ProgressReportsHandler;
import com.amazon.alexamediaplayer.avscomponent.common.CommonRegistry;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.MediaPlayerPlaybackEventsHandler;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.MediaPlayerPlaybackStateProvider;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.MediaPlayerSequenceController;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.MediaPlayerTrackInfo;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.SequenceItemRequester;
import com.amazon.alexamediaplayer.avscomponent.spotify.SpotifyInterfaceSwitchHandler;
import com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners.AudioPlayerPlaybackStateUpdater;
import com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners.SpotifyEventListenerRegistry;
import com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners.SpotifyLogoutCountDownListener;
import com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners.SpotifyVolumeController;
import com.amazon.alexamediaplayer.caption.CaptionsListener;
import com.amazon.alexamediaplayer.caption.InternalCaptionsRenderer;
import com.amazon.alexamediaplayer.configuration.Configuration;
import com.amazon.alexamediaplayer.configuration.SpotifyConfiguration;
import com.amazon.alexamediaplayer.mediasession.MediaSessionHandler;
import com.amazon.alexamediaplayer.mediasession.MediaSessionManager;
import com.amazon.alexamediaplayer.metrics.IMetricsManager;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.metrics.MetricsStateRecorder;
import com.amazon.alexamediaplayer.metrics.ReplaceAllEventMetricsStopwatch;
import com.amazon.alexamediaplayer.metrics.SpotifyMetrics;
import com.amazon.alexamediaplayer.playback.AutoTrackProgressionMetric;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.playback.MediaPlayerThread;
import com.amazon.alexamediaplayer.playback.PlaybackBufferUnderrunMetric;
import com.amazon.alexamediaplayer.playback.PlaybackTimeMetric;
import com.amazon.alexamediaplayer.playback.ProgressListener;
import com.amazon.alexamediaplayer.playback.ProgressPoller;
import com.amazon.alexamediaplayer.playback.SeekCompleteHandler;
import com.amazon.alexamediaplayer.playback.SeekCompleteListener;
import com.amazon.alexamediaplayer.playback.datasource.DatasourceUtil;
import com.amazon.alexamediaplayer.playback.wholehomeaudio.WholeHomeAudioClientFactory;
import com.amazon.alexamediaplayer.processors.CommandProcessorRegistry;
import com.amazon.alexamediaplayer.processors.audioplayer.ClearQueueCommandProcessor;
import com.amazon.alexamediaplayer.processors.audioplayer.PlayCommandProcessor;
import com.amazon.alexamediaplayer.processors.audioplayer.StopCommandProcessor;
import com.amazon.alexamediaplayer.processors.mediaplayer.AppendSequenceCommandProcessor;
import com.amazon.alexamediaplayer.processors.mediaplayer.MediaPlayerStopCommandProcessor;
import com.amazon.alexamediaplayer.processors.mediaplayer.PlayItemCommandProcessor;
import com.amazon.alexamediaplayer.processors.mediaplayer.SeekCommandProcessor;
import com.amazon.alexamediaplayer.processors.mediaplayer.StoreSequenceCommandProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyDiscoverableProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyLoginOAuthProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyLogoutProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyNextProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyPauseProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyPlayProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyPlayUriProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyPreviousProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyRepeatProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifySeekProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyShuffleProcessor;
import com.amazon.alexamediaplayer.processors.spotify.SpotifyWhaPlayProcessor;
import com.amazon.alexamediaplayer.processors.wholehomeaudio.WHAStopCommandProcessor;
import com.amazon.alexamediaplayer.spotify.CredentialsCache;
import com.amazon.alexamediaplayer.spotify.InMemoryCredentialsCache;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.amazon.alexamediaplayer.spotify.SpotifyDeviceDataManager;
import com.amazon.alexamediaplayer.spotify.SpotifyException;
import com.amazon.alexamediaplayer.spotify.SpotifyTrackInfo;
import com.amazon.alexamediaplayer.spotify.SpotifyWhaTrackInfo;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.WifiLockController;
import com.amazon.alexamediaplayer.wholehomeaudio.ClusterEnabledCommunicatorProvider;
import com.amazon.alexamediaplayer.wholehomeaudio.ClusterInfoExtractor;
import com.google.android.exoplayer.util.Logger;
import com.google.android.exoplayer.util.VerboseLogUtil;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Most fields below stay null until initialize runs, which is why the public methods check
 * mMediaPlayerThread before forwarding.
 */
public class AlexaMediaPlayer {

    private static final String TAG = AMPLogger.tagForClass(AlexaMediaPlayer.class);
    /**
     * Poll interval of the second ProgressPoller built in initialize, which feeds
     * PlaybackTimeMetric; five minutes is 300000 ms, independent of the configured poll frequency.
     */
    private static final long PLAYBACK_METRIC_THRESHOLD_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * Returned by getBufferedPosition and getDuration when no media player thread exists.
     */
    public static final long DURATION_UNAVAILABLE = -1L;
    private MediaPlayerThread mMediaPlayerThread;
    private CommandProcessorRegistry mCommandProcessorRegistry;
    private Handler mMediaPlayerThreadHandler;
    private AlexaErrorHandler mAlexaErrorHandler;
    private AlexaMetadataEventHandler mMetadataEventHandler;
    private ClusterInfoExtractor mClusterInfoExtractor;
    private AlexaPlaybackEventsHandler mAlexaPlaybackEventsHandler;
    private PlayerInfoFetcher mPlayerInfoFetcher;
    private NextTrackFetcher mNextTrackFetcher;
    private ProgressReportsHandler mProgressReportsHandler;
    /**
     * Wraps the configuration's communicator; the cast in initializeStateChangeListeners depends
     * on it being a ClusterEnabledCommunicatorProvider.
     */
    private ICommunicatorProvider mClusterCommunicatorProvider;
    /**
     * The configuration's communicator used directly; getSpotifyCommunicatorProvider picks this
     * one when Spotify is not in WHA mode.
     */
    private ICommunicatorProvider mSingleDeviceCommunicatorProvider;
    private SpotifyInterfaceSwitchHandler mSpotifyInterfaceSwitchHandler;
    /**
     * Created in initializeSpotify and handed to the SpotifyCommander on each spotifyStartUp.
     */
    SpotifyEventListenerRegistry mSpotifyEventListenerRegistry;
    /**
     * Supplies the latch that spotifyShutDown waits on while logging out.
     */
    SpotifyLogoutCountDownListener mSpotifyLogoutCountdownListener;
    private SpotifyCommander mSpotifyCommander;
    private CredentialsCache mSpotifyCredentialsCache;
    /**
     * getCurrentPosition and seekTo both hold this lock, so a position read and a seek never
     * overlap between callers.
     */
    private final Object mPositionLock = new Object();
    private Context mApplicationContext;
    private WifiLockController mWifiLockController;
    private MediaSessionManager mMediaSessionManager;

    private final Configuration mConfiguration;
    private final SeekCompleteListener mSeekCompleteHandler;
    private IMetricsManager mMetricsManager;
    private PlayerVolumeRequestListener mPlayerVolumeRequestListener;
    private VolumeController mVolumeController;
    private SpotifyVolumeController mSpotifyVolumeController;
    /**
     * Read once from the configuration; gates cancelStream and is also passed to the
     * MediaPlayerThread.
     */
    private final boolean mAllowExternalTrackControl;

    /**
     * Keyed by TrackInfo subclass: AudioPlayerTrackInfo is added in the constructor, the two
     * Spotify classes in initializeSpotify, MediaPlayerTrackInfo in
     * initializeMediaPlayerDeviceInterface.
     */
    private final CommonRegistry<TrackInfo, PlaybackStateProvider> mPlaybackStateProviderRegistry;
    private final CommonRegistry<TrackInfo, IPlaybackStateChangedCommunicator> mCommunicatorRegistry;
    /**
     * Both poller and listener stay null unless the configured poll frequency is above zero.
     */
    private ProgressPoller mProgressPoller;
    private CommunicatorPostStateChangedProgressListener mProgressListener;
    private final StateManager mStateManager;
    private SpotifyDeviceDataManager mSpotifyDeviceDataManager;
    private InternalCaptionsRenderer mInternalTextRenderer;
    /**
     * Upper bound on how long spotifyShutDown blocks waiting for logout to finish, 2000 ms.
     */
    private static final int LOGOUT_TIMEOUT_MS = 2000;

    /**
     * Desired Spotify policy, true by default; setting it false before initialize makes
     * initializeSpotify skip spotifyStartUp.
     */
    boolean mSpotifyEnabled = true;
    /**
     * Guarded by synchronizing on this, so initialize succeeds only once.
     */
    private boolean mAMPInitialized = false;
    /**
     * Set only at the end of initializeSpotify; setSpotifyEnabled and onAlexaConnectivityChange
     * act on Spotify only when it is true.
     */
    boolean mSpotifyInitialized = false;

    /**
     * Volume scale endpoints, 0 and 1, visible to the package.
     */
    static final float VOLUME_MIN = 0f;
    static final float VOLUME_MAX = 1f;

    /**
     * Builds the Context-free parts; Preconditions throws NullPointerException if configuration is
     * null, after the state manager has already been stored.
     */
    AlexaMediaPlayer(final Configuration configuration, final StateManager stateManager,
            PlayerVolumeRequestListener playerVolumeRequestListener) {
        Log.i(TAG, "Constructing AMP; version= 1.0");
        mStateManager = stateManager;
        Preconditions.checkNotNull(configuration, "Configuration must not be null");
        mConfiguration = configuration;
        // The metrics manager is published through Metrics before any other component is built, so
        // those components can reach it.
        mMetricsManager = Metrics.buildMetricsManager(mConfiguration.getMetricsReporters());
        Metrics.provideMetricsManager(new MetricsManagerProvider(mMetricsManager));

        mClusterCommunicatorProvider = new ClusterEnabledCommunicatorProvider(
                mConfiguration.getAlexaServiceCommunicator());
        mSingleDeviceCommunicatorProvider = mConfiguration.getAlexaServiceCommunicator();
        // A SpotifyCommander exists only with a Spotify configuration; later code checks
        // mSpotifyCommander for null instead of re-reading the configuration.
        if (mConfiguration.getSpotifyConfiguration() != null) {
            setSpotifyCommander(new SpotifyCommander(mConfiguration.getSpotifyConfiguration()));
        }
        mCommandProcessorRegistry = new CommandProcessorRegistry();
        // Reports seek results through the cluster audio-player communicator; it is attached to
        // the thread as a seek listener in initialize.
        mSeekCompleteHandler = new SeekCompleteHandler(mStateManager,
                mClusterCommunicatorProvider.getAudioPlayerCommunicator());
        mPlayerVolumeRequestListener = playerVolumeRequestListener;
        // Gives the listener a back-reference to this player; it is registered with the volume
        // controller in initialize.
        mPlayerVolumeRequestListener.setAlexaMediaPlayer(this);
        mVolumeController = mConfiguration.getVolumeController();
        mAllowExternalTrackControl = mConfiguration.allowExternalTrackControl();
        mPlaybackStateProviderRegistry = new CommonRegistry<>();
        mCommunicatorRegistry = new CommonRegistry<>();
        // Polling is opt-in: a frequency of 0 or below leaves mProgressPoller and
        // mProgressListener null, and the progress-listener methods then throw.
        if (mConfiguration.getProgressPollFrequency() > 0) {
            mProgressPoller = new ProgressPoller(this, mConfiguration.getProgressPollFrequency());
            mProgressListener = new CommunicatorPostStateChangedProgressListener(this, mPlaybackStateProviderRegistry,
                    mCommunicatorRegistry,
                    mConfiguration.getProgressPollFrequency());
        }
        // AudioPlayer tracks are mapped here so the registries hold an entry for them before
        // initialize adds the other track types.
        mPlaybackStateProviderRegistry.register(AudioPlayerTrackInfo.class,
                new AudioPlayerPlaybackStateProvider(mStateManager));
        mCommunicatorRegistry.register(AudioPlayerTrackInfo.class,
                mClusterCommunicatorProvider.getAudioPlayerCommunicator());
        // Runs before initialize so media-session listeners are on the StateManager from
        // construction on.
        initializeMediaSessionManager(configuration.getMediaSessionHandler());
        initializeDebugProperties();

        // Default captions renderer; setInternalTextRenderer can replace it before it is passed to
        // the thread in initialize.
        mInternalTextRenderer = new InternalCaptionsRenderer();
    }

    /**
     * Public entry point; uses a fresh StateManager and PlayerVolumeRequestListener.
     */
    public AlexaMediaPlayer(final Configuration configuration) {
        this(configuration, new StateManager());
    }

    AlexaMediaPlayer(final Configuration configuration, final StateManager stateManager) {
        this(configuration, stateManager, new PlayerVolumeRequestListener());
    }

    /**
     * When the property persist.amp.test.dsstubs is true (default false), DatasourceUtil is set up
     * through its testing initializer with the given context.
     */
    void checkForTesting(Context context) {
        if (Properties.getProperty("persist.amp.test.dsstubs", false)) {
            DatasourceUtil.getInstance().initForTesting(context);
        }
    }

    /**
     * Initialize the AlexaMediaPlayer
     *
     * @param context a non-null Context
     */
    public void initialize(Context context) {
        // The check-and-set runs under the object lock, so a second call from any thread fails
        // with IllegalArgumentException; the flag is set before the context is checked, so a call
        // with a null context still uses up the single initialization.
        synchronized (this) {
            Preconditions.checkArgument(!mAMPInitialized, "AlexaMediaPlayer cannot be reinitialized");
            mAMPInitialized = true;
        }

        Log.i(TAG, "Initializing AMP; version=1.0");
        Preconditions.checkNotNull(context);
        checkForTesting(context);
        // Only the application Context is kept, and teardown clears it.
        mApplicationContext = context.getApplicationContext();
        WholeHomeAudioClientFactory.getInstance().getWHAClient().initialize(context);

        mAlexaErrorHandler = new AlexaErrorHandler(mClusterCommunicatorProvider, mMetricsManager,
                mPlaybackStateProviderRegistry);
        // Must run before the thread is built, because mMetadataEventHandler is a constructor
        // argument of MediaPlayerThread and mNextTrackFetcher is used a few lines later.
        initializeStateChangeListeners(mApplicationContext);
        // initializeMediaPlayerThread starts the thread and creates mMediaPlayerThreadHandler; the
        // progress reports handler, Spotify setup and both pollers all need that handler.
        initializeMediaPlayerThread(new MediaPlayerThread(mApplicationContext,
                        mClusterCommunicatorProvider,
                        mConfiguration.getLocalContentManager(),
                        mStateManager.getWriter(),
                        mMetadataEventHandler,
                        mAlexaErrorHandler,
                        mCommandProcessorRegistry,
                        mSpotifyCommander,
                        mAllowExternalTrackControl,
                        mPlaybackStateProviderRegistry,
                        mCommunicatorRegistry,
                        mInternalTextRenderer,
                        mConfiguration.getAudioAttributes(),
                        mConfiguration.isAudioAttributesExperiment()
                ),
                mApplicationContext);
        // The single MainPlayer owned by the thread; every command processor and Spotify component
        // below shares it.
        MainPlayer mainPlayer = mMediaPlayerThread.getMainPlayer();

        mVolumeController.registerPlayerVolumeChangedListener(mPlayerVolumeRequestListener);

        // The fetcher was created before the thread existed, so it only receives the main player
        // now.
        mNextTrackFetcher.setMainPlayer(mainPlayer);
        mProgressReportsHandler = new ProgressReportsHandler(mClusterCommunicatorProvider.getAudioPlayerCommunicator(),
                mStateManager, mMediaPlayerThreadHandler, mainPlayer);

        // Both listeners are attached to the thread, so a completed seek reaches progress
        // reporting and the seek complete handler.
        mMediaPlayerThread.addSeekCompleteListener(mProgressReportsHandler);
        mMediaPlayerThread.addSeekCompleteListener(mSeekCompleteHandler);

        // Must follow thread creation: initializeSpotify throws IllegalStateException if the
        // handler is still null.
        if (mConfiguration.getSpotifyConfiguration() != null) {
            initializeSpotify(mApplicationContext, mConfiguration.getSpotifyConfiguration(), mainPlayer);
        }

        // Core audio and WHA processors are registered after the Spotify ones; the registry is
        // keyed by command class.
        initializeCommandProcessorRegistry(mainPlayer);

        // The configured poller exists only when the poll frequency was positive; its listener
        // runs through the media player thread's handler.
        if (mProgressPoller != null) {
            mProgressPoller.addProgressListener(mProgressListener, mMediaPlayerThreadHandler);
        }

        initializeMediaPlayerDeviceInterface(mainPlayer);

        // PlaybackTimeMetric listens both to track changes and to a separate poller firing every
        // five minutes; that poller is not stored in a field.
        PlaybackTimeMetric playbackTimeMetric = new PlaybackTimeMetric();
        mStateManager.addTrackStateChangeListener(playbackTimeMetric);
        new ProgressPoller(this, PLAYBACK_METRIC_THRESHOLD_MS)
                .addProgressListener(playbackTimeMetric, mMediaPlayerThreadHandler);
    }

    /**
     * Wires every Spotify part; called from initialize only when a Spotify configuration exists.
     * Order matters: the event registry and credentials cache must exist before spotifyStartUp
     * hands them to the commander, and mSpotifyInitialized is set last.
     */
    void initializeSpotify(Context context, SpotifyConfiguration spotifyConfiguration,
            MainPlayer mainPlayer) {
        // The commander is later given this handler in spotifyStartUp, so Spotify cannot be set up
        // before the media player thread.
        if (mMediaPlayerThreadHandler == null) {
            throw new IllegalStateException("MediaPlayerThreadHandler must be initialized before SpotifyCommander");
        }

        // create SpotifyDeviceDataManager
        mSpotifyDeviceDataManager = new SpotifyDeviceDataManager(mSpotifyCommander);

        // Set the initial device display name
        mSpotifyDeviceDataManager.onSpotifyDeviceDataChange(spotifyConfiguration.getDisplayName());

        // create & register SpotifyEventListeners
        mSpotifyEventListenerRegistry =
                SpotifyEventListenerRegistry.getAndInitializeListeners(getSpotifyCommunicatorProvider(),
                        mStateManager,
                        mainPlayer,
                        spotifyConfiguration,
                        mSpotifyDeviceDataManager);

        // The credentials cache must exist before spotifyStartUp() hands it to the SpotifyCommander.
        setSpotifyCredentialsCache(new InMemoryCredentialsCache());

        // If Spotify was disabled before initialize, startup is skipped here; because
        // mSpotifyInitialized still becomes true below, a later setSpotifyEnabled(true) starts it.
        if (mSpotifyEnabled) {
            spotifyStartUp();
        }

        // SpotifyVolumeController handles Spotify related volume changes
        mSpotifyVolumeController = new SpotifyVolumeController(mSpotifyCommander);
        // Without a volume controller the Spotify volume controller is still registered for
        // Spotify events but receives no device volume changes.
        if (mVolumeController != null) {
            mSpotifyVolumeController.setVolumeController(mVolumeController);
            mVolumeController.registerDeviceVolumeChangedListener(mSpotifyVolumeController);
        }
        mSpotifyEventListenerRegistry.register(mSpotifyVolumeController);

        // Spotify Logout SpotifyEventListener
        mSpotifyLogoutCountdownListener = new SpotifyLogoutCountDownListener();
        mSpotifyEventListenerRegistry.register(mSpotifyLogoutCountdownListener);

        // One provider instance serves both Spotify track types, and both use the cluster
        // audio-player communicator whether or not WHA mode is on.
        AudioPlayerPlaybackStateProvider audioPlayerPlaybackStateProvider =
                new AudioPlayerPlaybackStateProvider(mStateManager);
        IAudioPlayerCommunicator communicator =
                mClusterCommunicatorProvider.getAudioPlayerCommunicator();
        mPlaybackStateProviderRegistry.register(SpotifyTrackInfo.class,
                audioPlayerPlaybackStateProvider);
        mCommunicatorRegistry.register(SpotifyTrackInfo.class, communicator);
        mPlaybackStateProviderRegistry.register(SpotifyWhaTrackInfo.class,
                audioPlayerPlaybackStateProvider);
        mCommunicatorRegistry.register(SpotifyWhaTrackInfo.class,
                communicator);
        // Built with the StateManager and the communicator; no reference to it is kept here.
        new AudioPlayerPlaybackStateUpdater(mStateManager, communicator);

        initializeSpotifyDirectiveProcessors(mainPlayer);
        // Set only after all listeners and processors exist, so setSpotifyEnabled never starts or
        // stops a half-built Spotify setup.
        mSpotifyInitialized = true;
    }

    /**
     * Every Spotify processor drives the same SpotifyCommander; the play processor also reports
     * errors through the Spotify communicator chosen by WHA mode, and the logout processor gets
     * the credentials cache set earlier in initializeSpotify.
     */
    private void initializeSpotifyDirectiveProcessors(MainPlayer mainPlayer) {
        mCommandProcessorRegistry.register(SpotifyLoginOAuthCommand.class,
                new SpotifyLoginOAuthProcessor(mSpotifyCommander));

        mCommandProcessorRegistry.register(SpotifyPlayUriCommand.class, new SpotifyPlayUriProcessor(
                mSpotifyCommander, mainPlayer));
        mCommandProcessorRegistry.register(SpotifyPlayCommand.class, new SpotifyPlayProcessor(
                mSpotifyCommander,
                new SpotifyPlayProcessor.AlexaSpotifyPlayErrorNotifier(
                        getSpotifyCommunicatorProvider().getSpotifyCommunicator()),
                mainPlayer));

        mCommandProcessorRegistry.register(SpotifyPauseCommand.class, new SpotifyPauseProcessor(
                mSpotifyCommander));
        mCommandProcessorRegistry.register(SpotifySeekCommand.class, new SpotifySeekProcessor(
                mSpotifyCommander));
        mCommandProcessorRegistry.register(SpotifyNextCommand.class, new SpotifyNextProcessor(
                mSpotifyCommander));
        mCommandProcessorRegistry.register(SpotifyPreviousCommand.class, new SpotifyPreviousProcessor(
                mSpotifyCommander));
        mCommandProcessorRegistry.register(SpotifyShuffleCommand.class, new SpotifyShuffleProcessor(
                mSpotifyCommander));
        mCommandProcessorRegistry.register(SpotifyRepeatCommand.class, new SpotifyRepeatProcessor(
                mSpotifyCommander));
        mCommandProcessorRegistry.register(SpotifyLogoutCommand.class, new SpotifyLogoutProcessor(
                mSpotifyCommander, mSpotifyCredentialsCache));
        mCommandProcessorRegistry.register(SpotifyDiscoverableCommand.class,
                new SpotifyDiscoverableProcessor(mSpotifyCommander));
    }

    /**
     * Builds the MediaPlayer interface around one sequence controller: the controller, the
     * playback events handler and the item requester are each attached to the StateManager as
     * track-state listeners, in that order, and the controller also backs this track type's
     * playback state provider and the directive processors.
     */
    private void initializeMediaPlayerDeviceInterface(MainPlayer mainPlayer) {
        MediaPlayerSequenceController mediaPlayerSequenceController = new
                MediaPlayerSequenceController(mainPlayer, mAlexaErrorHandler);
        mStateManager.addTrackStateChangeListener(mediaPlayerSequenceController);

        MediaPlayerPlaybackEventsHandler mediaPlayerPlaybackEventsHandler = new
                MediaPlayerPlaybackEventsHandler(mClusterCommunicatorProvider.getMediaPlayerCommunicator(),
                mediaPlayerSequenceController);
        mStateManager.addTrackStateChangeListener(mediaPlayerPlaybackEventsHandler);

        TrackStateChangeListener sequenceItemRequester = new SequenceItemRequester(
                mClusterCommunicatorProvider.getMediaPlayerCommunicator(), mediaPlayerSequenceController);
        mStateManager.addTrackStateChangeListener(sequenceItemRequester);

        mPlaybackStateProviderRegistry.register(MediaPlayerTrackInfo.class, new MediaPlayerPlaybackStateProvider
                (mediaPlayerSequenceController));
        mCommunicatorRegistry.register(MediaPlayerTrackInfo.class, mClusterCommunicatorProvider.getMediaPlayerCommunicator());

        initializeMediaPlayerDirectiveProcessors(mainPlayer, mediaPlayerSequenceController);
    }

    /**
     * Play, store and append commands all act on the shared sequence controller, stop acts on the
     * main player, and the seek processor receives this player itself.
     */
    private void initializeMediaPlayerDirectiveProcessors(MainPlayer mainPlayer, MediaPlayerSequenceController mediaPlayerSequenceController) {
        mCommandProcessorRegistry.register(PlayItemCommand.class, new PlayItemCommandProcessor(mediaPlayerSequenceController));
        mCommandProcessorRegistry.register(MediaPlayerStopCommand.class,
                new MediaPlayerStopCommandProcessor(mainPlayer));
        mCommandProcessorRegistry.register(SeekCommand.class, new SeekCommandProcessor(this));
        mCommandProcessorRegistry.register(StoreSequenceCommand.class, new StoreSequenceCommandProcessor(mediaPlayerSequenceController));
        mCommandProcessorRegistry.register(AppendSequenceCommand.class, new AppendSequenceCommandProcessor(mediaPlayerSequenceController));
    }

    /**
     * Reads debug properties: persist.amp.log.verbose (default false) turns verbose logging on for
     * all tags, persist.amp.log.audiovideo (default 4) sets the AudioVideo module's log level.
     */
    void initializeDebugProperties() {
        VerboseLogUtil.setEnableAllTags(Properties.getProperty("persist.amp.log.verbose", false));
        Logger.setLogLevel(Logger.Module.AudioVideo,
                Properties.getProperty("persist.amp.log.audiovideo", 4));
    }

    /**
     * Reads the current playback state from the commander and sends it as an UPDATE event; expects
     * a Spotify configuration, since the communicator provider depends on its WHA mode.
     */
    private void sendSpotifyUpdateState() {
        SpotifyPlaybackState state = mSpotifyCommander.getSpotifyStatus().mState;

        ISpotifyCommunicator communicator =
                getSpotifyCommunicatorProvider().getSpotifyCommunicator();
        if (communicator != null) {
            communicator.sendEvent(SpotifyEvent.builder()
                    .spotifyEventType(SpotifyEvents.UPDATE)
                    .build(), state);
        } else {
            // A null communicator is only logged; no event is sent.
            Log.wtf(TAG, "Trying to send spotify event on a null communicator");
        }
    }

    /**
     * The ClearQueue processor receives the same PlayCommandProcessor instance registered for
     * PlayCommand, plus the StateManager and audio-player communicator.
     */
    private void initializeCommandProcessorRegistry(MainPlayer mainPlayer) {
        PlayCommandProcessor playProcessor = new PlayCommandProcessor(mainPlayer, mAlexaErrorHandler);

        mCommandProcessorRegistry.register(PlayCommand.class, playProcessor);
        mCommandProcessorRegistry.register(StopCommand.class, new StopCommandProcessor(mainPlayer));
        mCommandProcessorRegistry.register(ClearQueueCommand.class, new ClearQueueCommandProcessor(
                mainPlayer,
                mClusterCommunicatorProvider.getAudioPlayerCommunicator(),
                playProcessor,
                mStateManager));
        mCommandProcessorRegistry.register(WHAStopCommand.class,
                new WHAStopCommandProcessor(mainPlayer));
        mCommandProcessorRegistry.register(SpotifyWhaPlayCommand.class,
                new SpotifyWhaPlayProcessor(mainPlayer, mAlexaErrorHandler));
    }

    /**
     * Creates the listeners the thread and later steps rely on; the metadata handler is given the
     * player info fetcher and the configured flag for fetching player info when metadata becomes
     * available.
     */
    private void initializeStateChangeListeners(Context context) {
        mPlayerInfoFetcher = new PlayerInfoFetcher(mClusterCommunicatorProvider.getGetPlayerInfoEventCommunicator(), mStateManager);
        mAlexaPlaybackEventsHandler = new AlexaPlaybackEventsHandler(mClusterCommunicatorProvider.getAudioPlayerCommunicator(),
                mStateManager);
        mMetadataEventHandler = new AlexaMetadataEventHandler(mClusterCommunicatorProvider.getAudioPlayerCommunicator(),
                mStateManager,
                mPlayerInfoFetcher,
                mConfiguration.allowFetchingPlayerInfoOnMetadataAvailable());
        mNextTrackFetcher = new NextTrackFetcher(mClusterCommunicatorProvider.getAudioPlayerCommunicator(), mStateManager);

        // The cast holds because the constructor always builds mClusterCommunicatorProvider as a
        // ClusterEnabledCommunicatorProvider.
        mClusterInfoExtractor = new ClusterInfoExtractor(mStateManager, (ClusterEnabledCommunicatorProvider) mClusterCommunicatorProvider);

        // The commander may be null here; the second argument tells the handler whether a Spotify
        // configuration exists.
        mSpotifyInterfaceSwitchHandler = new SpotifyInterfaceSwitchHandler(mSpotifyCommander,
                mConfiguration.getSpotifyConfiguration() != null);
        mStateManager.addTrackStateChangeListener(mSpotifyInterfaceSwitchHandler);

        // One instance listens to both track and player state changes.
        AutoTrackProgressionMetric autoTrackProgressionMetric = new AutoTrackProgressionMetric();
        mStateManager.addTrackStateChangeListener(autoTrackProgressionMetric);
        mStateManager.addPlayerStateChangeListener(autoTrackProgressionMetric);
        mWifiLockController = new WifiLockController(context);
        mStateManager.addPlayerStateChangeListener(mWifiLockController);
        mStateManager.addTrackStateChangeListener(new ContentFocusManager(mClusterCommunicatorProvider.getDeviceStateCommunicator()));
        mStateManager.addTrackStateChangeListener(new PlaybackBufferUnderrunMetric());

        MetricsStateRecorder.addToStateManager(mStateManager);
        ReplaceAllEventMetricsStopwatch.addToStateManager(mStateManager);
    }

    /**
     * Picks the cluster provider in WHA mode, else the single-device one; dereferences the Spotify
     * configuration, so it must be present.
     */
    private ICommunicatorProvider getSpotifyCommunicatorProvider() {
        return mConfiguration.getSpotifyConfiguration().isWhaMode() ?
                mClusterCommunicatorProvider : mSingleDeviceCommunicatorProvider;
    }

    /**
     * One-time setup: a second call only logs and keeps the first thread, so the handler also
     * keeps pointing at it.
     */
    void initializeMediaPlayerThread(MediaPlayerThread mediaPlayerThread, Context context) {
        if (mMediaPlayerThread != null) {
            Log.e(TAG, "MediaPlayer has already been initialized");
            return;
        }
        mMediaPlayerThread = mediaPlayerThread;
        mMediaPlayerThread.start();
        // The handler wraps the thread's looper, so work posted through it runs on the media
        // player thread.
        mMediaPlayerThreadHandler = new Handler(mMediaPlayerThread.getLooper());
    }

    /**
     * Without a handler, no media session listeners are added and mMediaSessionManager stays null,
     * which teardown checks.
     */
    void initializeMediaSessionManager(@Nullable MediaSessionHandler mediaSessionHandler) {
        if (mediaSessionHandler != null) {
            Log.d(TAG, "MediaSessionHandler is present. Initializing MediaSessionManager");
            mMediaSessionManager = new MediaSessionManager(mediaSessionHandler);
            // Both listener kinds use the manager's own handler for delivery rather than one
            // created here.
            mStateManager.addPlayerStateChangeListener(mMediaSessionManager, mMediaSessionManager.getHandlerForListeners());
            mStateManager.addTrackStateChangeListener(mMediaSessionManager, mMediaSessionManager.getHandlerForListeners());
        } else {
            Log.d(TAG, "MediaSessionHandler not present. Let the AMP consumer handle MediaSession tasks.");
        }
    }

    /**
     * Passes a command to the thread for preparation; silently dropped before initialize or after
     * teardown.
     */
    public void prepareCommand(final ICommand command) {
        if (mMediaPlayerThread != null) {
            mMediaPlayerThread.prepareCommand(command);
        }
    }

    /**
     * Pause an active audio source
     */
    public void pause() {
        if (mMediaPlayerThread != null) {
            mMediaPlayerThread.pausePlaying();
        }
    }

    /**
     * Resume playback. For MediaPlayer tracks the player is never started immediately.
     *
     * @param startPlayer whether the player should begin playing immediately.
     */
    public void resume(boolean startPlayer) {
        // The type check reads the StateManager's current track at call time, so the same call may
        // start playback or not depending on which track is current.
        if (mMediaPlayerThread != null) {
            if (getTrackInfo() instanceof MediaPlayerTrackInfo) {
                mMediaPlayerThread.resumePlaying(false);
            } else {
                mMediaPlayerThread.resumePlaying(startPlayer);
            }
        }
    }

    /**
     * Skip to next media
     */
    public void next() {
        if (mMediaPlayerThread != null) {
            mMediaPlayerThread.requestNext();
        }
    }

    /**
     * Skip to previous media
     */
    public void previous() {
        if (mMediaPlayerThread != null) {
            mMediaPlayerThread.requestPrevious();
        }
    }

    /**
     * Stop and reset the media player
     */
    public void stop() {
        if (mMediaPlayerThread != null) {
            mMediaPlayerThread.stopPlaying();
        }
    }

    /**
     * Cancels the given stream; ignored unless external track control is allowed.
     */
    public void cancelStream(final String streamId) {
        if (mAllowExternalTrackControl && mMediaPlayerThread != null) {
            mMediaPlayerThread.cancelStream(streamId);
        }
    }

    /**
     * Stops playback and then clears the fetcher's player info; before initialize the fetcher is
     * null and only stop runs, which itself does nothing.
     */
    public void resetPlayer() {
        stop();
        if (mPlayerInfoFetcher != null) {
            mPlayerInfoFetcher.reset();
        }
    }

    /**
     * Returns 0 with no thread, unlike getBufferedPosition and getDuration, which return
     * DURATION_UNAVAILABLE (-1).
     */
    public long getCurrentPosition() {
        synchronized (mPositionLock) {
            if (mMediaPlayerThread == null) {
                return 0;
            }
            return mMediaPlayerThread.getCurrentPosition();
        }
    }

    /**
     * Returns DURATION_UNAVAILABLE (-1) before initialize or after teardown; otherwise the
     * thread's value.
     */
    public long getBufferedPosition() {
        if (mMediaPlayerThread == null) {
            return DURATION_UNAVAILABLE;
        }
        return mMediaPlayerThread.getBufferedPosition();
    }

    /**
     * Same fallback as getBufferedPosition: -1 when no thread exists.
     */
    public long getDuration() {
        if (mMediaPlayerThread == null) {
            return DURATION_UNAVAILABLE;
        }
        return mMediaPlayerThread.getDuration();
    }


    /**
     * Read from the StateManager, so it works even before initialize.
     */
    public TrackInfo getTrackInfo() {
        return mStateManager.getTrackInfo();
    }

    /**
     * Seek current playback to the supplied position
     *
     * @param millis time to seek to in milliseconds
     */
    public void seekTo(long millis) {
        // Holding mPositionLock keeps a seek from overlapping a getCurrentPosition call.
        synchronized (mPositionLock) {
            if (mMediaPlayerThread != null) {
                mMediaPlayerThread.seekTo(millis);
            }
        }
    }

    /**
     * Records the desired policy and acts only when Spotify is fully set up. Example: Spotify
     * initialized and enabled, call with false: the policy differs, mSpotifyEnabled becomes false,
     * and spotifyShutDown runs; a repeated false call then returns early. Before initialization
     * only the flag changes.
     */
    public void setSpotifyEnabled(boolean newSpotifyPolicy) {
        Log.i(TAG, String.format("setSpotifyEnabled called: new policy [%s], old policy [%s], spotify initialized: [%s]",
                newSpotifyPolicy, mSpotifyEnabled, mSpotifyInitialized));
        if (newSpotifyPolicy == mSpotifyEnabled) {
            return;
        }

        // update our desired state
        mSpotifyEnabled = newSpotifyPolicy;

        // only act if we've successfully initialized spotify
        if (mSpotifyInitialized) {
            if (mSpotifyEnabled) {
                Log.i(TAG, "spotify enabled, starting spotify");
                spotifyStartUp();
            } else {
                Log.i(TAG, "spotify disabled, shutting down spotify");
                spotifyShutDown();
            }
        }
    }

    /**
     * Hands the commander the event registry, thread handler, credentials cache, main player and
     * device data manager, then reports the current state with an UPDATE event; needs the media
     * player thread to exist.
     */
    private void spotifyStartUp() {
        Log.i(TAG, "Starting spotify");
        mSpotifyCommander.init(mApplicationContext, mSpotifyEventListenerRegistry,
                mMediaPlayerThreadHandler, mSpotifyCredentialsCache,
                mMediaPlayerThread.getMainPlayer(), mSpotifyDeviceDataManager);
        sendSpotifyUpdateState();
    }

    /**
     * Logs out and waits on the countdown latch for up to 2000 ms, recording LOGOUT_TIMEOUT_COUNT
     * as 1 on timeout and 0 when logout completes in time. Exceptions are only logged, the
     * teardown timer is stopped in finally, and the commander is shut down in every case. Nothing
     * happens if the commander or countdown listener is null.
     */
    private void spotifyShutDown() {
        Log.i(TAG, "Shutting down spotify");
        if (mSpotifyCommander != null && mSpotifyLogoutCountdownListener != null) {

            // Block until the logout completes or the countdown times out.
            mMetricsManager.startTimer(SpotifyMetrics.TEARDOWN_LOGOUT_TIMER);
            try {
                // The latch is obtained before logout is issued, so a logout event that arrives
                // quickly still counts it down.
                CountDownLatch countDownLatch =
                        mSpotifyLogoutCountdownListener.setLogoutBlocker();
                mSpotifyCommander.logout();
                if (!countDownLatch.await(LOGOUT_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    mMetricsManager.recordCount(SpotifyMetrics.LOGOUT_TIMEOUT_COUNT, 1.0);
                } else {
                    mMetricsManager.recordCount(SpotifyMetrics.LOGOUT_TIMEOUT_COUNT, 0.0);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error on Spotify logout: " + e.getMessage());
            } finally {
                mMetricsManager.stopTimer(SpotifyMetrics.TEARDOWN_LOGOUT_TIMER);
            }

            mSpotifyCommander.shutDown();
        }
    }

    void setSpotifyCommander(SpotifyCommander spotifyCommander) {
        mSpotifyCommander = spotifyCommander;
    }

    void setSpotifyCredentialsCache(CredentialsCache credentialsCache) {
        mSpotifyCredentialsCache = credentialsCache;
    }

    /**
     * Logs in to Spotify with the cached credentials.
     *
     * @return {@code true} if the login with cached credentials was issued.
     */
    public boolean spotifyQuickLogin() {
        // Returns false without logging in when there is no cache, no cached credentials, or no
        // commander, or when loginBlob throws SpotifyException; true means the login was issued,
        // not that it succeeded.
        if (mSpotifyCredentialsCache == null) {
            Log.wtf(TAG, "spotifyQuickLogin: Spotify CredentialsCache is null");
            return false;
        }

        if (!mSpotifyCredentialsCache.containsCredentials()) {
            Log.e(TAG, "spotifyQuickLogin: no credentials are currently cached");
            return false;
        } else if (mSpotifyCommander == null) {
            Log.d(TAG, "spotifyQuickLogin: SpotifyCommander is null");
            return false;
        }

        try {
            mSpotifyCommander.loginBlob(mSpotifyCredentialsCache.getUsername(),
                    mSpotifyCredentialsCache.getCredentials());
        } catch (SpotifyException e) {
            Log.wtf(TAG, "Error on spotifyLoginWithCredentials, was Spotify intialized?", e);
            return false;
        }

        return true;
    }

    /**
     * Clear local Spotify state.  This method will log out of the Spotify SDK and clear any
     * saved Spotify login credentials.
     */
    public void spotifyLogoutHard() {
        // Goes through handleCommand, so it is dropped while no media player thread exists; the
        // logout processor gets the credentials cache and is asked to purge it.
        handleCommand(SpotifyLogoutCommand.builder()
                .purgeCachedCredentials(true)
                .build());
    }

    /**
     * Clear local Spotify state.  This method will log out of the Spotify SDK but *not* clear
     * saved Spotify login credentials.
     */
    public void spotifyLogoutSoft() {
        // Same path as spotifyLogoutHard, but asks the processor to keep the cached credentials.
        handleCommand(SpotifyLogoutCommand.builder()
                .purgeCachedCredentials(false)
                .build());
    }

    /**
     * @return {@code true} if a previously cached Spotify login credential is present for any user.
     **/
    @Deprecated
    public boolean spotifyLoginCredentialsCached() {
        // An absent username means credentials for any user are checked.
        return spotifyLoginCredentialsCached(Optional.absent());
    }

    /**
     * @param username for logged Spotify account.
     * @return {@code true} if a previously cached Spotify login credential is
     * present for the given username.
     */
    public boolean spotifyLoginCredentialsCached(String username) {
        // A null username becomes absent, so it behaves like the no-argument form and checks for
        // any user.
        return spotifyLoginCredentialsCached(Optional.fromNullable(username));
    }

    /**
     * Returns false when no cache exists; otherwise checks the given user, or any user when
     * absent.
     */
    private boolean spotifyLoginCredentialsCached(Optional<String> username) {
        if (mSpotifyCredentialsCache == null) {
            Log.wtf(TAG, "Spotify CredentialsCache is null");
            return false;
        }

        if (username.isPresent()) {
            return mSpotifyCredentialsCache.containsCredentials(username.get());
        } else {
            return mSpotifyCredentialsCache.containsCredentials();
        }
    }

    /**
     * Shuts Spotify down while the commander is still referenced, then drops it and purges cached
     * credentials. The thread is quit and nulled, so later forwarding calls become no-ops. A
     * second teardown only logs for the thread part.
     */
    public void teardown() {
        spotifyShutDown();
        mSpotifyCommander = null;
        mSpotifyInitialized = false;
        if (mSpotifyCredentialsCache != null) {
            mSpotifyCredentialsCache.purgeCredentialsCache();
        }
        mApplicationContext = null;
        if (mMediaPlayerThread == null) {
            Log.e(TAG, "Media player has already been torn down");
        } else {
            mMediaPlayerThread.quitSafely();
            mMediaPlayerThread = null;
        }
        // Unregisters the Spotify volume listener even if Spotify was never set up, in which case
        // that reference is null.
        if (mVolumeController != null) {
            mVolumeController.unregisterDeviceVolumeChangedListener(mSpotifyVolumeController);
            mVolumeController.unregisterPlayerVolumeChangedListener(mPlayerVolumeRequestListener);
        }
        if(mMediaSessionManager != null){
            mMediaSessionManager.destroy();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so callbacks arrive on that thread;
     * Android throws if it has no Looper.
     */
    public void addPlayerStateChangeListener(final PlayerStateChangeListener listener) {
        mStateManager.addPlayerStateChangeListener(listener, new Handler());
    }

    public void removePlayerStateChangeListener(final PlayerStateChangeListener listener) {
        mStateManager.removePlayerStateChangeListener(listener);
    }

    /**
     * Same delivery rule as addPlayerStateChangeListener: callbacks run on the caller's Looper
     * thread.
     */
    public void addTrackStateChangeListener(TrackStateChangeListener listener) {
        mStateManager.addTrackStateChangeListener(listener, new Handler());
    }

    public void removeTrackStateChangeListener(TrackStateChangeListener listener) {
        mStateManager.removeTrackStateChangeListener(listener);
    }

    /**
     * Adds an {@link ProgressListener} and starts polling for position.
     *
     * @param listener The {@link ProgressListener} to register.
     * @return Whether the listener was added successfully.
     */
    public boolean addProgressListener(final ProgressListener listener) {
        // Throws UnsupportedOperationException when polling was disabled by a poll frequency of
        // zero or below.
        if (mProgressPoller == null) {
            throw new UnsupportedOperationException("Attempted to add listener even though the polling frequency is not greater than zero.");
        }
        return mProgressPoller.addProgressListener(listener);
    }

    /**
     * Removes an {@link ProgressListener} and stops polling for position if necessary.
     *
     * @param listener The {@link ProgressListener} to be unregistered.
     * @return Whether the listener was removed successfully.
     */
    public boolean removeProgressListener(final ProgressListener listener) {
        // Same rule as addProgressListener: throws when no poller exists.
        if (mProgressPoller == null) {
            throw new UnsupportedOperationException("Attempted to remove listener even though the polling frequency is not greater than zero.");
        }
        return mProgressPoller.removeProgressListener(listener);
    }

    public PlayerState getPlayerState() {
        return mStateManager.getPlayerState();
    }

    /**
     * Return a boolean indicating if the media player is currently playing
     *
     * @return true if playing, false otherwise
     */
    @Deprecated
    public boolean isPlaying() {
        // BUFFERING counts as playing, so this is true during rebuffering as well.
        final PlayerState playerState = getPlayerState();
        return (playerState == PlayerState.PLAYING || playerState == PlayerState.BUFFERING);
    }

    /**
     * Handle a consumer provided command; ignored if the media player thread is not running.
     * @param command The command to be processed
     */
    public void handleCommand(final ICommand command) {
        // Main route for commands; a processor is picked by command class on the thread, and
        // commands are dropped while the thread is null.
        if (mMediaPlayerThread != null) {
            mMediaPlayerThread.handleCommand(command);
        }
    }

    void setPlayerInfoFetcher(PlayerInfoFetcher playerInfoFetcher) {
        mPlayerInfoFetcher = playerInfoFetcher;
    }

    /**
     * Set the internal captions renderer.
     */
    void setInternalTextRenderer(InternalCaptionsRenderer textRendererOutput) {
        mInternalTextRenderer = textRendererOutput;
    }

    ProgressListener getProgressListener() {
        return mProgressListener;
    }

    /**
     * On reconnect, resends the current Spotify state; disconnects and a Spotify setup that is not
     * complete are ignored.
     */
    public void onAlexaConnectivityChange(boolean connected) {
        if (connected && mSpotifyInitialized) {
            sendSpotifyUpdateState();
        }
    }

    /**
     * Sets the player's volume to a new value through the volume controller.
     */
    @Deprecated
    public void setVolume(final float volume) {
        // Throws NullPointerException if no volume controller is configured; the new volume goes
        // through the controller rather than straight to the thread.
        Preconditions.checkNotNull(mVolumeController, "Internal AMP error. "
                + "No Default volume controller");
        mVolumeController.setPlayerVolume(volume);
    }

    /**
     * Sets the surface on the MediaPlayer
     */
    public void setSurfaceHolder(@Nullable SurfaceHolder holder) {
        if (mMediaPlayerThread != null) {
            mMediaPlayerThread.setSurfaceHolder(holder);
        }
    }

    /**
     * Sets the new CaptionsListener on the AMP
     */
    public void setCaptionsListener(CaptionsListener listener, Handler handler) {
        // A null listener throws; a null handler is replaced by one on the caller's Looper.
        Preconditions.checkNotNull(listener);
        mInternalTextRenderer.setCaptionsListener(listener, handler == null ? new Handler() : handler);
    }

    /**
     * Set the player's volume to a new value.
     */
    void setPlayerVolume(final float volume) {
        // Applies the volume on the thread; ignored while no thread exists.
        if (mMediaPlayerThread == null) {
            return;
        }
        mMediaPlayerThread.setVolume(volume);
    }

    /**
     * Sets the Spotify device display name.
     * @param spotifyDisplayName display name of spotify device
     * @deprecated use SpotifyDeviceDataManager instead.
     */
    @Deprecated
    public void setSpotifyDisplayName(String spotifyDisplayName) {
        // The data manager is only created in initializeSpotify.
        mSpotifyDeviceDataManager.onSpotifyDeviceDataChange(spotifyDisplayName);
    }

    /**
     * Null until initializeSpotify has run.
     */
    public SpotifyDeviceDataManager getSpotifyDeviceDataManager() {
        return mSpotifyDeviceDataManager;
    }

    public void setSpotifyGuestConnectEnabled(boolean enabled) {
        // Without a commander, which happens when no Spotify configuration was given or after
        // teardown, the request is only logged.
        if (mSpotifyCommander == null) {
            Log.w(TAG, "Spotify is not enabled");
        } else {
            mSpotifyCommander.setGuestConnectEnabled(enabled);
        }
    }
}
