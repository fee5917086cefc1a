/*
 * Hosts store-modes pages in an activity whose layout, fragment lookup and lifecycle reactions
 * come from chrome extensions held by a lazily created extension manager. onCreate builds that
 * manager and sets the root layout before the base class initialises; later fragment,
 * configuration, memory and window events are forwarded to the manager. The current fragment comes
 * from the overlay controller while the overlay is visible and from the fragment controller
 * otherwise. Each MShopWebMigrationContext method is delegated to that fragment or logged as an
 * error. Unhandled back presses and finish() both pop through NavigationService, and a failed pop
 * ends the activity via superFinish.
 */
package com.amazon.mShop.storemodes;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerActivity;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerService;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;
import com.amazon.mShop.chrome.extensions.VisibleChromeExtension;
import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.rendering.api.ActivityEventsHandler;
import com.amazon.mShop.rendering.api.FinishableActivity;
import com.amazon.mShop.storemodes.devtools.StoreModesDevToolsFragment;
import com.amazon.mShop.storemodes.devtools.StoreModesDevToolsGestureDetector;
import com.amazon.mShop.storemodes.subBars.StoreModesGlowBarController;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Locale;

import org.apache.cordova.CordovaInterface;

public class StoreModesActivity extends MigrationActivity implements ComponentCallbacks2, ChromeExtensionManagerActivity, FinishableActivity,
                                                                     StoreModesContextInternal, MShopWebMigrationContext {

    private static final String TAG = StoreModesActivity.class.getSimpleName();

    /**
     * Null until getChromeExtensionManager first runs; onCreate calls it before anything else, so
     * the forwarding callbacks below rely on it being set.
     */
    private ChromeExtensionManager mChromeExtensionManager;

    /**
     * Set only when debug settings are enabled at creation; stays null otherwise.
     */
    private StoreModesDevToolsGestureDetector mDevToolsGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Chrome extensions are created before super.onCreate()
        getChromeExtensionManager();
        // Requires the ROOT_LAYOUT extension to implement GetContentView; the view it builds
        // becomes the content before super.onCreate, so the layout exists before the base class
        // runs its creation steps.
        setContentView(((ChromeExtensionActivityCallbacks.GetContentView) mChromeExtensionManager.getExtension(StandardChromeExtension.ROOT_LAYOUT)).getContentView(this));

        super.onCreate(savedInstanceState);

        // The glow bar is optional; it gets fragment lifecycle callbacks only when the manager
        // provides that extension.
        StoreModesGlowBarController glowbar = mChromeExtensionManager.getExtension(StoreModesGlowBarController.class);
        if (glowbar != null) {
            glowbar.registerFragmentLifeCycleCallbacks(this);
        }
        if (DebugSettings.isDebugEnabled()) {
            mDevToolsGestureDetector = StoreModesDevToolsFragment.Companion.getGestureDetector(this);
        }
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        // Fragments restored during super.onCreate arrive here too, which works because the
        // manager was created at the top of onCreate.
        super.onAttachFragment(fragment);

        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnAttachFragment.class, (onAttachFragment) -> {
            onAttachFragment.onAttachFragment(fragment);
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Extensions see the new configuration only after the base class has applied it.
        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnConfigurationChanged.class, (onConfigurationChanged) -> {
            onConfigurationChanged.onConfigurationChanged(newConfig);
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnAttachedToWindow.class, (onAttachedToWindow) -> {
            onAttachedToWindow.onAttachedToWindow();
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Window attach and detach follow the same order as the other forwards: base class first,
        // then the extension callbacks.
        super.onDetachedFromWindow();

        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnDetachedFromWindow.class, (onDetachedFromWindow) -> {
            onDetachedFromWindow.onDetachedFromWindow();
        });
    }

    /**
     * OVERLAY_CONTROLLER is looked up twice, once as a visible extension and once as a fragment
     * getter, so when present it must implement both types or the casts throw. While the overlay
     * is visible, its fragment is returned even if the main controller also has one. When the
     * overlay is hidden or absent, the fragment controller answers, and null comes back if that
     * controller is missing too.
     */
    @Override
    public Fragment getFragment() {
        ChromeExtensionActivityCallbacks.GetCurrentFragment fragmentGetter = (ChromeExtensionActivityCallbacks.GetCurrentFragment) mChromeExtensionManager.getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);
        VisibleChromeExtension overlay = (VisibleChromeExtension) mChromeExtensionManager.getExtension(StandardChromeExtension.OVERLAY_CONTROLLER);
        ChromeExtensionActivityCallbacks.GetCurrentFragment overlayFragmentGetter = (ChromeExtensionActivityCallbacks.GetCurrentFragment) mChromeExtensionManager.getExtension(StandardChromeExtension.OVERLAY_CONTROLLER);

        if (overlay != null && overlay.isVisible() && overlayFragmentGetter != null) {
            return overlayFragmentGetter.getCurrentFragment();
        }

        return (fragmentGetter != null) ? fragmentGetter.getCurrentFragment() : null;
    }

    @Override
    public void onBackPressed() {

        final ActivityEventsHandler eventsHandler = getActivityEventsHandler();
        // Update last user interaction time if we interact with BACK button.
        final Intent currentIntent = getIntent();
        if (currentIntent != null) {
            // Stamped before the events handler runs, so the time is saved even when the handler
            // consumes the press.
            currentIntent.putExtra("BACK_PRESSED_TIME", UserActionTimeProvider.getUserActionTime());
        }
        if ((eventsHandler != null) && eventsHandler.onBackPressed()) {
            // The back press was handled by the events handler.
            return;
        }

        // Pop via the navigation service; if that fails, finish immediately.
        ShopKitProvider.getService(NavigationService.class).pop(NavigationStackInfo.CURRENT, new NavigationStateChangeResultHandler() {
            @Override
            public void onSuccess(Bundle result) {
                // No op, the pop was successful.
            }

            @Override
            public void onError(Exception ex) {
                // Records the failed pop under its own counter, then closes with superFinish
                // rather than finish(), since finish() would just try to pop again.
                final String MetricsEventName = "StoreModesActivity.onBackPressed";
                final String MetricsCounterName = "StoreModesActivity_onBackPressed_FAILED_TO_INVOKE_NS_POP";
                logMetricEvent(MetricsEventName, MetricsCounterName);

                Log.e(TAG, "onBackPressed() failed to invoke NavigationService.pop(...)", ex);
                superFinish();
            }
        });
    }

    /**
     * Pops via NavigationService instead of finishing; superFinish() is called if the pop fails.
     */
    @Override
    public void finish() {

        if (DebugSettings.isDebugEnabled()) {
            Log.d(TAG, "finish() was invoked but calling NavigationService.pop instead.");
        }

        // On success nothing more happens here, so removing the screen is left to the navigation
        // service.
        ShopKitProvider.getService(NavigationService.class).pop(NavigationStackInfo.CURRENT, new NavigationStateChangeResultHandler() {
            @Override
            public void onSuccess(Bundle result) {
                // No op, the pop was successful.
            }

            @Override
            public void onError(Exception ex) {
                // Same fallback as the back-press path, with finish-specific metric names so the
                // two failures can be told apart.
                final String MetricsEventName = "StoreModesActivity.finish";
                final String MetricsCounterName = "StoreModesActivity_finish_FAILED_TO_INVOKE_NS_POP";
                logMetricEvent(MetricsEventName, MetricsCounterName);

                Log.e(TAG, "finish() failed to invoke NavigationService.pop(...)", ex);
                //Do what we are supposed to do, which is really finish.
                superFinish();
            }
        });
    }

    /**
     * Bypasses the pop override to close the activity directly; the transition override comes
     * right after super.finish() so Android applies the fade-in and slide-out animations to this
     * exit.
     */
    @Override
    public void superFinish() {
        if (DebugSettings.isDebugEnabled()) {
            Log.v(TAG, "Finishing " + this.getClass().getSimpleName());
        }
        super.finish();

        this.overridePendingTransition(R.anim.storemodes_background_fade_in, R.anim.storemodes_modal_slide_out);
    }

    /**
     * Created on the first call and cached, so onCreate and every later caller share one manager
     * bound to this activity and the store-modes identifier string.
     */
    @Override
    public ChromeExtensionManager getChromeExtensionManager() {
        if (mChromeExtensionManager == null) {
            ChromeExtensionManagerService chromeExtensionManagerService = ShopKitProvider.getService(ChromeExtensionManagerService.class);
            mChromeExtensionManager = chromeExtensionManagerService.createChromeExtensionManager("com.amazon.mShop.chrome.extension.store-modes", this);
        }
        return mChromeExtensionManager;
    }

    /**
     * Each MShopWebMigrationContext method below has this shape: resolve the current fragment,
     * delegate if it implements the interface, and otherwise log through
     * logMShopWebMigrationContextError; void methods then do nothing more.
     */
    @Override
    public void pendingForSignResultTriggeredByShowLoginDialogAPI() {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            migrationContext.pendingForSignResultTriggeredByShowLoginDialogAPI();
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.pendingForSignResultTriggeredByShowLoginDialogAPI");
        }
    }

    @Override
    public void setReturnToUrl(String returnToUrl) {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            migrationContext.setReturnToUrl(returnToUrl);
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.setReturnToUrl");
        }
    }

    /**
     * Answers false, after logging, when no web fragment is current.
     */
    @Override
    public boolean isEmptyAwaitingReturnToUrl() {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            return migrationContext.isEmptyAwaitingReturnToUrl();
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.isEmptyAwaitingReturnToUrl");
        }
        return false;
    }

    @Override
    public void launchUrl(String url, NavigationOrigin navigationOrigin) {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            migrationContext.launchUrl(url, navigationOrigin);
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.launchUrl");
        }
    }

    /**
     * With no web fragment current, callers get null after the error is logged, not an exception.
     */
    @Override
    public MShopWebView getWebView() {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            return migrationContext.getWebView();
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.getWebView");
        }
        return null;
    }

    @Override
    public String getUrl() {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            return migrationContext.getUrl();
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.getUrl");
        }
        return null;
    }

    @Override
    public MASHNavigationDelegate getNavigationDelegate() {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            return migrationContext.getNavigationDelegate();
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.getNavigationDelegate");
        }
        return null;
    }

    @Override
    public void onUnhandledGoback() {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            migrationContext.onUnhandledGoback();
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.onUnhandledGoback");
        }
    }

    @Override
    public FragmentStack getFragmentStack() {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            return migrationContext.getFragmentStack();
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.getFragmentStack");
        }
        return null;
    }

    /**
     * No client is created without a web fragment; the result is null after logging.
     */
    @Override
    public MShopWebViewClient createWebViewClient(CordovaInterface cordova, MASHWebView webView) {
        MShopWebMigrationContext migrationContext = getMShopWebMigrationContext();
        if (migrationContext != null) {
            return migrationContext.createWebViewClient(cordova, webView);
        } else {
            logMShopWebMigrationContextError(getFragment(), "StoreModesActivity.createWebViewClient");
        }
        return null;
    }

    /**
     * Passes the trim level to the extensions' OnTrimMemory callbacks.
     */
    @Override
    public void onTrimMemory(int level) {
        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnTrimMemory.class, (onTrimMemory) -> {
            onTrimMemory.OnTrimMemory(level);
        });
    }

    /**
     * Safely casts the current fragment to a MShopWebMigrationContext
     * @return the current Fragment cast as a MShopWebMigrationContext
     */
    private MShopWebMigrationContext getMShopWebMigrationContext() {
        // Looks up the fragment anew on each call, so when a visible overlay's fragment is
        // web-capable, that is the one delegated to.
        Fragment fragment = getFragment();
        if (fragment instanceof MShopWebMigrationContext) {
            return (MShopWebMigrationContext) fragment;
        }
        return null;
    }

    /**
     * Logs a metric and an error when a MShopWebMigrationContext method is called while the current fragment
     * is not a MShopWebMigrationContext.
     */
    public static void logMShopWebMigrationContextError(Fragment currentFragment, String invokingMethod) {

        // Example: getUrl with no fragment logs event "StoreModesActivity.getUrl/null" with the
        // NULL_FRAGMENT counter; with a non-web fragment, the event ends in that fragment's
        // canonical class name and the NON_WEB_CONTEXT counter is used.
        String currentFragmentName = (currentFragment != null) ? currentFragment.getClass().getCanonicalName() : "null";
        String metricsEventName = invokingMethod + "/" + currentFragmentName;
        String metricsCounterName = (currentFragment != null) ? "StoreModesActivity_MShopWebMigrationContext_NON_WEB_CONTEXT_ERROR" : "StoreModesActivity_MShopWebMigrationContext_NULL_FRAGMENT_ERROR";

        logMetricEvent(metricsEventName, metricsCounterName);

        // Locale.US keeps the message format independent of the device locale.
        String logMessage = String.format(Locale.US,
                "Failed to invoke a method on MShopWebMigrationContext because the top fragment (%s) does not implement MShopWebMigrationContext!",
                currentFragmentName);
        Log.e(TAG, logMessage);
    }

    private static void logMetricEvent(String MetricsEventName, String MetricsCounterName) {
        // Each call makes a fresh event named by the first argument and adds 1 to a single
        // counter.
        MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(MetricsEventName);
        metricEvent.addCounter(MetricsCounterName, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The detector's result is ignored; super.dispatchTouchEvent still runs and supplies the
        // return value, so normal touch handling goes ahead.
        if (DebugSettings.isDebugEnabled() && (mDevToolsGestureDetector != null)) {
            mDevToolsGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
