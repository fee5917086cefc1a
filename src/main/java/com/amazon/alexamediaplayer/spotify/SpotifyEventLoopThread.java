/*
 * Runs the embedded SDK on its own thread. run loads and initializes the native library with a
 * fresh random identifier and a display name, then calls step until it returns false, and finally
 * clears the queue and shuts the SDK down. Other threads hand work in through queueCommand, which
 * wraps each command with an expiry time. Each step pumps SDK events, refreshing the shared player
 * state at most every 600 ms unless playing, and then drains the queue through
 * processQueuedCommands. A ShutDownCommand reaching the head of the queue ends the loop, and the
 * owning event loop's status moves to INITIALIZED after init and back to UNINITIALIZED when run
 * finishes.
 */
package com.amazon.alexamediaplayer.spotify;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexamediaplayer.configuration.SpotifyConfiguration;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.metrics.SpotifyMetrics;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * The SpotifyEventLoopThread processes the events and commands for the SpotifyEventLoop by polling and dispatching events and processing the commands in the queue
 */
public class SpotifyEventLoopThread extends Thread {
    private static final String TAG = AMPLogger.tagForClass(SpotifyEventLoopThread.class);
    // Duration in ms that a Queued SpotifyCommand is valid
    static final long QUEUE_COMMAND_EXPIRATION_MILLIS = TimeUnit.SECONDS.toMillis(8);
    // Wait for 20 ms between event pumps when no state update is due
    private static final int EVENT_LOOP_IDLE_WAIT_MS = 20;
    /**
     * Minimum gap between full state refreshes while not playing; with the last refresh at 500 and
     * now at 1000, 500 < 600, so step only pumps events and sleeps.
     */
    static final long TARGET_MS_BETWEEN_STATE_UPDATES = 600;
    /**
     * Passed to BigInteger.toString as the radix, not as a length; each base-32 digit carries 5
     * bits, so 130 random bits give at most 26 characters.
     */
    private static final int UNIQUE_ID_LENGTH = 32;
    private static final int UNIQUE_ID_NUM_BITS = 130;

    private SpotifyEventLoop mSpotifyEventLoop;

    private NativeSDKWrapper mSdk;
    private final SpotifyStatus mSpotifyStatus;
    private final SpotifyConfiguration spotifyConfiguration;
    private final DefaultDisplayNameProvider defaultDisplayNameProvider;
    private long mLatestStateUpdateTime;
    /**
     * Filled by queueCommand on caller threads and drained by this thread; the concurrent queue
     * lets both sides touch it without sharing a lock.
     */
    final ConcurrentLinkedQueue<SpotifyCommandHolder> mCommandQueue = new ConcurrentLinkedQueue<>();

    SpotifyEventLoopThread(final SpotifyEventLoop spotifyEventLoop, final SpotifyStatus spotifyStatus, final SpotifyConfiguration spotifyConfiguration, final DefaultDisplayNameProvider defaultDisplayNameProvider) {
        mSpotifyEventLoop = spotifyEventLoop;
        setName(SpotifyEventLoopThread.class.getSimpleName());
        // The wrapper is fetched once here, and every later SDK call on this thread uses this
        // reference.
        mSdk = mSpotifyEventLoop.getEmbeddedSDKWrapper();
        mSpotifyStatus = spotifyStatus;
        this.spotifyConfiguration = spotifyConfiguration;
        this.defaultDisplayNameProvider = defaultDisplayNameProvider;
    }

    /**
     * The new command sees a snapshot of the commands already queued, in queue order, and can
     * refuse to join; a refused command is not queued and false is returned. Synchronized so two
     * enqueues are checked one at a time, though the event thread may still remove entries
     * meanwhile.
     */
    public synchronized boolean queueCommand(final SpotifyCommand command) {
        if (!command.allowEnqueue(ImmutableList.copyOf(Collections2.transform(mCommandQueue, new Function<SpotifyCommandHolder, SpotifyCommand>() {
            @Nullable
            @Override
            public SpotifyCommand apply(SpotifyCommandHolder input) {
                return input.getCommand();
            }
        })))) {
            Log.i(TAG, "Command not allowed to enqueue. Command: " + command.getClass().getSimpleName());
            return false;
        }
        Log.i(TAG, "Enqueuing command: " + command.getClass().getSimpleName());

        // The expiry is absolute uptime, e.g. elapsedRealtime 100000 gives expiration 108000.
        SpotifyCommandHolder spotifyCommandHolder = new SpotifyCommandHolder(command, SystemClock.elapsedRealtime() + QUEUE_COMMAND_EXPIRATION_MILLIS);
        mCommandQueue.add(spotifyCommandHolder);
        return true;
    }

    /**
     * Works from the head with peek and polls only once a command will run or is dropped, so a
     * command waiting for login stays at the head and holds back everything behind it. Returns
     * false only when the head is a ShutDownCommand, which is left in place for run to clear.
     */
    boolean processQueuedCommands() {
        SpotifyCommandHolder commandHolder;
        for (commandHolder = mCommandQueue.peek(); commandHolder != null && !(commandHolder.getCommand() instanceof ShutDownCommand); commandHolder = mCommandQueue
                .peek()) {


            Log.d(TAG, "Spotify poll: " + commandHolder);

            final SpotifyCommand command = commandHolder.getCommand();

            if (command.waitForLoggedIn()) {
                // if Spotify SDK is not yet logged in, and the command requires it to be, and the command has not expired, wait
                if (!mSdk.isLoggedIn()) {
                    Log.v(TAG, "ESDK not logged in, but command requires esdk to be logged in");
                    // Within its window the command stays queued and true keeps the loop going, so
                    // the next step retries after another pump; with expiration 108000, now 107500
                    // waits, while now 108001 drops it.
                    if (commandHolder.getExpiration() >= SystemClock.elapsedRealtime()) {
                        return true;
                    } else {
                        Log.e(TAG, "Command expired: " + command);
                        // Records 0 for a command dropped while waiting for login; 1 is recorded
                        // below when login was already in place.
                        Metrics.getMetricsManager().recordCount(SpotifyMetrics.WAIT_FOR_LOGGED_IN_COMMAND_SUCCESS, 0d);
                        mCommandQueue.poll();
                        continue;
                    }
                }
                Metrics.getMetricsManager().recordCount(SpotifyMetrics.WAIT_FOR_LOGGED_IN_COMMAND_SUCCESS, 1d);
            }

            try {
                // Removed before call so a command that throws is not left at the head and retried
                // on every step.
                mCommandQueue.poll();

                command.setSdk(mSdk);
                command.call();
            } catch (Exception e) {
                Log.wtf(TAG, "Exception caught during Spotify command call", e);
            }

            // Lets the SDK handle events the command produced before the next command runs.
            mSdk.processPendingEvents();
        }

        // commandHolder is the last entry peeked: null means the queue was emptied, so keep
        // running; a ShutDownCommand means stop.
        return commandHolder == null || !(commandHolder.getCommand() instanceof ShutDownCommand);
    }

    /**
     * Step through the main event loop once
     *
     * @return true if more steps should be performed, false to terminate
     */
    boolean step() {
        // Captured before pumping so the active-to-inactive change can be detected after the state
        // refresh.
        final boolean isInitiallyPlaying = mSpotifyStatus.mState.mActiveDevice;


        if (mSpotifyStatus.guestConnectAttemptStarted()) {
            //ensure we process an event (eg. Login) immediately after a guest connection attempt starts
            mSpotifyStatus.setPumpEventsAfterGuestConnect();
        }

        long currentUpTime = SystemClock.elapsedRealtime();
        // While playing, every step refreshes state; otherwise a refresh happens at most once per
        // TARGET_MS_BETWEEN_STATE_UPDATES.
        final boolean updateState = mSpotifyStatus.mState.mPlaying || currentUpTime - mLatestStateUpdateTime >= TARGET_MS_BETWEEN_STATE_UPDATES;

        final boolean pumpResult;
        if (updateState) {
            mLatestStateUpdateTime = currentUpTime;
            // Fills mSpotifyStatus.mState in place; the timestamp is taken before the call.
            pumpResult = mSdk.pumpEventsAndGetState(mSpotifyStatus.mState);
        } else { // otherwise just pump events;
            pumpResult = mSdk.pumpEvents();
            mSdk.processPendingEvents();

            try {
                // Idle steps sleep 20 ms so the loop does not spin; an interrupt just ends the
                // sleep early and is logged only when no shutdown is pending.
                Thread.sleep(EVENT_LOOP_IDLE_WAIT_MS);
            } catch (InterruptedException e) {
                if (mSpotifyEventLoop.getEventLoopStatus() != SpotifyEventLoop.EventLoopStatus.PENDING_SHUTDOWN) {
                    Log.wtf(TAG, "SpotifyEventLoopThread was interrupted " + e.toString());
                }
            }
        }

        // A failed pump ends the loop, after which run clears the queue and shuts the SDK down.
        if (!pumpResult) {
            Log.wtf(TAG, "Spotify pumpEvents failed.");
            return false;
        }

        // The device was active at the start of this step and no longer is, so the stored track
        // state is cleared.
        if (isInitiallyPlaying && !mSpotifyStatus.mState.mActiveDevice) {
            mSpotifyStatus.resetTrackState();
        }

        // While a guest connect attempt is under way, queued commands are left untouched and the
        // loop keeps running.
        return mSpotifyStatus.guestConnectAttemptStarted() || processQueuedCommands();
    }

    @Override
    public void run() {
        // On Android's scale lower numbers mean higher priority, so 1 is just below the default of
        // 0.
        android.os.Process.setThreadPriority(1);
        // Must come first: the ABI, version and init calls below all need the native library
        // loaded.
        mSdk.load();

        final String abiDescription = mSdk.getABIDescription();
        Log.d(TAG, String.format("Native ABI is [%s]", abiDescription));

        final String version = mSdk.getLibraryVersion();
        Log.i(TAG, String.format("Spotify eSDK Version is [%s]", version));

        // A new random identifier is made on every run.
        String uuid = getUniqueId();
        String displayName = getDisplayName();
        if (mSdk.init(uuid, displayName, spotifyConfiguration.getModelName(), spotifyConfiguration.getBrandName(),
                spotifyConfiguration.getAppKey(), spotifyConfiguration.getClientId(), spotifyConfiguration.getProductId())) {
            Log.d(TAG, "Spotify Embedded SDK initialized");
            Metrics.getMetricsManager().recordCount(SpotifyMetrics.INIT_FAILURE, 0d);
            mSpotifyEventLoop.setEventLoopStatus(SpotifyEventLoop.EventLoopStatus.INITIALIZED);


            while (step()) {
                Thread.yield();
            }

            // Drops whatever is left, including the ShutDownCommand that stopped the loop.
            mCommandQueue.clear();

            boolean shutdownSuccessful = mSdk.shutDown();
            mSpotifyEventLoop.setEventLoopStatus(SpotifyEventLoop.EventLoopStatus.UNINITIALIZED);

            Log.d(TAG, "Spotify shut down: " + shutdownSuccessful);

        } else {
            Log.wtf(TAG, "Spotify Embedded SDK initialization FAILED");
            Metrics.getMetricsManager().recordCount(SpotifyMetrics.INIT_FAILURE, 1d);
            mSpotifyEventLoop.setEventLoopStatus(SpotifyEventLoop.EventLoopStatus.UNINITIALIZED);

        }
    }

    private String getUniqueId() {
        SecureRandom randomGenerator = new SecureRandom();
        return new BigInteger(UNIQUE_ID_NUM_BITS, randomGenerator).toString(UNIQUE_ID_LENGTH);
    }

    String getDisplayName() {
        // Uses the configured name unless it is null or empty, then falls back to the default
        // provider.
        return TextUtils.isEmpty(spotifyConfiguration.getDisplayName()) ? defaultDisplayNameProvider.getDefaultDisplayName() : spotifyConfiguration.getDisplayName();
    }

    /**
     * Pairs a command with its absolute expiry in elapsedRealtime milliseconds.
     */
    static class SpotifyCommandHolder {
        private final SpotifyCommand mCommand;
        private final long mExpiration;

        public SpotifyCommandHolder(SpotifyCommand command, long expiration) {
            this.mCommand = command;
            this.mExpiration = expiration;
        }

        @Override
        public String toString() {
            return "SpotifyEventLoopThread.SpotifyCommandHolder(mCommand=" + getCommand() + ", mExpiration="
                    + getExpiration() + ")";
        }

        public SpotifyCommand getCommand() {
            return mCommand;
        }

        public long getExpiration() {
            return mExpiration;
        }
    }
}
