package com.amazon.mShop.aiv;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Whether Amazon Instant Video (AIV) is available: on a partner device (one not made by Amazon, whose own video
 * app plays AIV) the AIV initialization runs at startup and reports its result through
 * {@link #setIsAIVInitialized}; AIV is available once it has succeeded. Callbacks registered while it runs are told
 * when it ends.
 */
public final class AIVAvailabilityUtils {

    private static final String TAG = AIVAvailabilityUtils.class.getSimpleName();
    private static final String AMAZON_MANUFACTURER = "Amazon";
    private static final AIVAvailabilityUtils INSTANCE = new AIVAvailabilityUtils();

    private final CountDownLatch mInitialized = new CountDownLatch(1);
    private final List<AIVInitializationCallback> mCallbacks = new ArrayList<>();
    private Boolean mIsAIVInitialized;

    private AIVAvailabilityUtils() {
    }

    public static AIVAvailabilityUtils getInstance() {
        return INSTANCE;
    }

    public boolean isAIVSupportedByDevice() {
        return !AMAZON_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public synchronized boolean isAIVInitializing() {
        return mIsAIVInitialized == null && isAIVSupportedByDevice();
    }

    public synchronized boolean isAIVAvailable() {
        return Boolean.TRUE.equals(mIsAIVInitialized);
    }

    /** Calls the callback when the initialization ends; at once if it has ended already. */
    public void registerAIVInitializationCallback(final AIVInitializationCallback callback) {
        final Boolean result;
        synchronized (this) {
            result = mIsAIVInitialized;
            if (result == null) {
                mCallbacks.add(callback);
                return;
            }
        }
        callback.onAIVInitialized(result);
    }

    public void setIsAIVInitialized(final boolean isInitialized) {
        final List<AIVInitializationCallback> callbacks;
        synchronized (this) {
            mIsAIVInitialized = isInitialized;
            callbacks = new ArrayList<>(mCallbacks);
            mCallbacks.clear();
        }
        mInitialized.countDown();
        for (final AIVInitializationCallback callback : callbacks) {
            callback.onAIVInitialized(isInitialized);
        }
    }

    /** Blocks until the initialization has ended, on a device where it runs. */
    public void waitForAIVInitialize() {
        if (!isAIVSupportedByDevice()) {
            return;
        }
        try {
            mInitialized.await();
        } catch (final InterruptedException e) {
            Log.w(TAG, "interrupted while waiting for AIV initialization", e);
            Thread.currentThread().interrupt();
        }
    }
}
