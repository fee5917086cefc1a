/*
 * Owns the SDK wrapper and a single SpotifyEventLoopThread, and gates commands with a status
 * field. The status starts UNINITIALIZED, becomes PENDING_INITIALIZATION when
 * ensureEventLoopInitialized starts the thread, and becomes PENDING_SHUTDOWN in shutDown. Commands
 * reach the thread only while a thread is attached and the status is PENDING_INITIALIZATION or
 * INITIALIZED. The thread must be attached with setSpotifyEventLoopThread before it can be
 * started.
 */
package com.amazon.alexamediaplayer.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.configuration.SpotifyConfiguration;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.util.AMPLogger;

import java.util.concurrent.TimeUnit;

public class SpotifyEventLoop {

    private static final String TAG = AMPLogger.tagForClass(SpotifyEventLoop.class);

    private NativeSDKWrapper mSdk;
    private SpotifyEventLoopThread eventLoopThread;

    private EventLoopStatus mEventLoopStatus;

    EventLoopStatus getEventLoopStatus() {
        return mEventLoopStatus;
    }

    void setEventLoopStatus(EventLoopStatus eventLoopStatus) {
        this.mEventLoopStatus = eventLoopStatus;
    }

    SpotifyEventLoop(SpotifyStatus spotifyStatus,
                     CredentialsCache credentialsCache,
                     SpotifyConfiguration spotifyConfiguration,
                     MainPlayer player) {
        // Creates the EmbeddedSDKWrapper that SpotifyCommander.init later casts back from
        // getEmbeddedSDKWrapper.
        this(new EmbeddedSDKWrapper(spotifyStatus, credentialsCache, spotifyConfiguration), player);
    }

    SpotifyEventLoop(NativeSDKWrapper sdkWrapper, MainPlayer mainPlayer) {
        setEventLoopStatus(EventLoopStatus.UNINITIALIZED);

        mSdk = sdkWrapper;
    }

    NativeSDKWrapper getEmbeddedSDKWrapper() {
        return mSdk;
    }

    AudioDataBuffer<short[]> getAudioBuffer() {
        return mSdk.getAudioBuffer();
    }

    /**
     * Allows exactly one unstarted thread per loop: a second call throws IllegalStateException,
     * and a thread that is already started throws IllegalArgumentException.
     */
    synchronized void setSpotifyEventLoopThread(SpotifyEventLoopThread eventLoopThread) {
        if (this.eventLoopThread != null) {
            String errorMessage = "Multiple SpotifyEventLoops instantiated. There can be only one!";
            Log.e(TAG, "Don't initialize more than one Spotify Event Loop!");
            throw new IllegalStateException(errorMessage);
        }

        if (eventLoopThread.getState() != Thread.State.NEW) {
            throw new IllegalArgumentException("SpotifyEventLoopThread must not have already been started");
        }

        this.eventLoopThread = eventLoopThread;
    }

    /**
     * Return value true means we were able to initialize spotify (e.g. we have a thread to start).
     */
    boolean ensureEventLoopInitialized() {
        // A second call fails because the status is no longer UNINITIALIZED, and a call after
        // shutDown fails because the thread reference is null.
        if (eventLoopThread == null || getEventLoopStatus() != EventLoopStatus.UNINITIALIZED
                || eventLoopThread.getState() != Thread.State.NEW) {
            return false;
        }

        // The status is set before start(), so readyForCommands is already true and commands can
        // queue while the thread is still starting.
        setEventLoopStatus(EventLoopStatus.PENDING_INITIALIZATION);

        eventLoopThread.start();
        return true;
    }

    public synchronized boolean readyForCommands() {
        return eventLoopThread != null &&
                (mEventLoopStatus == EventLoopStatus.PENDING_INITIALIZATION ||
                        mEventLoopStatus == EventLoopStatus.INITIALIZED);
    }

    /**
     * A command that arrives when the loop is not ready is logged and discarded, not held back.
     */
    public void queueCommand(final SpotifyCommand command) {
        if (readyForCommands()) {
            queueCommandInternal(command);
        } else {
            Log.e(TAG, "SpotifyEventLoopThread not in a ready state for commands");
        }
    }

    private void queueCommandInternal(SpotifyCommand command) {
        // shutDown can call this after the thread reference has been cleared, so the null check is
        // needed.
        if (eventLoopThread != null) {
            eventLoopThread.queueCommand(command);
        }
    }

    /**
     * The status switches to PENDING_SHUTDOWN first, which makes readyForCommands false for
     * everyone else. ShutDownCommand then goes through queueCommandInternal, skipping that
     * readiness check. The thread reference is cleared even if the join times out or is
     * interrupted.
     */
    public synchronized void shutDown() {
        Log.d(TAG, "Spotify shutDown request");
        setEventLoopStatus(EventLoopStatus.PENDING_SHUTDOWN);
        // process ShutDown command
        queueCommandInternal(new ShutDownCommand());
        if (eventLoopThread != null) {
            try {
                // wait up to 10 seconds for the event loop thread to finish
                eventLoopThread.join(TimeUnit.SECONDS.toMillis(10));
            } catch (InterruptedException e) {
                Log.e(TAG, "Can't wait for SpotifyEventLoopThread to complete", e);
            }
            eventLoopThread = null;
        }
    }

    enum EventLoopStatus {
        UNINITIALIZED,
        PENDING_INITIALIZATION,
        INITIALIZED,
        PENDING_SHUTDOWN
    }
}
