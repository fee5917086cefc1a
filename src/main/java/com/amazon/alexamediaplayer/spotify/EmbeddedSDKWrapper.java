/*
 * Bridges Java code and the native Spotify library. Command methods call a matching native
 * function and report success only when its status equals kSpErrorOk's code. The library calls
 * back into the callback methods, which update the shared spotifyStatus.mState, write audio into
 * the buffer chosen at construction, touch the credentials cache and queue event names. Queued
 * events reach spotifyStatus, in arrival order, only when pumpEventsAndGetState or
 * processPendingEvents drains the queue. setTrackManager must run before any callback that uses
 * the track manager.
 */
package com.amazon.alexamediaplayer.spotify;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexamediaplayer.Properties;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.configuration.SpotifyConfiguration;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.metrics.SpotifyMetrics;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.androidlogutil.nicelogger.LogWritable;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.androidlogutil.nicelogger.filters.ThrottledLogFilter;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class wraps the JNI calls to the embedded Spotify library.
 * This wrapper has a one-to-one mapping of the JNI calls to
 * respective interface calls.
 */
public class EmbeddedSDKWrapper implements NativeSDKWrapper {

    /**
     * Chooses which neighbour slot, mNextTrack or mPrevTrack, handleGetMetadataError replaces.
     */
    enum TrackSelector {
        NEXT, PREV
    }

    private static final String TAG = AMPLogger.tagForClass(EmbeddedSDKWrapper.class);

    // Size of the PCM circular buffer used when the library delivers uncompressed audio.
    private static final int AUDIO_BUFFER_SIZE = 163840;

    private final EmbeddedSDKLoader sdkLoader;
    private final SpotifyStatus spotifyStatus;
    private final CredentialsCache credentialsCache;
    /**
     * Set only by setTrackManager. The compressed-audio, seek and position callbacks dereference
     * it, and so does playbackStatusCallback for compressed audio on the active device, so it must
     * be set first.
     */
    private SpotifyTrackManager trackManager;
    /**
     * The same object is handed to the track manager in setTrackManager, so replacing it
     * afterwards does not reach the track manager.
     */
    private SpotifyWriteProtocol buffer;
    /**
     * Decides whether audio arrives as compressed bytes routed through the track manager or as PCM
     * shorts written here. It must match the buffer's type, because getAudioBuffer casts based on
     * it.
     */
    private boolean audioCompressed;

    // Events coming back from JNI, delivered to the status in order
    private final ConcurrentLinkedQueue<String> eventQueue;

    EmbeddedSDKWrapper(SpotifyStatus spotifyStatus, CredentialsCache credentialsCache, SpotifyConfiguration configuration) {
        // Production path: it creates a fresh event queue and a loader for the configured library
        // variant.
        this(spotifyStatus, credentialsCache, new ConcurrentLinkedQueue<String>(), configuration, new EmbeddedSDKLoader(configuration.getLibraryVariant()));
    }

    EmbeddedSDKWrapper(SpotifyStatus spotifyStatus, CredentialsCache credentialsCache, ConcurrentLinkedQueue<String> queue, SpotifyConfiguration configuration,
                       EmbeddedSDKLoader sdkLoader) {
        this.sdkLoader = sdkLoader;
        this.spotifyStatus = spotifyStatus;
        this.credentialsCache = credentialsCache;
        // Compressed variants get a Vorbis filter that is told whether the Ogg header is expected;
        // other variants get a PCM buffer of AUDIO_BUFFER_SIZE. audioCompressed below records the
        // same test, so the two agree.
        this.buffer = configuration.getLibraryVariant().isCompressed() ?
                new SpotifyVorbisFilter(configuration.getLibraryVariant().isSpotifyOggHeaderExpected()) :
                new AudioDataCircularBuffer(AUDIO_BUFFER_SIZE);
        this.audioCompressed = configuration.getLibraryVariant().isCompressed();
        eventQueue = queue;
    }

    @Override
    public void load() {
        // Must run before any native method is called, since JNI methods need their library
        // loaded.
        sdkLoader.loadSpotifyLibrary();
    }

    void setBuffer(SpotifyWriteProtocol b) {
        // Call this before setTrackManager, because that method passes on whichever buffer is
        // current at the time.
        buffer = b;
    }

    void setAudioCompressed(boolean compressed) {
        // Changes only the flag, not the buffer, so keep it matching the buffer given to
        // setBuffer.
        audioCompressed = compressed;
    }

    public void setTrackManager(SpotifyTrackManager trackManager) {
        this.trackManager = trackManager;
        // Shares the write buffer with the track manager, so both use the same object the audio
        // callbacks write to.
        this.trackManager.setSpotifyWriter(buffer);
    }

    @Override
    public AudioDataBuffer<short[]> getAudioBuffer() {
        // Throws IllegalArgumentException for compressed variants. For PCM, the unchecked cast
        // relies on the buffer being the AudioDataCircularBuffer built by the constructor, unless
        // setBuffer replaced it.
        Preconditions.checkArgument(!audioCompressed, "getAudioBuffer API is only to be used for PCM");
        return (AudioDataBuffer<short[]>) buffer;
    }

    @Override
    public boolean isLoggedIn() { return spotifyStatus.mState.mLoggedIn; }

    @Override
    public String getLibraryVersion() {
        return nativeGetLibraryVersion();
    }

    @Override
    public String getABIDescription() {
        return nativeGetABIDescription();
    }
    
    @Override
    public boolean init(String uid, String uname, String cachePath, String deviceName, byte[] appKey, String ip, int port) {
        // The native log level comes from the persist.amp.log.esdklevel property and defaults to
        // 0. Like every boolean command here, success means the native status equals kSpErrorOk's
        // code.
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeInit(uid, uname, cachePath, deviceName, appKey, Properties.getProperty("persist.amp.log.esdklevel", 0), ip, port);
    }

    @Override
    public boolean shutDown() {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeShutDown();
    }

    @Override
    public boolean pumpEvents() {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativePumpEvents();
    }

    @Override
    public boolean pumpEventsAndGetState(SpotifyPlaybackState state) {
        // The native pump may run callbacks that queue events. Everything queued before and during
        // the pump is then handed to spotifyStatus in FIFO order. The queue is drained even when
        // the pump fails, and only the pump's status decides the result.
        final int errorCode = nativePumpEventsAndGetState(state);
        String eventStr;
        while((eventStr = eventQueue.poll()) != null) {
            spotifyStatus.updateEventAndNotify(eventStr);
        }

        return SpotifyError.kSpErrorOk.getErrorCode() == errorCode;
    }

    public boolean getState(SpotifyPlaybackState state) {
        // Refreshes the given state object in place from the library without draining the event
        // queue.
        final int errorCode = nativeGetState(state);
        return SpotifyError.kSpErrorOk.getErrorCode() == errorCode;
    }

    @Override
    public boolean connectionLoginBlob(String mUserCanonicalName, String mLoginBlob) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeConnectionLoginBlob(mUserCanonicalName, mLoginBlob);
    }

    @Override
    public boolean connectionLoginOauthToken(String oAuth) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeConnectionLoginOauthToken(oAuth);
    }

    @Override
    public boolean connectionLoginPassword(String username, String password) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeConnectionLoginPassword(username, password);
    }

    @Override
    public boolean connectionLoginZeroConf(SpotifyCommand.ConnectResponseCallback callback, String username, String encryptedBlob, String accountReq, int requestId) {
        // The callback gets a response carrying the native status and request ID whether or not
        // the login worked. Only on success is CONNECT_LOGIN queued, and it reaches spotifyStatus
        // at the next drain.
        SpotifyConnectResponse response = new SpotifyConnectResponse();
        int errorCode = nativeConnectionLoginZeroConf(username, encryptedBlob, accountReq);
        response.init(errorCode);
        response.setRequestId(requestId);
        callback.updateConnectResponse(response);

        boolean success = SpotifyError.kSpErrorOk.getErrorCode() == errorCode;
        if (success) {
            eventQueue.add(SpotifyEvents.CONNECT_LOGIN.name());
        }
        return success;
    }

    @Override
    public boolean zeroConfGetVars(SpotifyCommand.ConnectResponseCallback callback, int requestId) {
        SpotifyConnectVars connectVars = new SpotifyConnectVars();
        // The native call fills connectVars, and the status is attached before the callback
        // receives it, so the callback sees the variables and the error together.
        int errorCode = nativeZeroConfGetVars(connectVars);
        connectVars.setToEsdkStatus(errorCode);
        connectVars.setRequestId(requestId);
        callback.updateConnectResponse(connectVars);
        return SpotifyError.kSpErrorOk.getErrorCode() == errorCode;
    }

    @Override
    public boolean connectionLogoutZeroConf(SpotifyCommand.ConnectResponseCallback callback, int requestId) {
        SpotifyConnectResponse response = new SpotifyConnectResponse();
        // Performs the same logout as connectionLogout, but also reports the status through the
        // callback with the request ID.
        int errorCode = nativeConnectionLogout();
        response.init(errorCode);
        response.setRequestId(requestId);
        callback.updateConnectResponse(response);
        return SpotifyError.kSpErrorOk.getErrorCode() == errorCode;
    }

    @Override
    public boolean connectionLogout() {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeConnectionLogout();
    }

    @Override
    public boolean connectionSetConnectivity(ConnectionType c) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeConnectionSetConnectivity(c.getConnectionType());
    }

    @Override
    public boolean playUri(String uri, int startIndex, int startOffset) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativePlayUri(uri, startIndex, startOffset);
    }

    @Override
    public boolean play() {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativePlay();
    }

    @Override
    public boolean pause() {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativePause();
    }

    @Override
    public boolean setBitrateNormal() {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeSetBitrateNormal();
    }

    @Override
    public boolean previous() {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativePrevious();
    }

    @Override
    public boolean next() {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeNext();
    }

    @Override
    public boolean shuffle(boolean value) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeShuffle(value);
    }

    @Override
    public boolean repeat(boolean value) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeRepeat(value);
    }

    @Override
    public boolean updateVolume(int volumePercentage) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeUpdateVolume(volumePercentage);
    }

    @Override
    public boolean seek(long offset) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeSeek(offset);
    }

    @Override
    public boolean setDisplayName(String appDisplayName) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeSetDisplayName(appDisplayName);
    }
    
    @Override
    public String getCanonicalUserName() {
        return nativeGetCanonicalUserName();
    }

    @Override
    public void connectionStatusCallback(int messageId, String event, int mLoggedIn, int mConnected) {
        // ConcurrentLinkedQueue rejects null with NullPointerException, so a null event is queued
        // as an empty string instead.
        if (event == null) {
            event = "";
        }

        // Negative values mean no change, 0 means false and a positive value means true. Example:
        // mLoggedIn 0 with mConnected -1 clears the login flag and the current user and leaves the
        // connected flag as it was.
        if (mLoggedIn >= 0) {
            spotifyStatus.mState.mLoggedIn = mLoggedIn > 0;
            if (mLoggedIn == 0) {
                spotifyStatus.mState.mCurrentUser = "";
            }
        }

        if (mConnected >= 0) {
            spotifyStatus.mState.mConnected = mConnected > 0;
        }

        eventQueue.add(event);

        Log.d(TAG, String.format("connectionCallback from Spotify: msgID %d, event %s, logged On %d, connection %d", messageId, event, mLoggedIn, mConnected));
    }

    @Override
    public void connectionNewCredentialsCallback(String username, String encryptedBlob) {
        Log.d(TAG, "newCredentialsCallback from Spotify");
        // An empty or null user name purges the cache instead of storing credentials.
        if (TextUtils.isEmpty(username)) {
            credentialsCache.purgeCredentialsCache();
        } else {
            credentialsCache.storeCredentials(username, encryptedBlob);
        }
    }

    @Override
    public boolean setDeviceIsGroup(boolean isGroup) {
        return SpotifyError.kSpErrorOk.getErrorCode() == nativeSetDeviceIsGroup(isGroup);
    }
    
    @Override
    public void playbackStatusCallback(int messageId, String event) {
        if (event == null) {
            event = "";
        }
        if (SpotifyEvents.TRACK_CHANGED.name().equals(event)) {
            Log.v(TAG, "Getting Metadata");
            // A track change refreshes the whole state before the event is queued.
            getState(spotifyStatus.mState);
        }
        if (SpotifyEvents.METADATA_CHANGED.name().equals(event)) {
            // Neighbour tracks are fetched by index, 1 for the next and -1 for the previous. A
            // failure on one slot does not stop the fetch of the other.
            int retCode = nativeGetTrackState(spotifyStatus.mState, spotifyStatus.mNextTrack, 1);
            if (SpotifyError.kSpErrorOk.getErrorCode() != retCode) {
                Log.v(TAG, "Error getting Next Track");
                handleGetMetadataError(TrackSelector.NEXT, retCode);
            }
            getState(spotifyStatus.mState);
            retCode = nativeGetTrackState(spotifyStatus.mState, spotifyStatus.mPrevTrack, -1);
            if (SpotifyError.kSpErrorOk.getErrorCode() != retCode) {
                Log.v(TAG, "Error getting Prev Track");
                handleGetMetadataError(TrackSelector.PREV, retCode);
            }
        }
        // Only the PCM buffer is flushed here; for compressed audio, events go to the track
        // manager below.
        if (SpotifyEvents.AUDIO_FLUSH.name().equals(event) && !audioCompressed) {
            Log.d(TAG, "Flushing Spotify AudioBuffer.");
            buffer.clear();
        }
        if (audioCompressed && spotifyStatus.isActiveDevice()) {
            // valueOf throws IllegalArgumentException for any string that names no SpotifyEvents
            // constant, so this path needs recognised event names.
            trackManager.onEvent(SpotifyEvents.valueOf(event), spotifyStatus);
        }
        // The event is queued after the state updates above, so the status sees the refreshed
        // metadata when the event is drained.
        eventQueue.add(event);
    }

    void handleGetMetadataError(TrackSelector track, int errorCode) {
        // Only kSpErrorUnavailable replaces the slot; any other error keeps the track already
        // stored there.
        if (errorCode == SpotifyError.kSpErrorUnavailable.getErrorCode()) {
            Log.d(TAG, "track requested is not available");
            SpotifyPlaybackState.Track nilTrack = new SpotifyPlaybackState.Track();
            // Placeholder track with zero duration stands in for the unavailable one
            nilTrack.mDurationMs = 0L;
            if (track == TrackSelector.NEXT) {
                spotifyStatus.mNextTrack = nilTrack;
            } else if (track == TrackSelector.PREV) {
                spotifyStatus.mPrevTrack = nilTrack;
            }
        }
    }

    @Override
    public int playbackAudioCallback(short[] samples, int numSamples, int sampleRateInHz, int numChans, long[] position) {
        // The incoming format is compared with the stored one before it is overwritten. Example:
        // stored 44100 Hz with 2 channels and a call at 48000 Hz with 2 channels queues
        // AUDIO_FORMAT_CHANGED; a following call at 48000 Hz queues nothing.
        boolean send_event = (sampleRateInHz != spotifyStatus.mState.getSampleRate())
                        || (numChans != spotifyStatus.mState.getNumChannels());
        spotifyStatus.mState.setSampleRate(sampleRateInHz);
        spotifyStatus.mState.setNumChannels(numChans);

        if (send_event) {
            eventQueue.add(SpotifyEvents.AUDIO_FORMAT_CHANGED.name());
        }

        // notify that we're playing audio
        if (numSamples > 0) {
            eventQueue.add(SpotifyEvents.AUDIO_SAMPLES_DELIVERED.name());
        }

        // The write count the buffer reports is the value this callback returns to the native
        // side.
        int size = buffer.write(samples, 0, numSamples);

        if (position != null && position.length > 0) {
            // Report the current buffer size back to the caller.
            position[0] = buffer.size();
        }
        return size;
    }

    @Override
    public void playbackApplyVolumeCallback(long volume, boolean voiceInteractionSpeaking, String eventStr) {
        Log.i(TAG, String.format("playbackApplyVolumeCallback from Spotify: volume %d, remote %b", volume, voiceInteractionSpeaking));
        // The volume is stored on every call, but the event is queued only while voice interaction
        // is speaking.
        spotifyStatus.mState.mVolume = volume;
        if (voiceInteractionSpeaking) {
            eventQueue.add(eventStr);
        }
    }

    @Override
    public void playbackSeekCallback(long position, String event) {
        Log.i(TAG, String.format("playbackSeekCallback from Spotify: position in ms %d :  handleEvent %s", position, event));
        // The offset is stored before the track manager hears SEEK, so it reads the new position
        // from spotifyStatus.
        spotifyStatus.mState.mOffset = position;
        if (audioCompressed) {
            trackManager.onEvent(SpotifyEvents.SEEK, spotifyStatus);
        }
        eventQueue.add(event);
    }

    /**
     * This is invoked asynchronously from the Spotify ESDK, in response to an asynchronous error.
     *
     * @param errorCode that represents an error
     * @param description string description of an error
     */
    public void errorCallback(int errorCode, String description) {
        // A null description is logged as an empty string.
        description = Optional.fromNullable(description).or("");
        Log.i(TAG, String.format("Spotify asynchronous error reported:  %d, %s", errorCode, description));

        handleESDKError(errorCode);
    }

    void handleESDKError(int errorCode) {
        // The status is updated from the raw code first, so even codes that SpotifyError does not
        // know change it. Unknown codes then stop here without recording metrics.
        spotifyStatus.setStateFromAsyncError(errorCode);

        SpotifyError error = SpotifyError.fromCode(errorCode);
        if (error == null) {
            Log.wtf(TAG, "Unknown SpotifyError for code: " + errorCode);
            return;
        }

        switch (error) {
            // Both login failures purge stored credentials and record LOGIN_FAILED. Like every
            // known error they also record GENERAL_ERROR below, so a bad-credentials error is
            // counted in both metrics.
            case kSpErrorLoginBadCredentials:
                /* some fall-through here is ok */
            case kSpErrorGeneralLoginError:
                Log.i(TAG, String.format("login error [%s]. purging credentials cache", error.toString()));
                credentialsCache.purgeCredentialsCache();
                Metrics.getMetricsManager().recordOccurrence(SpotifyMetrics.LOGIN_FAILED.withQualifiers(error.name()));
                break;
            default:
                Log.i(TAG, "No explicit handling for error type: " + error);
                break;
        }

        Metrics.getMetricsManager().recordOccurrence(SpotifyMetrics.GENERAL_ERROR.withQualifiers(error.name()));
    }

    public static String convertUTF8String(byte[] arg) {
        // UTF-8 is required on every Java platform, so the empty-string fallback should not be
        // reached. A null array still throws NullPointerException from the String constructor.
        String encoding = StandardCharsets.UTF_8.name();
        try {
            return new String(arg, encoding);
        } catch (UnsupportedEncodingException e) {
            Log.wtf(TAG, String.format("unsupported encoding '%s' trying to convert String to modified " +
                    "UTF8", encoding));

            // return nothing on failure
            return "";
        }
    }

    public boolean playbackCompressedAudioCallback(byte[] audio_data, int length) {
        try {
            // The track manager is told of AUDIO_DATA before the bytes are written. Any exception
            // from either step is logged and reported as false, and a zero write count also
            // reports false.
            trackManager.onEvent(SpotifyEvents.AUDIO_DATA, spotifyStatus);
            return buffer.write(audio_data, 0, length) != 0;
        } catch (Exception e) {
            Log.e(TAG, "Exception buffering Vorbis data:", e);
            return false;
        }
    }

    /**
     * Keeps position logging quiet while reports follow elapsed time. A report is logged only when
     * its change differs from the elapsed milliseconds by more than TOLERANCE_RATIO of them,
     * unless the property forces logging of every report.
     */
    private static class PositionLogger {

        private static final float TOLERANCE_RATIO = 0.1f;
        /**
         * The property is read once, when the class loads.
         */
        private static final boolean ALWAYS_LOG = Properties.getProperty("persist.amp.log.spotifyposition", false);

        private int reportsSkipped = 0;
        private int lastReported = -1;
        private long lastTime = -1l;

        private final LogWritable LOGGER;

        PositionLogger() {
            final NiceLogger nicelogger = AMPLogger.loggerForClass(EmbeddedSDKWrapper.class);
            if (ALWAYS_LOG) {
                LOGGER = nicelogger;
            } else {
                LOGGER = nicelogger.withFilter(new ThrottledLogFilter(10, 1000, 1));
            }
        }

        void logPosition(int currentReport) {
            if (ALWAYS_LOG) {
                logHelper(currentReport);
                return;
            }

            final long now = SystemClock.elapsedRealtime();
            final long delta = now - lastTime; // expected change in reported position
            final int actualChange = currentReport - lastReported;

            // Example: with 1000 ms elapsed and a last report of 10000, a report of 11050 differs
            // by 50, which is within 100, so it is only counted. A report of 12000 differs by 1000
            // and is logged.
            if (Math.abs(actualChange - delta) > (delta * TOLERANCE_RATIO)) {
                logHelper(currentReport);
            } else {
                reportsSkipped++;
            }

            // These are updated on every call, logged or not, so each report is compared with the
            // one just before it.
            lastTime = now;
            lastReported = currentReport;
        }

        private void logHelper(int currentReport) {
            LOGGER.i("Reported Spotify position: %dms. [%s]", currentReport, logsSkippedMessage());
            // The skip count restarts after each logged report.
            reportsSkipped = 0;
        }

        private String logsSkippedMessage() {
            return ALWAYS_LOG ? "always logging" : String.format("skipped %d consistent reports", reportsSkipped);
        }
    }

    // Reports the current playback position as computed by the track manager.
    public int playbackRequestCurrentPositionCallback() {
        // The logger never changes the value; it only decides whether to log it.
        int result = trackManager.getReportedPosition(spotifyStatus);
        POSITION_LOGGER.logPosition(result);
        return result;
    }

    /**
     * Static, so the comparison history is shared by every wrapper instance in the process.
     */
    private static final PositionLogger POSITION_LOGGER = new PositionLogger();

    public SpotifyPlaybackState getPlaybackState() {
        // Returns the live state object that the callbacks mutate, not a snapshot.
        return spotifyStatus.mState;
    }

    @Override
    public void processPendingEvents() {
        // Events are delivered only after a successful state refresh. If getState fails, they stay
        // queued for the next call or pump.
        if (!eventQueue.isEmpty()) {
            boolean success = getState(spotifyStatus.mState);
            if (success) {
                String eventStr;
                while ((eventStr = eventQueue.poll()) != null) {
                    spotifyStatus.updateEventAndNotify(eventStr);
                }
            }
        }
    }

    private native int nativeGetState(SpotifyPlaybackState out_state);

    private native int nativePumpEventsAndGetState(SpotifyPlaybackState out_state);

    private native int nativeConnectionLoginBlob(String userCanonicalName, String loginBlob);

    private native int nativeConnectionLoginOauthToken(String token);

    private native int nativeConnectionLoginZeroConf(String username, String encrBlob, String brandDisplayName);

    private native int nativeZeroConfGetVars(SpotifyConnectVars vars);

    private native int nativeInit(String uid, String uname, String cachePath, String deviceName, byte[] appKey, int logLevel, String ip, int port);

    private native String nativeGetLibraryVersion();

    private native String nativeGetABIDescription();

    private native int nativeShutDown();

    private native int nativePumpEvents();

    private native int nativeConnectionLoginPassword(String username, String password);

    private native int nativeConnectionLogout();

    private native int nativeConnectionSetConnectivity(int connectionType);

    private native int nativePlayUri(String uri, int index, int mSeconds);

    private native int nativePlay();

    private native int nativePause();

    private native int nativeSetBitrateNormal();

    private native int nativePrevious();

    private native int nativeNext();

    private native int nativeShuffle(boolean shuffle);

    private native int nativeRepeat(boolean repeat);

    private native int nativeSeek(long mSeconds);

    private native int nativeUpdateVolume(int volume);

    private native int nativeSetDisplayName(String displayName);

    private native String nativeGetCanonicalUserName();

    private native int nativeSetDeviceIsGroup(boolean deviceIsGroup);

    /**
     * Index 1 selects the next track and -1 the previous one, as playbackStatusCallback uses it.
     */
    private native int nativeGetTrackState(SpotifyPlaybackState state, SpotifyPlaybackState.Track track, int index);
}
