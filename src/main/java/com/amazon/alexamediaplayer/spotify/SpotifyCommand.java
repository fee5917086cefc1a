package com.amazon.alexamediaplayer.spotify;

import com.amazon.alexamediaplayer.metrics.IMetricsManager;
import com.amazon.alexamediaplayer.metrics.Metrics;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * One call on the Spotify SDK. The commander queues it on the event loop, which hands it the SDK
 * and calls it on the loop's thread; the result is the SDK's success.
 */
abstract class SpotifyCommand implements Callable<Boolean> {

    protected NativeSDKWrapper mSdk;
    protected final IMetricsManager mMetricsManager = Metrics.getMetricsManager();

    void setSdk(NativeSDKWrapper sdk) {
        mSdk = sdk;
    }

    /**
     * Whether the command waits at the head of the queue until the SDK is logged in.
     */
    protected boolean waitForLoggedIn() {
        return false;
    }

    /**
     * Whether the command may join the commands already queued; a refused command is dropped.
     */
    boolean allowEnqueue(List<SpotifyCommand> queuedCommands) {
        return true;
    }

    /**
     * Whether the command starts the SDK's event loop when the loop is not ready; other commands
     * are dropped until then.
     */
    boolean triggersESDKInitialization() {
        return false;
    }

    interface ConnectResponseCallback {
        void updateConnectResponse(SpotifyConnectResponse response);
    }
}
