/*
 * Lazily creates a chrome action bar manager and, once the app is ready for user interaction, the
 * storage and experience-identification modules behind remotely fetched configurable chrome. The
 * constructor either initializes at once or parks the init in AppStartupHandler, whose
 * onReadyForUserInteraction runs it; a flag set by ActivityLifeCycleListener lets a public-URL
 * launch in one marketplace initialize early. The skin-config and top-nav methods act only while
 * remote fetch is enabled, which needs both modules created without error.
 */
package com.amazon.mShop.chrome.extensions;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.actionbar.ChromeActionBarManagerImpl;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.publicurl.PublicURLActivity;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.startup.AppStartTimeline;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Map;

/**
 * Provides access to chrome action bar manager and a mechanism to switch to configurable chrome skin config
 */
public class ChromeExtensionServiceImpl implements ChromeExtensionService {
    private static final String TAG = ChromeExtensionServiceImpl.class.getSimpleName();
    private static final String CC_MODULES_INIT_FAILURE = "cc_modules_init_fail";
    /**
     * Static so the lifecycle listener can set it before this service is built; nothing resets it
     * to false.
     */
    private static boolean isPublicURLActivity = false;
    /**
     * Null means the weblab has not been triggered yet; after the first call the result is cached
     * for this instance.
     */
    private Boolean alexaInSearchBar = null;

    /**
     * Set at the start of init, so a second call to init on the same instance does nothing.
     */
    private boolean appFinishedStartup;
    private ChromeActionBarManagerImpl chromeActionBarManager;
    private ChromeStorageModule chromeStorageModule;
    private ChromeExperienceIdentificationServiceImpl chromeExperienceIdentificationService;
    
    public boolean isEnabled() {
        return false;
    }

    @Override
    public ChromeActionBarManager getChromeActionBarManager() {
        initChromeActionBarManagerIfNeeded();
        return chromeActionBarManager;
    }

    public ChromeExtensionServiceImpl() {
        Marketplace marketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        // For a public-URL launch in this marketplace, init runs right away, and the later init
        // call below then returns at once.
        if (isPublicURLActivity && "ATVPDKIKX0DER".equals(marketplace.getObfuscatedId())) {
            initChromeExtensionSubComponents();
        }
        // defer initialization until the app is ready for user interaction
        if (!AppStartTimeline.isIsAppReadyForUserInteraction()) {
            // The runnable lives in a static field, so if several instances are built before
            // startup ends, only the last one is initialized by the handler.
            AppStartupHandler.runAfterGatewayLoadRunnable = this::initChromeExtensionSubComponents;
        } else {
            initChromeExtensionSubComponents();
        }
    }

    private void initChromeExtensionSubComponents() {
        if(!appFinishedStartup) {
            appFinishedStartup = true;
            // Created outside the try so the catch block can still reconfigure the manager.
            initChromeActionBarManagerIfNeeded();
            try {
                final ConfigurableChromeLatencyLogger configurableChromeLoggerInstance = ConfigurableChromeLatencyLogger.getInstance();
                chromeStorageModule = new ChromeStorageModule();
                configurableChromeLoggerInstance.markChromeStorageModuleCreated();

                chromeExperienceIdentificationService = new ChromeExperienceIdentificationServiceImpl();
                configurableChromeLoggerInstance.markChromeExperienceIdentificationServiceCreated();

                // isRemoteFetchEnabled here sees both new modules and appFinishedStartup already
                // true, so it returns the storage module's own setting.
                chromeActionBarManager.updateConfigChromeComponents(isRemoteFetchEnabled(), chromeStorageModule, chromeExperienceIdentificationService);
            } catch (Exception e) {
                // Clearing both modules keeps isRemoteFetchEnabled false from now on, so later
                // calls never touch a half-built module.
                chromeStorageModule = null;
                chromeExperienceIdentificationService = null;
                chromeActionBarManager.updateConfigChromeComponents(false, null, null);
                LogMetricsUtil.getInstance().logRefMarker(CC_MODULES_INIT_FAILURE);
                DebugUtil.Log.e(TAG, "Configurable Chrome modules initialization failure", e);
            }
        }
    }

    @Override
    public boolean updateConfigurableSkinConfigForNavigation(Activity activity, Fragment currentFragment) {
        if (isRemoteFetchEnabled()) {
            return ChromeUpdater.updateConfigurableSkinConfigForNavigation(activity,
                currentFragment, chromeStorageModule, chromeExperienceIdentificationService);
        } else {
            return false;
        }
    }

    @Override
    public boolean isRemoteFetchEnabled() {
        // Before deferred init finishes, or after it failed, this returns false, which makes the
        // skin-config and top-nav methods no-ops.
        if (appFinishedStartup && chromeStorageModule != null && chromeExperienceIdentificationService != null) {
            return chromeStorageModule.isRemoteFetchEnabled();
        }
        return false;
    }

    @Override
    public boolean isAlexaInSearchBarEnabled() {
        if (null == alexaInSearchBar) {
            // Only treatment T2 enables it; any other treatment gives false.
            alexaInSearchBar = "T2".equals(Weblabs.getWeblab(R.id.APPX_ANDROID_SEARCH_BUTTONS)
                    .triggerAndGetTreatment());
        }

        return alexaInSearchBar;
    }

    @Override
    public void updateTopNavActionBar(Activity activity,
                               SkinConfig skinConfig, Map<SkinConfig.TopNavItemType, View> itemViewMap) {
        if (isRemoteFetchEnabled()) {
            chromeStorageModule.updateTopNavActionBar(activity, skinConfig, itemViewMap);
        }
    }

    public static final class AppStartupHandler extends AppStartupListener {
        private static Runnable runAfterGatewayLoadRunnable;
        @Override
        public void onReadyForUserInteraction() {
            // Nothing runs if no instance has deferred its init.
            if (runAfterGatewayLoadRunnable != null) {
                runAfterGatewayLoadRunnable.run();
            }
        }
    }

    /**
     * Synchronized so concurrent calls on one instance create a single manager; a manager created
     * early by getChromeActionBarManager is reused by the later init.
     */
    private synchronized void initChromeActionBarManagerIfNeeded() {
        if (chromeActionBarManager == null) {
            chromeActionBarManager = new ChromeActionBarManagerImpl();
            ConfigurableChromeLatencyLogger.getInstance().markChromeActionBarManagerCreated();
        }
    }

    public final static class ActivityLifeCycleListener extends NoOpActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(final Activity activity,
                                      final Bundle savedInstanceState) {
            // Marks that a PublicURLActivity was created, which the constructor reads to decide on
            // early init.
            if (activity instanceof PublicURLActivity) {
                isPublicURLActivity = true;
            }
        }
    }
}
