/*
 * Startup task that refreshes weblab data and saves the resulting treatment for a later launch.
 * When run through applyTimed it injects its fields, waits for RedstoneWeblabController's
 * asynchronous update, and, only if that update reports true, writes the Weblab.SSNAP_LAUNCH
 * treatment assignment into the private "ssnap-availability" preferences under a key tied to the
 * current marketplace.
 */
package com.amazon.mobile.ssnap.startup;

import android.content.Context;
import android.content.SharedPreferences;

import bolts.Task;

import com.amazon.mShop.android.startupTask.api.StartupServiceProvider;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.ssnap.internal.datastore.SharedPrefsUtil;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.shopkit.service.localization.Localization;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Caches weblab treatment assignment for next launch.
 */
public class CacheWeblabTreatmentStartupTask extends TimedStartupTask {

    /**
     * Log tag, also used as this task's identifier; it is "SSNAP-" followed by the class's simple
     * name.
     */
    public static final String ID = "SSNAP-" + CacheWeblabTreatmentStartupTask.class.getSimpleName();

    @Inject
    Availability mAvailability;
    @Inject
    Localization mLocalization;

    public CacheWeblabTreatmentStartupTask(@Nonnull final Task.TaskCompletionSource durationCompletionSource) {
        super(durationCompletionSource);
    }

    @Override
    public void applyTimed() {
        // Injection has to come first, because the log call below reads mLocalization and would
        // hit a null field without it.
        SsnapShopKitModule.getSubcomponent().inject(this);
        cacheWeblabTreatmentForNextLaunch();
    }

    private void cacheWeblabTreatmentForNextLaunch() {
        final SharedPreferences sharedPrefs = StartupServiceProvider.getStartupTaskService().getApplicationContext()
                .getSharedPreferences("ssnap-availability", Context.MODE_PRIVATE);
        final Future<Boolean> weblabUpdateTask = RedstoneWeblabController.getInstance().updateAsync();
        try {
            // get() blocks this thread until the update finishes. A false result skips the write,
            // so whatever treatment was cached before stays in place.
            if (weblabUpdateTask.get()) {
                final String treatment = Weblab.SSNAP_LAUNCH.getWeblab().getTreatmentAssignment();
                // The key is wrapped with the current marketplace, so each marketplace keeps its
                // own cached value. apply() writes to disk asynchronously.
                sharedPrefs.edit().putString(SharedPrefsUtil.wrapKeyWithCurrentMarketplace("nextSsnapLaunchWeblabTreatmentCache"),
                        treatment).apply();

                Log.d(ID, "Caching treatment: " + treatment + " for: " + mLocalization.getCurrentMarketplace().getObfuscatedId());
            }
        } catch (ExecutionException | InterruptedException e) {
            Log.w(ID, "Exception while updating Weblab.", e);
        }
    }
}
