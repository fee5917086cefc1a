/*
 * On the app's ready-for-user-interaction callback, this injects its dependencies and then runs
 * the data retention policy. It does so only when FeatureLever reports that the device is
 * supported.
 */
package com.amazon.mShop.securestorage.listener;

import com.amazon.mShop.securestorage.config.FeatureLever;
import com.amazon.mShop.securestorage.config.SecureStorageComponentProvider;
import com.amazon.mShop.securestorage.dataretention.DataRetentionPolicyExecutor;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.util.DebugUtil;

import javax.inject.Inject;

public class SecureStorageStartupListener extends AppStartupListener {
    private static final String TAG = "SecureStorageStartupListener";
    @Inject
    DataRetentionPolicyExecutor dataRetentionPolicyExecutor;
    @Inject
    FeatureLever featureLever;

    @Override
    public void onReadyForUserInteraction() {
        // Inject members
        SecureStorageComponentProvider.getComponent().inject(this);

        DebugUtil.Log.i(TAG, "Invoked as part of onReadyForUserInteraction");
        // On an unsupported device, retention is skipped silently, and the log line above is the
        // only trace that the callback ran.
        if (featureLever.isDeviceSupported()) {
            dataRetentionPolicyExecutor.execute();
        }
    }
}
