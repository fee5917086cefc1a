/*
 * Puts a Spotify playback engine behind a command API: almost every public method builds a
 * SpotifyCommand and passes it through queueCommand, which hands it to the SpotifyEventLoop's
 * worker thread. init must run before any command has effect, unless the package-private
 * constructor supplied the collaborators. init builds the status, the event loop and its unstarted
 * thread, the network monitor, the guest-connect helper, and a track action handler chosen by WHA
 * mode. The worker thread starts lazily: the first command that triggers initialization starts it,
 * then queues display name, optional bitrate and group-flag commands ahead of itself. shutDown
 * stops the monitor, the loop, the media session observer and guest connect, in that order.
 */
package com.amazon.alexamediaplayer.spotify;

import android.content.Context;
import android.media.session.MediaSessionManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners.SpotifyEventListenerRegistry;
import com.amazon.alexamediaplayer.configuration.SpotifyConfiguration;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.common.collect.Range;

public class SpotifyCommander {

    private static final String TAG = AMPLogger.tagForClass(SpotifyCommander.class);

    private SpotifyStatus mSpotifyStatus;
    private SpotifyEventLoop mSpotifyEventLoop;
    private final SpotifyConfiguration mConfig;
    private SpotifyNetworkMonitor mNetworkMonitor;
    private SpotifyGuestConnectHelper mSpotifyGuestConnectHelper;
    private MediaSessionObserver mMediaSessionObserver;
    /**
     * Defaults to true; while false, setDiscoverable does nothing.
     */
    private boolean guestConnectEnabled = true;
    /**
     * True only while executeESDKInitializationCommands runs inside queueCommand; while set, a
     * command that finds the loop not ready is dropped, even one that would trigger
     * initialization.
     */
    private volatile boolean currentlyInitializing = false;
    /**
     * Source of the display name sent during initialization; init replaces whatever the
     * constructor stored.
     */
    private SpotifyDeviceDataManager deviceDataManager;
    private DefaultDisplayNameProvider defaultDisplayNameProvider;

    /**
     * Stores only the configuration; every other collaborator stays null until init, so
     * queueCommand drops commands until then because mSpotifyEventLoop is null.
     */
    public SpotifyCommander(SpotifyConfiguration config) {
        mConfig = config;
    }

    /**
     * Takes ready-made collaborators in place of the ones init would build; mMediaSessionObserver
     * stays null on this path.
     */
    SpotifyCommander(SpotifyStatus status,
                     SpotifyEventLoop loop,
                     SpotifyNetworkMonitor networkMonitor,
                     SpotifyGuestConnectHelper spotifyGuestConnectHelper,
                     SpotifyConfiguration config,
                     DefaultDisplayNameProvider defaultDisplayNameProvider,
                     SpotifyDeviceDataManager deviceDataManager) {
        mSpotifyStatus = status;
        mSpotifyEventLoop = loop;
        mNetworkMonitor = networkMonitor;
        mSpotifyGuestConnectHelper = spotifyGuestConnectHelper;
        mConfig = config;

        this.defaultDisplayNameProvider = defaultDisplayNameProvider;
        this.deviceDataManager = deviceDataManager;
    }

    public void init(Context context,
                     SpotifyEventListenerRegistry spotifyEventListenerRegistry,
                     Handler handler,
                     CredentialsCache credentialsCache,
                     MainPlayer player,
                     SpotifyDeviceDataManager deviceDataManager) {
        Log.d(TAG, String.format("Initializing Spotify with configuration: %s.", mConfig.toString()));

        // Overrides any manager given to the constructor.
        this.deviceDataManager  = deviceDataManager;
        mSpotifyStatus = new SpotifyStatus(spotifyEventListenerRegistry, handler);
        // The observer is only needed by WhaTrackActionHandler, so outside WHA mode it is never
        // created.
        MediaSessionObserver mediaSessionObserver =
                mConfig.isWhaMode() ? createMediaSessionObserver(context) : null;

        defaultDisplayNameProvider = new DefaultDisplayNameProvider(mConfig.getModelName());

        // The thread is built here but not started; setSpotifyEventLoopThread throws if this loop
        // already has a thread, and starting waits for queueCommand.
        mSpotifyEventLoop = new SpotifyEventLoop(mSpotifyStatus, credentialsCache, mConfig, player);
        SpotifyEventLoopThread spotifyEventLoopThread = new SpotifyEventLoopThread(mSpotifyEventLoop, mSpotifyStatus, mConfig, defaultDisplayNameProvider);
        mSpotifyEventLoop.setSpotifyEventLoopThread(spotifyEventLoopThread);

        // Built now, but initialize() is deferred to executeESDKInitializationCommands, on the
        // first initializing command.
        mNetworkMonitor = new SpotifyNetworkMonitor(context, (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE), this);

        mSpotifyGuestConnectHelper = new SpotifyGuestConnectHelper(context, this);
        // The cast holds because the four-argument SpotifyEventLoop constructor always creates an
        // EmbeddedSDKWrapper.
        final EmbeddedSDKWrapper embeddedSdk = (EmbeddedSDKWrapper) mSpotifyEventLoop.getEmbeddedSDKWrapper();

        // WHA mode routes track actions through the media session observer and device data;
        // otherwise they go to the local MainPlayer.
        final TrackActionHandler trackActionHandler =
                mConfig.isWhaMode() ? new WhaTrackActionHandler(handler, mediaSessionObserver, this, deviceDataManager) :
                        new LocalTrackActionHandler(player, handler, this);

        final SpotifyTrackManager trackManager = new SpotifyTrackManager(trackActionHandler);
        if (embeddedSdk != null) {
            embeddedSdk.setTrackManager(trackManager);
        }
    }

    public SpotifyStatus getSpotifyStatus() {
        return mSpotifyStatus;
    }

    /**
     * The buffer belongs to the SDK wrapper held by the event loop.
     */
    public AudioDataBuffer<short[]> getAudioBuffer() {
        return mSpotifyEventLoop.getAudioBuffer();
    }

    /**
     * The network monitor is stopped first; mSpotifyEventLoop.shutDown can block for up to ten
     * seconds while it joins the worker thread.
     */
    public void shutDown() {
        if (mNetworkMonitor != null) {
            mNetworkMonitor.shutDown();
        }

        mSpotifyEventLoop.shutDown();
        tearDownMediaSessionObserver();
        mSpotifyGuestConnectHelper.teardown();
    }

    /**
     * Any earlier observer is torn down first, so only the newest one stays registered and tracked
     * in mMediaSessionObserver.
     */
    private MediaSessionObserver createMediaSessionObserver(Context context) {
        tearDownMediaSessionObserver();
        final MediaSessionManager mediaSessionManager =
                (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);

        mMediaSessionObserver = new MediaSessionObserver(mediaSessionManager);
        mMediaSessionObserver.initialize();
        return mMediaSessionObserver;
    }

    void tearDownMediaSessionObserver() {
        if (mMediaSessionObserver != null) {
            mMediaSessionObserver.tearDown();
            mMediaSessionObserver = null;
        }
    }

    /**
     * Runs once, right after the worker thread starts. Each command sits in its own try block, so
     * a failure in one still lets the later ones be queued. A null display name from the manager
     * is replaced by the default inside setDisplayName.
     */
    void executeESDKInitializationCommands() {
        Log.d(TAG, "initializing network monitor");
        mNetworkMonitor.initialize();
        try {
            Log.d(TAG, "initialization; setting display name");
            setDisplayName(deviceDataManager.getDeviceDisplayName());
        } catch (SpotifyException e) {
            Log.e(TAG, "Spotify exception while updating display name", e);
        }
        if (mConfig.isBitrateFixed()) {
            try {
                Log.d(TAG, "initialization, setting bitrate to normal");
                setBitrateNormal();
            } catch (SpotifyException e) {
                Log.e(TAG, "Spotify exception while setting normal bitrate", e);
            }
        }
        try {
            Log.d(TAG, "initialization; setting wha mode flag");
            setDeviceIsGroup(mConfig.isWhaMode());
        } catch (SpotifyException e) {
            Log.e(TAG, "Spotify exception while setting is group", e);
        }
    }

    /**
     * Synchronized, so only one thread at a time can take the initialization path. If the loop is
     * not ready, only a command whose triggersESDKInitialization() is true can start it. After a
     * successful start, the command itself is queued last.
     */
    synchronized void queueCommand(SpotifyCommand command) {
        // Before init, or with no loop injected, the command is silently dropped.
        if (mSpotifyEventLoop == null) {
            return;
        }

        if (!mSpotifyEventLoop.readyForCommands()) {
            if (currentlyInitializing || !command.triggersESDKInitialization()) {
                Log.i(TAG, "Attempted to enqueue a command on Spotify while Spotify is not initialized");
                return;
            }

            Log.i(TAG, "initializing spotify event loop");
            // Returns false when there is no thread, the thread was already started, or the status
            // is not UNINITIALIZED. For example, after shutDown the thread reference is null, so
            // the loop cannot be restarted.
            if (!mSpotifyEventLoop.ensureEventLoopInitialized()) {
                Log.e(TAG, "couldn't initialize spotify.");
                return;
            }

            try {
                currentlyInitializing = true;
                Log.i(TAG, "executing esdk initialization commands");
                // The setter calls below re-enter this method on the same thread, which is allowed
                // because Java monitors are reentrant. The loop is now PENDING_INITIALIZATION and
                // therefore ready, so those commands go straight into the queue ahead of the
                // triggering command.
                executeESDKInitializationCommands();
            } finally {
                Log.i(TAG, "finished initialization commands");
                // Reset in finally, so an exception from the initialization commands cannot leave
                // the flag stuck true.
                currentlyInitializing = false;
            }
        }

        mSpotifyEventLoop.queueCommand(command);
    }

    public void loginBlob(String username, String blobString) throws SpotifyException {
        queueCommand(new LoginBlobCommand(username, blobString));
    }

    public void loginOauthToken(String accessToken) throws SpotifyException {
        queueCommand(new LoginOauthTokenCommand(accessToken));
    }

    public void loginPassword(String username, String password) throws SpotifyException {
        queueCommand(new LoginPasswordCommand(username, password));
    }

    public void logout() throws SpotifyException {
        queueCommand(new LogoutCommand());
    }

    public void setConnectivity(ConnectionType connectionState) throws SpotifyException {
        queueCommand(new SetConnectivityCommand(connectionState));
    }

    public void playUri(String spotifyUri, int index, int positionMs) throws SpotifyException {
        queueCommand(new PlayUriCommand(spotifyUri, index, positionMs));
    }

    public interface PlayResponseCallback {
        public void onSuccess();
        public void onError();
    }

    public void play(PlayResponseCallback callback) throws SpotifyException {
        queueCommand(new PlayCommand(callback));
    }

    public void pause() throws SpotifyException {
        // The PauseCommand is told whether the device is in WHA mode.
        queueCommand(new PauseCommand(mConfig.isWhaMode()));
    }

    public void previous() throws SpotifyException {
        queueCommand(new PreviousCommand());
    }

    public void next() throws SpotifyException {
        queueCommand(new NextCommand());
    }

    public void shuffle(boolean shuffle) throws SpotifyException {
        queueCommand(new ShuffleCommand(shuffle));
    }

    public void repeat(boolean repeat) throws SpotifyException {
        queueCommand(new RepeatCommand(repeat));
    }

    public void updateVolume(int volumeScaleFactor) throws SpotifyException {
        queueCommand(new UpdateVolumeCommand(volumeScaleFactor));
    }

    public void seek(long positionMs) throws SpotifyException {
        queueCommand(new SeekCommand(positionMs));
    }

    public void setBitrateNormal() throws SpotifyException {
        queueCommand(new SetBitrateNormalCommand());
    }

    /**
     * A null or empty name falls back to the default derived from the configured model name, so a
     * name is always sent.
     */
    public void setDisplayName(String displayName) throws SpotifyException {
        if (TextUtils.isEmpty(displayName)) {
            displayName = defaultDisplayNameProvider.getDefaultDisplayName();
        }

        queueCommand(new SetDisplayNameCommand(displayName));
    }

    public void loginSpotifyConnect(SpotifyCommand.ConnectResponseCallback callback,
                                    String authHeader,
                                    String authTypeHeader,
                                    String username,
                                    int spotifyPort) throws SpotifyException {
        queueCommand(new LoginSpotifyConnectCommand(callback, authHeader, authTypeHeader, username, spotifyPort));
    }

    /**
     * Acts directly on the guest-connect helper instead of queueing a command. The port is only
     * used when registering; passing false tears the registration down.
     */
    public void setDiscoverable(boolean discoveryCapable, int port) throws SpotifyException {
        if (guestConnectEnabled && mSpotifyGuestConnectHelper != null) {
            if (discoveryCapable) {
                mSpotifyGuestConnectHelper.registerSpotifyConnectService(port);
            } else {
                mSpotifyGuestConnectHelper.teardown();
            }
        }
    }

    public void spotifyConnectGetVars(SpotifyCommand.ConnectResponseCallback callback, int spotifyPort) throws SpotifyException {
        queueCommand(new SpotifyConnectGetVarsCommand(callback, spotifyPort));
    }

    public void logoutSpotifyConnect(SpotifyCommand.ConnectResponseCallback callback, int spotifyPort) throws SpotifyException {
        queueCommand(new LogoutCommandSpotifyConnect(callback, spotifyPort));
    }

    void setDeviceIsGroup(boolean isGroup) throws SpotifyException {
        queueCommand(new SetDeviceIsGroupCommand(isGroup));
    }

    /**
     * Disabling tears down any registration at once. Re-enabling does not re-register, so
     * setDiscoverable(true, port) has to be called again.
     */
    public void setGuestConnectEnabled(boolean guestConnectEnabled) {
        this.guestConnectEnabled = guestConnectEnabled;
        if (!guestConnectEnabled && mSpotifyGuestConnectHelper != null) {
            mSpotifyGuestConnectHelper.teardown();
        }
    }

    boolean getGuestConnectEnabled() {
        return guestConnectEnabled;
    }

    void setSpotifyGuestConnectHelper(SpotifyGuestConnectHelper spotifyGuestConnectHelper) {
        this.mSpotifyGuestConnectHelper = spotifyGuestConnectHelper;
    }

    /**
     * True when the configured library variant is a compressed one.
     */
    public boolean useCompressedAudio() {
        return mConfig.getLibraryVariant().isCompressed();
    }

    Range<Integer> getGuestConnectPortRange() {
        return mConfig.getGuestConnectPortRange();
    }
}
