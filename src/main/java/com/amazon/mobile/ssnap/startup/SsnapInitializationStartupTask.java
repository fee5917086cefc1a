/*
 * Startup task that prepares state for the current launch. It copies each non-launched
 * marketplace's cached next-launch treatment into a current-launch preference, then initializes
 * the cookie writer. All four fields are injected in the constructor, so they are ready before
 * applyTimed runs.
 */
package com.amazon.mobile.ssnap.startup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import bolts.Task;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mobile.ssnap.internal.datastore.SharedPrefsUtil;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.CookieWriter;
import com.amazon.shopkit.service.localization.Localization;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Startup task to initialize SSNAP state just before a launch.
 */
public class SsnapInitializationStartupTask extends TimedStartupTask {

    /**
     * Unlike the other startup tasks, this ID is the bare simple class name with no "SSNAP-"
     * prefix.
     */
    public static final String ID = SsnapInitializationStartupTask.class.getSimpleName();
    @Inject
    Application mApplication;
    @Inject
    Availability mAvailability;
    @Inject
    CookieWriter mCookieWriter;
    @Inject
    Localization mLocalization;

    public SsnapInitializationStartupTask(@Nonnull final Task.TaskCompletionSource durationCompletionSource) {
        super(durationCompletionSource);
        // Injecting in the constructor means the fields are already filled if
        // lockWeblabTreatmentsForCurrentLaunch is called directly, without going through
        // applyTimed.
        SsnapShopKitModule.getSubcomponent().inject(this);
    }

    @Override
    public void applyTimed() {
        lockWeblabTreatmentsForCurrentLaunch();
        mCookieWriter.initialize();
    }

    /**
     * For each non-launched marketplace, copies the treatment cached for the next launch
     * into the current launch's cache, falling back to "C".
     */
    void lockWeblabTreatmentsForCurrentLaunch() {
        // This is the same "ssnap-availability" preferences file that
        // CacheWeblabTreatmentStartupTask writes to.
        final SharedPreferences sharedPrefs = mApplication.getSharedPreferences(
                "ssnap-availability", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPrefs.edit();

        // Supported marketplaces that are not in SSNAP_NON_LAUNCHED_MARKETPLACES are skipped, so
        // their current-launch entries stay as they were.
        for (final String marketplaceObfuscatedId : mAvailability.getSupportedMarketplaces()) {
            if (Availability.SSNAP_NON_LAUNCHED_MARKETPLACES.contains(marketplaceObfuscatedId)) {
                final Marketplace marketplace = mLocalization.getMarketplaceForObfuscatedId(marketplaceObfuscatedId);
                // Example: if the next-launch entry for a marketplace holds "T1", the
                // current-launch entry becomes "T1"; if the next-launch entry is absent, it
                // becomes "C".
                editor.putString(
                        SharedPrefsUtil.wrapKeyWithMarketplace("currentSsnapLaunchWeblabTreatmentCache", marketplace),
                        sharedPrefs.getString(
                                SharedPrefsUtil.wrapKeyWithMarketplace("nextSsnapLaunchWeblabTreatmentCache", marketplace), "C"));
            }
        }

        // A single apply() commits every put together and writes asynchronously. If no marketplace
        // matched, the editor has nothing to write.
        editor.apply();
    }
}
