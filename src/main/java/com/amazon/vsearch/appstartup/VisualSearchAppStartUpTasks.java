/*
 * Runs the Visual Search setup once the app is ready for user interaction, but only when
 * ActivityUtils.isFlowEnabled() is true; otherwise it only logs. When enabled, it subscribes the
 * current activity and hands that activity's intent to gallery share. It then downloads the modes
 * config for the current locale, initializes gallery share, starts an ARCore availability check
 * and registers a marketplace switch listener. The config download and the ARCore check each catch
 * and log their own exceptions, so a failure in either does not stop the steps after it.
 */
package com.amazon.vsearch.appstartup;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.vsearch.A9VSServiceImpl;
import com.amazon.vsearch.config.VSearchApp;
import com.amazon.vsearch.galleryshare.GalleryShareUtil;
import com.amazon.vsearch.localswitch.A9VSAndroidLocationSwitchListener;
import com.amazon.vsearch.modes.v2.config.ModesConfigProviderV2;
import com.amazon.vsearch.weblab.ModesWeblabHelper;
import com.google.ar.core.ArCoreApk;

import java.util.Locale;

/**
 * Registrar for A9VS Life Cycle event(s).
 */
public class VisualSearchAppStartUpTasks extends AppStartupListener {

    private static final String TAG = VisualSearchAppStartUpTasks.class.getSimpleName();

    //called after the user sees the application
    @Override
    public void onReadyForUserInteraction() {
        if (ActivityUtils.isFlowEnabled()) {
            // The current activity can be null at this point; then only the two activity-bound
            // calls are skipped and the remaining tasks still run.
            Activity currentActivity = ShopKitProvider.getService(ContextService.class).getCurrentActivity();
            if (currentActivity != null) {
                A9VSServiceImpl.subscribe(currentActivity);
                A9VSServiceImpl.launchGalleryShare(currentActivity.getIntent(), currentActivity);
            }
            downloadConfigFile();
            populateGalleryShareFeature();
            populateARCoreCompatibilityCheck();
            // Registers a new A9VSAndroidLocationSwitchListener with the localization component so
            // that it is notified when the user switches marketplace.
            PhoneLibShopKitModule.getComponent().getLocalization().registerMarketplaceSwitchListener(
                    new A9VSAndroidLocationSwitchListener());
        } else {
            Log.d(TAG, "Visual Search not enabled, skipping all startup tasks");

        }
    }

    private void downloadConfigFile() {
        try {
            Locale currentLocale = ShopKitProvider.getService(Localization.class).getCurrentApplicationLocale();
            // The provider's locale is set first, and the download then starts with the VSearchApp
            // context and a new ModesWeblabHelper.
            ModesConfigProviderV2.setLocale(currentLocale);
            ModesConfigProviderV2.downloadJSONConfig(VSearchApp.getInstance().getContext(),
                    new ModesWeblabHelper());
        } catch (Exception e) {
            // Any exception, including a failed service lookup, is logged instead of rethrown so
            // that the gallery share, ARCore and listener steps still run.
            Log.e(TAG, "Exception while downloading the config file: " + e);
        }
    }

    private void populateGalleryShareFeature() {
        GalleryShareUtil.getInstance().initGalleryShare();
    }

    private void populateARCoreCompatibilityCheck() {
        try {
            // Uses the application context rather than the activity, and a null context skips the
            // check without logging anything.
            Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
            if (context != null) {
                // The returned availability is discarded; the call is made only to start ARCore's
                // availability check at startup.
                ArCoreApk.getInstance().checkAvailability(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception on ARCore compatibility check " + e);
        }
    }
}
