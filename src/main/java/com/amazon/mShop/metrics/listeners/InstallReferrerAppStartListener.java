/*
 * Receives the install referrer and stores it under installReferrer in the
 * MobileGrowthMetricsDataStore preferences. AppStartListener.getInstallReferrer reads it from
 * there, attaches it to the next app start event and then removes it.
 */
package com.amazon.mShop.metrics.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mShop.installReferrer.InstallReferrerListener;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;

public class InstallReferrerAppStartListener implements InstallReferrerListener {
    private final static String TAG = InstallReferrerAppStartListener.class.getSimpleName();

    @Override
    public void onInstallReferrerReceived(final String installReferrer) {
        // Save the install referrer in shared prefs so the app start event can pick it up.

        DebugUtil.Log.d(TAG, "InstallReferrerAppStartListener received " + installReferrer);

        Context applicationContext = (Context) Platform.Factory.getInstance().getApplicationContext();
        final SharedPreferences sharedPref = applicationContext.getSharedPreferences("MobileGrowthMetricsDataStore",Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        // A later referrer overwrites one not yet sent. Passing null to putString removes the key.
        sharedPrefEditor.putString("installReferrer", installReferrer);
        sharedPrefEditor.apply();

    }
}
