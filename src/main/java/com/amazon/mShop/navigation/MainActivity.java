/*
 * Hosts the shopping screens in an activity whose layout and behavior come from chrome extensions.
 * onCreate gets a ChromeExtensionManager from the ShopKit service registry and uses its
 * root-layout extension as the content view. Lifecycle, window, fragment and memory callbacks are
 * then passed to whichever extensions implement the matching callback interface. getFragment picks
 * the current fragment from the overlay or fragment controller extension, and the web-migration
 * and permission methods hand their calls to that fragment. Back presses and finish() pop the
 * navigation stack through NavigationService, so the activity itself ends only through
 * superFinish.
 */
package com.amazon.mShop.navigation;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.canary.api.CanaryPage;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerActivity;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerService;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;
import com.amazon.mShop.chrome.extensions.VisibleChromeExtension;
import com.amazon.mShop.chrome.layout.ChromeLayoutManager;
import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.latency.LatencyEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.rendering.api.ActivityEventsHandler;
import com.amazon.mShop.rendering.api.FinishableActivity;
import com.amazon.mShop.startup.latency.StartupLatencyLogger;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mShop.web.ModalContext;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import java.util.Locale;

import main.locux.R;

import org.apache.cordova.CordovaInterface;

/**
 * The main activity for mShop.
 */
public class MainActivity extends MigrationActivity
        implements ComponentCallbacks2, CanaryPage, ChromeExtensionManagerActivity, FinishableActivity,
        MShopWebMigrationContext, ModalContext, PermissionAwareActivity {

    /**
     * Log tag shared by the error logging here, including the static helper that
     * MainSingleStackActivity also calls.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Created in onCreate before super.onCreate runs; every callback forwarder below reads it, so
     * it must be set before any of them fires.
     */
    private ChromeExtensionManager mChromeExtensionManager;

    /**
     * Root-layout extension taken from the chrome extension manager; it supplies the content view
     * and answers isModalEnabled.
     */
    private ChromeLayoutManager mChromeLayoutManager;

    /**
     * Each phase is wrapped in its own latency event, and all three are nested inside the overall
     * GW.onCreate event, so the outer duration covers manager creation, content view and the
     * superclass onCreate.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Startup latency reporter
        StartupLatencyLogger logger = StartupLatencyLogger.getInstance();
        // Ended last so it spans every sub-phase below.
        LatencyEvent onCreateLatencyEvent = logger.start("GW.onCreate");

        // The manager is built under the extension namespace string and given this activity, so
        // the extensions can reach it.
        LatencyEvent createChromeManagerEvent = logger.start("GW.createChromeManager");
        // Create chrome extension manager and register this activity.
        // This activity will forward lifecycle events to the manager.
        mChromeExtensionManager = ShopKitProvider.getService(ChromeExtensionManagerService.class)
                .createChromeExtensionManager("com.amazon.mShop.chrome.extension", this);
        // Get the Chrome layout manager from the Chrome extension manager.
        mChromeLayoutManager = (ChromeLayoutManager)
                mChromeExtensionManager.getExtension(StandardChromeExtension.ROOT_LAYOUT);
        // Closes the manager timing before the view is inflated, keeping the two phases apart in
        // the startup report.
        createChromeManagerEvent.end();

        // Set the content view that holds all the other views.
        LatencyEvent setContentViewEvent = logger.start("GW.setContentView");
        // The content view is set before super.onCreate, so the view hierarchy already exists when
        // the superclass and any restored fragments start using it.
        setContentView(mChromeLayoutManager.getContentView(/*activity=*/this));
        // Ends the GW.setContentView phase begun just above, so its time stays separate from the
        // superclass onCreate timed next.
        setContentViewEvent.end();

        // Timed separately so superclass setup cost is visible apart from chrome setup.
        LatencyEvent superOnCreateEvent = logger.start("GW.superOnCreate");
        // Runs after mChromeExtensionManager is assigned because the superclass may restore
        // fragments here, which calls onAttachFragment and therefore the manager.
        super.onCreate(savedInstanceState);
        superOnCreateEvent.end();

        // Ends the outermost event only after every nested phase above has ended.
        onCreateLatencyEvent.end();
    }

    /**
     * Gives the superclass a fresh empty Bundle instead of outState, so anything the superclass
     * writes is not placed in the state the system keeps for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Only measures the superclass onStart; no extension callback is forwarded for start.
     */
    @Override
    protected void onStart() {
        // Started before super.onStart so the recorded time includes all superclass start work.
        LatencyEvent onStartLatencyEvent = StartupLatencyLogger.getInstance().start("GW.onStart");
        super.onStart();
        onStartLatencyEvent.end();
    }

    /**
     * The superclass resumes first, then every extension implementing OnResume is told, all within
     * one latency event.
     */
    @Override
    protected void onResume() {
        // Startup latency reporter
        LatencyEvent onResumeLatencyEvent = StartupLatencyLogger.getInstance().start("GW.onResume");

        // Called before the extensions are notified, so they see an already resumed activity.
        super.onResume();
        // The manager runs the method reference on each extension that implements OnResume.
        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnResume.class,
                ChromeExtensionActivityCallbacks.OnResume::onResume);

        onResumeLatencyEvent.end();
    }

    /**
     * Same order as onResume: superclass first, then extensions implementing OnPause, timed as
     * GW.onPause.
     */
    @Override
    protected void onPause() {
        // Startup latency reporter
        LatencyEvent onPauseLatencyEvent = StartupLatencyLogger.getInstance().start("GW.onPause");

        // Pauses the superclass before the OnPause extensions run.
        super.onPause();
        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnPause.class,
                ChromeExtensionActivityCallbacks.OnPause::onPause);

        onPauseLatencyEvent.end();
    }

    /**
     * Lets extensions track fragments as the fragment manager attaches them; this can happen
     * during super.onCreate.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs the superclass attach handling before the extensions see the fragment.
        super.onAttachFragment(fragment);
        // Passes the same fragment to every OnAttachFragment extension.
        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnAttachFragment.class,
                callback -> callback.onAttachFragment(fragment));
    }

    /**
     * Gives every OnConfigurationChanged extension the new configuration after the superclass has
     * applied it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The superclass applies the configuration first, so extensions read the updated activity.
        super.onConfigurationChanged(newConfig);
        // Each extension receives the same newConfig object.
        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnConfigurationChanged.class,
                callback -> callback.onConfigurationChanged(newConfig));
    }

    /**
     * Tells OnAttachedToWindow extensions once the activity window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        // Superclass handling first, then the extensions.
        super.onAttachedToWindow();
        // Forwarded only to extensions implementing OnAttachedToWindow.
        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnAttachedToWindow.class,
                ChromeExtensionActivityCallbacks.OnAttachedToWindow::onAttachedToWindow);
    }

    /**
     * Mirror of onAttachedToWindow for detachment.
     */
    @Override
    public void onDetachedFromWindow() {
        // Superclass detach handling runs before the extensions are told.
        super.onDetachedFromWindow();
        // Forwarded only to extensions implementing OnDetachedFromWindow.
        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnDetachedFromWindow.class,
                ChromeExtensionActivityCallbacks.OnDetachedFromWindow::onDetachedFromWindow);
    }

    /**
     * Chooses the fragment the rest of the activity treats as current: the overlay's fragment
     * while the overlay is visible, otherwise the fragment controller's, or null when neither
     * extension exists.
     */
    @Override
    public Fragment getFragment() {
        // May be null when no fragment controller extension is registered; the return at the end
        // handles that.
        ChromeExtensionActivityCallbacks.GetCurrentFragment fragmentController =
                (ChromeExtensionActivityCallbacks.GetCurrentFragment)
                        mChromeExtensionManager.getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);

        // The overlay controller is looked up twice under two types: once to ask whether it is
        // visible and once to ask for its fragment.
        VisibleChromeExtension overlayController =
                (VisibleChromeExtension) mChromeExtensionManager.getExtension(StandardChromeExtension.OVERLAY_CONTROLLER);

        // Same extension object as overlayController, viewed through the fragment-lookup
        // interface.
        ChromeExtensionActivityCallbacks.GetCurrentFragment overlayFragmentController =
                (ChromeExtensionActivityCallbacks.GetCurrentFragment)
                        mChromeExtensionManager.getExtension(StandardChromeExtension.OVERLAY_CONTROLLER);

        // Example: overlay registered and visible gives the overlay's fragment even when a base
        // page is present; overlay hidden falls through to the base fragment controller.
        if(overlayController != null && overlayController.isVisible()
                && overlayFragmentController != null) {
            // Returns the overlay's fragment as the current one while the overlay is visible.
            return overlayFragmentController.getCurrentFragment();
        }

        // With no fragment controller registered the activity reports no current fragment, which
        // the web-migration forwarders then log as a null-fragment error.
        return fragmentController != null ? fragmentController.getCurrentFragment() : null;
    }

    /**
     * Gives the events handler the first chance to consume back; otherwise pops the current
     * navigation stack, and finishes the activity only if that pop reports an error.
     */
    @Override
    public void onBackPressed() {
        // May be null, in which case the press goes straight to the navigation pop.
        ActivityEventsHandler activityEventsHandler = getActivityEventsHandler();

        // store the back-press action time on the intent
        Intent i = getIntent();
        // The time is stored before any handling, so it is on the intent whether the handler
        // consumes the press or the stack is popped.
        if(i != null) {
            // Stored under BACK_PRESSED_TIME; the value comes from UserActionTimeProvider rather
            // than being measured here.
            i.putExtra("BACK_PRESSED_TIME", UserActionTimeProvider.getUserActionTime());
        }

        // The pop runs when no handler exists or the handler returns false.
        if (activityEventsHandler == null || !activityEventsHandler.onBackPressed()) {
            // NavigationStackInfo.CURRENT pops whichever stack is active; the outcome arrives
            // through the handler below.
            ShopKitProvider.getService(NavigationService.class)
                    .pop(NavigationStackInfo.CURRENT, new NavigationStateChangeResultHandler() {
                        // Success needs no action because the navigation service has already moved
                        // to the previous location.
                        @Override
                        public void onSuccess(Bundle originOfNavigation) {
                            // do nothing
                        }

                        // Failure is logged with the exception and then falls back to ending the
                        // activity directly.
                        @Override
                        public void onError(Exception exception) {
                            // Logged before finishing so the cause is recorded even though the
                            // activity goes away.
                            Log.e(TAG, "onBackPressed() failed to invoke NavigationService.pop(...)", exception);
                            // Absolute worst case scenario, finish the activity.
                            MainActivity.this.superFinish();
                        }
                    });
        }
    }

    /**
     * Answers from the root layout manager, so modal state is whatever the chrome layout reports.
     */
    @Override
    public boolean isModalEnabled() {
        return mChromeLayoutManager.isModalEnabled();
    }

    /**
     * Turns a finish request into a navigation pop of the current stack; the activity actually
     * finishes only when the pop fails, through superFinish.
     */
    @Override
    public void finish() {
        // Same pop and fallback as onBackPressed, but with no events handler consulted and no
        // timestamp stored.
        ShopKitProvider.getService(NavigationService.class)
                .pop(NavigationStackInfo.CURRENT, new NavigationStateChangeResultHandler() {
                    // On success the activity stays alive and the navigation service has moved
                    // back one level.
                    @Override
                    public void onSuccess(Bundle originOfNavigation) {
                        // do nothing
                    }

                    // On failure the activity is finished directly as the fallback.
                    @Override
                    public void onError(Exception exception) {
                        // Logged before finishing so the cause is recorded.
                        Log.e(TAG, "finish() failed to invoke NavigationService.pop(...)", exception);
                        // Absolute worst case scenario, finish the activity.
                        MainActivity.this.superFinish();
                    }
                });
    }

    /**
     * The only route to the platform finish, since finish() is overridden to pop the stack
     * instead.
     */
    @Override
    public void superFinish() {
        // Calls the superclass finish, which ends the activity directly without a navigation pop.
        super.finish();
    }

    /**
     * Exposes the manager created in onCreate; it is null if called before onCreate.
     */
    @Override
    public ChromeExtensionManager getChromeExtensionManager() {
        return mChromeExtensionManager;
    }

    // **** MShopWebMigrationContext routines  ****
    @Override
    public void pendingForSignResultTriggeredByShowLoginDialogAPI() {
        // When the current fragment is not a web-migration context, the lookup returns null and
        // the call throws; the catch turns that into a metric and log entry instead of a crash.
        try {
            // Forwarded to the current fragment; works only when that fragment implements
            // MShopWebMigrationContext.
            getMShopWebMigrationContext().pendingForSignResultTriggeredByShowLoginDialogAPI();
        } catch (Exception e) {
            // Same fallback as the other forwarders: log a metric and an error naming the method
            // and fragment.
            logMShopWebMigrationContextError(getFragment(),
                    "pendingForSignResultTriggeredByShowLoginDialogAPI",
                    e);
        }
    }

    /**
     * Forwards the URL to the current fragment; on failure the URL is dropped after the error is
     * logged.
     */
    @Override
    public void setReturnToUrl(String url) {
        // A null lookup result makes the call below throw, and the catch handles it.
        try {
            // The URL goes to the current fragment's context.
            getMShopWebMigrationContext().setReturnToUrl(url);
        } catch (Exception e) {
            // Logged under the setReturnToUrl method name.
            logMShopWebMigrationContextError(getFragment(), "setReturnToUrl", e);
        }
    }

    /**
     * Reports false when the current fragment cannot answer, after logging.
     */
    @Override
    public boolean isEmptyAwaitingReturnToUrl() {
        // Any exception is caught below, so callers always get a boolean.
        try {
            // Returns the fragment's answer when it implements the context.
            return getMShopWebMigrationContext().isEmptyAwaitingReturnToUrl();
        } catch (Exception e) {
            // Logged under isEmptyAwaitingReturnToUrl.
            logMShopWebMigrationContextError(getFragment(), "isEmptyAwaitingReturnToUrl", e);
        }
        // Reached only when the call above threw.
        return false;
    }

    /**
     * Forwards the URL and its navigation origin to the current fragment; nothing is launched if
     * it is not a web context.
     */
    @Override
    public void launchUrl(String url, NavigationOrigin navigationOrigin) {
        // Any exception from the lookup or the call is caught below.
        try {
            // Launch is done by the current fragment's context.
            getMShopWebMigrationContext().launchUrl(url, navigationOrigin);
        } catch (Exception e) {
            // Logged under launchUrl; the URL is not retried.
            logMShopWebMigrationContextError(getFragment(), "launchUrl", e);
        }
    }

    /**
     * Returns null when the current fragment is not a web context.
     */
    @Override
    public MShopWebView getWebView() {
        // Failure is caught below and turned into a null result.
        try {
            // Returns the fragment's web view.
            return getMShopWebMigrationContext().getWebView();
        } catch (Exception e) {
            // Logged under getWebView.
            logMShopWebMigrationContextError(getFragment(), "getWebView", e);
        }
        // Reached only after the call above threw.
        return null;
    }

    /**
     * Returns null when no web context is current.
     */
    @Override
    public String getUrl() {
        // Failure is caught below.
        try {
            // Returns the fragment's URL.
            return getMShopWebMigrationContext().getUrl();
        } catch (Exception e) {
            // Logged under getUrl.
            logMShopWebMigrationContextError(getFragment(), "getUrl", e);
        }
        // Reached only after the call above threw.
        return null;
    }

    /**
     * Returns null when the current fragment cannot supply a delegate.
     */
    @Override
    public MASHNavigationDelegate getNavigationDelegate() {
        // Failure is caught below.
        try {
            // Returns the fragment's navigation delegate.
            return getMShopWebMigrationContext().getNavigationDelegate();
        } catch (Exception e) {
            // Logged under getNavigationDelegate.
            logMShopWebMigrationContextError(getFragment(), "getNavigationDelegate", e);
        }
        // Reached only after the call above threw.
        return null;
    }

    /**
     * Forwards an unhandled go-back to the current web context; ignored apart from logging
     * otherwise.
     */
    @Override
    public void onUnhandledGoback() {
        // Failure is caught below.
        try {
            // The current fragment's context handles the go-back.
            getMShopWebMigrationContext().onUnhandledGoback();
        } catch (Exception e) {
            // Logged under onUnhandledGoback.
            logMShopWebMigrationContextError(getFragment(), "onUnhandledGoback", e);
        }
    }

    /**
     * Returns null when the current fragment is not a web context.
     */
    @Override
    public FragmentStack getFragmentStack() {
        // Failure is caught below.
        try {
            // Returns the fragment's fragment stack.
            return getMShopWebMigrationContext().getFragmentStack();
        } catch (Exception e) {
            // Logged under getFragmentStack.
            logMShopWebMigrationContextError(getFragment(), "getFragmentStack", e);
        }
        // Reached only after the call above threw.
        return null;
    }

    /**
     * Lets the current fragment create the web view client; returns null when it cannot.
     */
    @Override
    public MShopWebViewClient createWebViewClient(CordovaInterface cordova, MASHWebView mashWebView) {
        // Failure is caught below.
        try {
            // The client is built by the current fragment's context.
            return getMShopWebMigrationContext().createWebViewClient(cordova, mashWebView);
        } catch (Exception e) {
            // Logged under createWebViewClient.
            logMShopWebMigrationContextError(getFragment(), "createWebViewClient", e);
        }
        // Reached only after the call above threw.
        return null;
    }

    /**
     * Returns the current fragment cast to the web context, or null when it is absent or of
     * another type; the forwarders rely on that null throwing inside their try blocks.
     */
    private MShopWebMigrationContext getMShopWebMigrationContext() {
        // Uses the same overlay-first choice as the rest of the activity.
        Fragment fragment = getFragment();
        // Also false for a null fragment, so both cases return null.
        if (fragment instanceof MShopWebMigrationContext) {
            // Cast only after the type check above.
            return (MShopWebMigrationContext) fragment;
        }
        // Null for a missing fragment or one that is not a web context.
        return null;
    }

    /**
     * Logs {@link com.amazon.mShop.web.MShopWebMigrationContext} related error when the top fragment
     * does not implement {@link com.amazon.mShop.web.MShopWebMigrationContext}.
     */
    public static void logMShopWebMigrationContextError(final Fragment topFragment,
                                                         final String invokedMethodName,
                                                         final Throwable t) {
        // The metric name joins the method and fragment class, for example getUrl/null when no
        // fragment is current.
        String fragmentName = topFragment != null ? topFragment.getClass().getCanonicalName() : "null";
        // The counter name tells a missing fragment apart from a fragment of the wrong type.
        String errorMessage = topFragment != null ?
                "MShopWebMigrationContext_NON_WEB_CONTEXT_ERROR" : "MShopWebMigrationContext_NULL_FRAGMENT_ERROR";
        // One metric event per failure, named after the method and fragment.
        MetricEvent metricEvent =
                MetricsDcmWrapper.getInstance().createMetricEvent(invokedMethodName + "/" + fragmentName);
        // Adds a count of 1.0 under the chosen error name.
        metricEvent.addCounter(errorMessage, 1.0);
        // The metric is logged before the log line below is written.
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
        // The throwable is attached so the log keeps its stack trace.
        Log.e(TAG, String.format(Locale.US,
                "Failed to invoke a method on MShopWebMigrationContext because the top fragment (%s) does not implement MShopWebMigrationContext!",
                topFragment != null ? topFragment.getClass().getCanonicalName() : "null"), t);
    }

    // **** PermissionAwareActivity routines  ****
    @Override
    public void requestPermissions(String[] permissions, int requestCode,
                                   PermissionListener listener) {
        // Permission requests go to the current fragment; if it cannot take them, only an error is
        // logged and the listener is never called.
        Fragment fragment = getFragment();
        // Also false for a null fragment.
        if (fragment instanceof PermissionAwareActivity) {
            // Cast only after the type check above.
            PermissionAwareActivity activity = (PermissionAwareActivity) fragment;
            // The fragment receives the same permissions, request code and listener.
            activity.requestPermissions(permissions, requestCode, listener);
        } else {
            // The message names the fragment class, or null when no fragment is current.
            Log.e(TAG, String.format(Locale.US,
                    "Failed to invoke requestPermissions method on top fragment because the top fragment (%s) does not implement PermissionAwareActivity!",
                    fragment != null ? fragment.getClass().getCanonicalName() : "null"));
        }
    }

    // [Start]ComponentCallbacks2 implementation routines
    @Override
    public void onTrimMemory(final int level) {
        // Passes the trim level unchanged to every OnTrimMemory extension; no superclass handling
        // runs here.
        mChromeExtensionManager.execute(ChromeExtensionActivityCallbacks.OnTrimMemory.class,
                callback -> callback.OnTrimMemory(level));
    }
    // [End]ComponentCallbacks2 implementation routines

    @Override
    public int getCanaryViewContainerId() {
        // Container resource where canary views are placed for this activity.
        return R.id.canary_fragment_container;
    }

}
