package com.amazon.windowshop.util;

import android.content.Context;

import com.amazon.mShop.android.mobileads.AdsHelper;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.retailsearch.android.api.init.RetailSearchInitSettings;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.windowshop.AppExtensionsInitializer;
import com.amazon.windowshop.android.DCMInitializer;
import com.amazon.windowshop.crash.CrashManager;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.metrics.Dcm;
import com.amazon.windowshop.voice.VoiceSearchInitializer;

/**
 * Static helpers run when the app starts.
 */
public final class StartupUtils {

    /**
     * Data-store key whose stored boolean tells whether the OEM preload prompt was already shown.
     */
    private static final String PROMPTED_OEM_PRELOAD = "promptedForOEMPreload";

    /**
     * Returns true if an internet prompt should be presented to the user. The prompt should be
     * presented if the current locale is Chinese, the associates tag is branded for Lenovo, and
     * the prompt has not been presented before.
     *
     * @param context the activity context
     * @return true if internet prompt should be presented
     */
    public static boolean shouldDisplayInternetPrompt(Context context) {
        boolean shouldPrompt = true;
        // Later lookups use the application context, so the caller's activity is not held by the
        // data store.
        context = context.getApplicationContext();
        final String associatesTag = BuildUtils.getAssociatesTag(context);
        final boolean isChina = WindowshopLocale.getCurrent() == AppLocale.ZH_CN;
        // A null associates tag counts as not Lenovo. The match is case-sensitive, so "Lenovo"
        // does not match.
        final boolean isLenovo = (associatesTag != null ? associatesTag.contains("lenovo") : false);
        AndroidDataStore dataStore = AndroidDataStore.getInstance(context);
        boolean hasPromptedBefore = dataStore.getBoolean(PROMPTED_OEM_PRELOAD);

        // The prompt shows only when all three hold: the ZH_CN locale, a "lenovo" tag, and no
        // earlier prompt.
        if (!isChina || !isLenovo || hasPromptedBefore) {
            // prevent prompt from occurring if ANY of these conditions is not met
            shouldPrompt = false;
        }

        return shouldPrompt;
    }

    /**
     * Initializes the application components at startup.
     */
    public static void handleStartup(Context context) {

        // Every step uses the application context except the preferred-marketplace update, which
        // gets the caller's context.
        final Context applicationContext = context.getApplicationContext();

        // Initialize the feature controller
        FeatureController featureController = FeatureController.getInstance();
        // Feature setup finishes before any other component starts, so everything initialized
        // below sees it complete.
        featureController.finishSetup();

        // Reset the ads component.
        AdsHelper.reset(applicationContext, 10);

        // Initialize Push notifications
        new PushNotificationInitTask(applicationContext).execute();

        // Initialize Crash Manager
        ImplementationFactory.getFactory(applicationContext).getInstance(CrashManager.class).init(applicationContext);

        // Initialize Digital Content Metrics (its events need the factory), with the crash manager's device type
        Dcm.initializeDcm(applicationContext, "YOUR_DEVICE_TYPE");

        // Update the preferred marketplace
        DCMInitializer.updatePreferredMarketplace(context);

        // Initialize Voice Search
        VoiceSearchInitializer.initialize(applicationContext);

        // Initialize Retail Search library
        RetailSearchInitSettings settings = new RetailSearchInitSettings();
        // Debug mode follows whether the app is debuggable.
        settings.setDebugMode(AppUtils.isAppDebuggable());
        settings.setFeatureConfiguration(new AppExtensionsInitializer.AppFeatureConfiguration());
        settings.setWeblabClient(new AppExtensionsInitializer.AppWeblabClient());
        settings.setUserAgent(AndroidPlatform.getInstance().getUserAgent());
        settings.setAppVersion(AndroidPlatform.getInstance().getApplicationVersion());
        // Initialize is called only after every setting above has been applied.
        RetailSearchInitializer.getInstance().initialize(applicationContext, settings);
    }

}
