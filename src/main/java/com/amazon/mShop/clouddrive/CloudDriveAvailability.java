package com.amazon.mShop.clouddrive;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

/**
 * Whether the Cloud Drive library came up at startup. The startup task reports the outcome once;
 * tasks that depend on it wait for that report, and menus show Cloud Drive only once it is
 * available.
 */
public class CloudDriveAvailability {
    private static final String TAG = CloudDriveAvailability.class.getSimpleName();

    private static final CloudDriveAvailability INSTANCE = new CloudDriveAvailability();

    private final CountDownLatch mInitialized = new CountDownLatch(1);
    private volatile boolean mAvailable;

    private CloudDriveAvailability() {
    }

    public static CloudDriveAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Records the outcome of the library's initialization and releases the waiting tasks.
     */
    public void setCloudDriveInitialized(boolean initialized) {
        mAvailable = initialized;
        mInitialized.countDown();
    }

    /**
     * Blocks until the startup task has reported the outcome.
     */
    public void waitForInitialization() {
        try {
            mInitialized.await();
        } catch (InterruptedException e) {
            Log.w(TAG, "Interrupted waiting for Cloud Drive initialization");
            Thread.currentThread().interrupt();
        }
    }

    public boolean isCloudDriveAvailable() {
        return mAvailable;
    }
}
