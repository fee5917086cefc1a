/*
 * Reacts to sign-in and sign-out by wiping all secure storage data and keys on the injected
 * executor, but only when FeatureLever reports that the device is supported; user updates are
 * ignored. Each wipe records its outcome under an event-specific success counter: 1.0 after a
 * completed wipe, or 0.0 if the wipe throws. Injection runs at the start of each handler, before
 * featureLever is read.
 */
package com.amazon.mShop.securestorage.listener;

import android.util.Log;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.securestorage.config.FeatureLever;
import com.amazon.mShop.securestorage.config.SecureStorageComponentProvider;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class SecureStorageUserListener implements UserListener {
    private static final String TAG = "SSUserListener";

    @Inject
    SecureStorageCleaner secureStorageCleaner;
    @Inject
    MetricsHelper metricsHelper;
    @Inject
    Executor executor;
    @Inject
    FeatureLever featureLever;

    /**
     * {@inheritDoc}
     */
    @Override
    public void userSignedIn(User user) {
        // Inject member fields
        SecureStorageComponentProvider.getComponent().inject(this);

        Log.i(TAG, "Processing User signed In event.");
        // Sign-in performs the same full wipe as sign-out, so once the task runs, nothing stored
        // before this sign-in remains.
        if (featureLever.isDeviceSupported()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Clear existing secure storage data and keys.
                    try {
                        secureStorageCleaner.clearSecureStorageAndKeys();
                    } catch (Throwable e) {
                        // After recording 0.0, the failure is rethrown so it still reaches the
                        // executor. The 1.0 record below is then skipped, so each run records
                        // exactly one value.
                        metricsHelper.recordCounterMetric("USER_SIGNED_IN_EVENT_SUCCESS", 0.0);
                        throw e;
                    }
                    metricsHelper.recordCounterMetric("USER_SIGNED_IN_EVENT_SUCCESS", 1.0);
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void userSignedOut() {
        // Inject member fields
        SecureStorageComponentProvider.getComponent().inject(this);

        Log.i(TAG, "Processing User signed out event.");
        // This uses the same guard and cleanup as sign-in, but reports under its own metric name.
        if (featureLever.isDeviceSupported()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Clear secure storage data and encryption key.
                    try {
                        secureStorageCleaner.clearSecureStorageAndKeys();
                    } catch (Throwable e) {
                        metricsHelper.recordCounterMetric("USER_SIGNED_OUT_EVENT_SUCCESS", 0.0);
                        throw e;
                    }
                    metricsHelper.recordCounterMetric("USER_SIGNED_OUT_EVENT_SUCCESS", 1.0);
                }
            });
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void userUpdated(User user) {
        // no-op
    }
}
