/*
 * Shows the gateway (home) page in a web view and decides when to reload it: after a time-to-live
 * from a weblab treatment runs out, when the shown URL differs from the gateway URL, on sign-in,
 * and on a phone-home check after resume. onCreate registers the fragment as a user listener, runs
 * the sign-in prompt flow and sets the first expiry deadline. onCreateView gets an action bar when
 * bottom tabs are off and wires it into the contextual navigation helper. onShown posts a message
 * that later runs onPostResume, checks the URL and the expiry, and adds the scroll listener that
 * onHidden removes. The expiry deadline, the sign-in flag and the last sign-in time are shared by
 * these callbacks and by reset.
 */
package com.amazon.mShop.home.web;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.extensions.BottomTabsLifecycleEvents;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.control.home.HomeController;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.ResettableUi;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.ContextualNavigationOnGateway;
import com.amazon.mShop.web.MShopWebSearchBarMigrationFragment;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mShop.web.MShopWebViewContainer;
import com.amazon.mShop.welcomeExperience.WelcomeExperienceLauncher;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.platform.extension.web.PageLoadEventDispatcher;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Gateway (home page) fragment built on the web search bar migration fragment.
 */
public class GatewayMigrationFragment extends MShopWebSearchBarMigrationFragment implements
        BottomTabsLifecycleEvents.OnAfterReselected,
        UserListener,
        ContentTypeProvider,
        ResettableUi {

    /**
     * Only gates the debug logging in userSignedIn.
     */
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;
    private static final String TAG = "MShopGatewayFragment";
    /**
     * Cleared after the first onPostResume, so the phone-home reload is skipped on that first pass
     * only.
     */
    private boolean mFirstResume = true;
    /**
     * Stays null while bottom tabs are enabled; then the contextual navigation setup, the scroll
     * listener and the mini nav bar are all skipped.
     */
    private View mActionBar;
    private GatewayMigrationFragment.InnerHandler mHandler;
    /**
     * Absolute wall-clock deadline in milliseconds; Long.MAX_VALUE means the content never
     * expires.
     */
    private long mContentExpirationTimeMillis;

    private ContextualNavigationOnGateway contextualNavigationOnGateway;

    // Set when sign-in was requested from the HTML gateway page
    private boolean mSignInFromHtmlGatewayPage = false;

    public GatewayMigrationFragment() {
        ShopKitProvider.getService(SubnavService.class);
        // Created in the constructor, so it exists before onShown posts to it; a Handler built
        // without a Looper binds to the constructing thread's looper.
        mHandler = new GatewayMigrationFragment.InnerHandler(this);
        contextualNavigationOnGateway = new ContextualNavigationOnGateway();
    }

    private String getTTLWeblabTreatment() {
        return Weblabs.getWeblab(R.id.APPX_HOMEPAGE_TTL_ANDROID).getTreatment();
    }

    /**
     * Treatment "C", null, or fewer than two characters means no expiry. Otherwise the characters
     * after the first are minutes, for example "T30" gives now plus 1,800,000 ms. Integer.parseInt
     * throws NumberFormatException if that tail is not a decimal integer.
     */
    private void resetContentExpirationTime() {
        String ttlTreatment = getTTLWeblabTreatment();
        if ("C".equals(ttlTreatment) || ttlTreatment == null || ttlTreatment.length() < 2) {
            mContentExpirationTimeMillis = Long.MAX_VALUE;
        } else{
            int expirationTimeMin = Integer.parseInt(ttlTreatment.substring(1));
            mContentExpirationTimeMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(expirationTimeMin);
        }
    }

    /**
     * reset() sets a fresh deadline, so one expiry logs one ref marker; treatment "T30" logs
     * "hm_rfr_t30".
     */
    private void refreshIfContentExpired() {
        if (mContentExpirationTimeMillis < System.currentTimeMillis()) {
            reset();
            // Log a refresh ref marker for the current treatment
            String treatment = getTTLWeblabTreatment();

            if (treatment != null) {
                AppChromeMetricsLogger.getInstance().logRefMarker("hm_rfr_" + treatment.toLowerCase(Locale.getDefault()));
            }

        }
    }

    /**
     * Reselecting the bottom tab runs the same expiry check as onShown.
     */
    @Override
    public void onAfterReselected() {
        refreshIfContentExpired();
    }

    public static boolean isGatewayMigrationEnabled() {
        return MigrationHelper.getInstance().isGatewayEnabled();
    }

    public static GatewayMigrationFragment newInstance(@Nonnull final NavigationParameters parameters) {
        GatewayMigrationFragment fragment = new GatewayMigrationFragment();
        fragment.setArguments(parameters);
        return fragment;
    }

    /**
     * The listener is registered here and removed in onDestroy, so sign-in events reach
     * userSignedIn for the fragment's whole life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User.addUserListener(this);
        handleForceSignIn();
        resetContentExpirationTime();
    }

    /**
     * Makes the next userSignedIn refresh right away, bypassing the sign-in period throttle.
     */
    @Override
    public void pendingForSignResultTriggeredByShowLoginDialogAPI() {
        super.pendingForSignResultTriggeredByShowLoginDialogAPI();
        mSignInFromHtmlGatewayPage = true;
    }

    /**
     * The source of origin is read once and then cleared, so a later reset() sees it empty and
     * treats the user as not manually signed in. If no bootstrap screen is needed and
     * handleSigninPrompt returns false, the welcome experience launches instead.
     */
    private void handleForceSignIn() {
        if (getActivity() == null) {
            return;
        }
        boolean manuallySignedIn = !Util.isEmpty(GatewayFragmentGenerator.getInstance().getSourceOfOrigin());
        // Clear the source of origin once it has been read
        GatewayFragmentGenerator.getInstance().setSourceOfOrigin(null);

        if (SSOUtil.needBootstrapSSOScreen(manuallySignedIn)) {
            ActivityUtils.startBootstrapSSOScreen(getActivity());
        } else if (! SSOUtil.handleSigninPrompt(getActivity())) {
            WelcomeExperienceLauncher.launchWX(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Startup latency is timed only while mContainer is still null, before super.onCreateView
        // runs; later view recreations are not timed.
        EventLogger.Event event = null;
        if (mContainer == null) {
            StartupLatencyLogger startupLatencyLogger = ShopKitProvider.getService(StartupLatencyLogger.class);
            event = startupLatencyLogger.start("GatewayFragment.onCreateView");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
        // If Tabs aren't enabled, get Action Bar
        if (!bottomTabService.isTabsEnabled()) {
            mActionBar = ShopKitProvider.getService(ChromeExtensionService.class)
                    .getChromeActionBarManager().provideActionBar(getActivity());
        }
        if (mActionBar != null) {
            setStatesForContextualNavigation();
        }

        if (event != null) {
            event.end();
        }
        return view;
    }

    /**
     * Hands the helper the action bar, home bar and activity; the web view is passed only when
     * non-null, so otherwise the helper keeps whatever web view it already held.
     */
    private void setStatesForContextualNavigation() {
        FragmentActivity activity = getActivity();
        MShopWebView webView = getWebView();
        contextualNavigationOnGateway.setmActionBar(mActionBar);
        contextualNavigationOnGateway.setmShopWebHomeBar(mWebHomeBar);
        contextualNavigationOnGateway.setActivity(activity);

        if (webView != null) {
            contextualNavigationOnGateway.setmShopWebView(webView);
        }
    }

    @Override
    protected void onShown() {
        super.onShown();

        // Defers onPostResume to a later pass of the handler's looper instead of running it inside
        // onShown.
        mHandler.sendEmptyMessage(InnerHandler.MESSAGE_POST_RESUME);

        if (CrashDetectionHelper.getInstance() != null) {
            CrashDetectionHelper.getInstance().uploadCrashReportAsync();
        }

        // If this triggers reset(), the deadline is renewed, so refreshIfContentExpired below does
        // not reload a second time.
        verifyGatewayUrl();

        // starts listening for scroll events, only if auto hide enabled and actionbar present
        if (ContextualNavigationOnGateway.isAutoHideEnabled() && getWebView() != null &&
                mActionBar != null) {
            getWebView().setOnScrollChangeListenerCompat(contextualNavigationOnGateway);
        }

        // show mini nav bar only if auto hide enabled and there is an action bar
        if (ContextualNavigationOnGateway.isAutoHideEnabled() &&
                contextualNavigationOnGateway != null && contextualNavigationOnGateway.getShowMiniNavBar() && mActionBar != null) {

            ActionBarHelper.showMiniNavBar((AmazonActivity) getActivity());
        }
        refreshIfContentExpired();
    }

    /**
     * A locale mismatch is only recorded, while a URL mismatch is recorded and also reloads. A
     * null URL from the web view skips the URL check.
     */
    void verifyGatewayUrl() {
        // Record a mismatch between the current locale and the application locale
        String localizationServiceLocale = ShopKitProvider.getService(Localization.class)
                .getCurrentApplicationLocale().toString();
        if (! getCurrentLocale().equals(localizationServiceLocale)) {
            recordGatewayLocalizationMismatch("AppLocaleMismatch");
        }

        // Reload the gateway when the web view shows a different URL than the expected gateway URL
        String gatewayFragmentUrl = GatewayFragmentGenerator.getInstance()
                .getNavigationParameters().getTargetUri().toString();
        String locationUrlFromWebView = getUrl();
        if ((locationUrlFromWebView != null) && (! gatewayFragmentUrl.equals(locationUrlFromWebView))) {
            recordGatewayLocalizationMismatch("UrlMismatch");
            reset();
        }
    }
    /**
     * API 24 and later read the first entry of the locale list, older versions read the single
     * locale field; toString gives forms such as "en_US".
     */
    protected String getCurrentLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        return locale.toString();
    }

    /**
     * Each call logs its own metric event with the named counter at 1.
     */
    protected void recordGatewayLocalizationMismatch(String eventCounterName) {
        final MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent("GatewayLocalizationMismatch");
        event.incrementCounter(eventCounterName, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }

    /**
     * Undoes the scroll listener and mini nav bar set up in onShown, under the same auto-hide and
     * action bar conditions.
     */
    @Override
    protected void onHidden() {
        super.onHidden();

        if (ContextualNavigationOnGateway.isAutoHideEnabled() && getWebView() != null && mActionBar != null) {
            getWebView().removeOnScrollChangeListenerCompat(contextualNavigationOnGateway);
        }

        // hide mini nav bar only if auto hide enabled and there is an action bar
        if (ContextualNavigationOnGateway.isAutoHideEnabled() && getActivity() instanceof AmazonActivity
                && mActionBar != null) {
            ActionBarHelper.hideMiniNavBar((AmazonActivity) getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        User.removeUserListener(this);
    }

    /**
     * A sign-in started from the HTML page always refreshes and clears the flag. Any other sign-in
     * refreshes only if more than HomeController.getUserSignInPeriod() has passed since the last
     * refresh-causing sign-in. After sign-out the stored time is 0, so the next sign-in passes
     * whenever the current time exceeds the period.
     */
    @Override
    public void userSignedIn(User user) {
        long current = System.currentTimeMillis();
        if (DEBUG) {
            Log.d(TAG, "Invoke userSignedIn, current time is " + current);
        }

        if (mSignInFromHtmlGatewayPage) {
            mSignInFromHtmlGatewayPage = false;
            lastUserSigninInTimeMillis = current;
            refresh();
        } else if ((current - lastUserSigninInTimeMillis) > HomeController.getUserSignInPeriod()) {
            lastUserSigninInTimeMillis = current;
            if (DEBUG) {
                Log.d(TAG, "refresh gateway when userSignedIn, and the time stamp is " + current);
            }

            refresh();
        }
    }

    @Override
    public void userSignedOut() {
        // Zeroing the timestamp lets the next sign-in pass the throttle.
        lastUserSigninInTimeMillis = 0L;
    }

    @Override
    public void userUpdated(User user) {
        // do nothing
    }

    /**
     * Time of the last sign-in that caused a refresh; 0 means none since sign-out or cancel.
     */
    private long lastUserSigninInTimeMillis = 0L;

    /**
     * Clears both the HTML sign-in flag and the throttle timestamp.
     */
    @Override
    public void userCancelledSignIn() {
        super.userCancelledSignIn();
        mSignInFromHtmlGatewayPage = false;
        lastUserSigninInTimeMillis = 0L;
    }

    /**
     * Example: a 600 ms transition gives (600 - 200) / 2 = 200 ms and 300 ms gives 50 ms. Anything
     * under 200 ms goes negative and is clamped to 0, hiding the bar at once.
     */
    @Override
    public void onTransitionStart(TransitionManager fling) {
        final long transitionDuration = fling.getTransitionDuration();
        // end the alpha change of the search bar 200 ms before the transition ends
        final long duration = Math
                .max((transitionDuration - 200L) / 2L,
                        0L);
        hideSearchBar(duration);
        updateActionBar(false);
    }

    /**
     * The arguments are replaced with the generator's gateway parameters before the reload is
     * issued. The page scrolls to top, then sign-in handling runs again and a new expiry deadline
     * is set.
     */
    @Override
    public void reset() {
        setArguments(getArguments(), GatewayFragmentGenerator.getInstance().getNavigationParameters());
        reloadHtmlGateway(System.currentTimeMillis(), true);

        handleForceSignIn();
        resetContentExpirationTime();
    }

    @Override
    public FragmentStateHandlerProvider getFragmentProvider(NavigationParameters navigationParameters) {
        return new GatewayFragmentGenerator();
    }

    /**
     * The click time is captured before phoneHome runs, and phoneHome is called on every resume,
     * including the first. A reload needs phoneHome to return true, a non-first resume and gateway
     * reload not disabled.
     */
    private void onPostResume() {
        final long realClickTime = System.currentTimeMillis();
        final boolean shouldRefreshOnPhoneHome = HomeController.getInstance().phoneHome(false, false);
        if (shouldRefreshOnPhoneHome && !mFirstResume && !MShopWebGatewayActivity.isGatewayReloadDisabled()) {
            reloadHtmlGateway(realClickTime, false);
        }
        mFirstResume = false;

        // set up the search bar again
        if (mWebHomeBar != null) {
            // Set up again after each post-resume pass, whether or not a reload happened.
            mWebHomeBar.setupSearchBar(true);
        }
    }

    /**
     * Does nothing without an activity or web view, or while an error view is shown in the
     * container. The web view work runs on the UI thread. Only reset() asks to scroll to top;
     * onPostResume passes false.
     */
    void reloadHtmlGateway(final long realClickTime, final boolean scrollToTop) {
        final Activity activity = getActivity();
        final MShopWebView webview = getWebView();
        final MShopWebViewContainer container = getContainer();
        if (activity == null || webview == null || isDisplayingErrorView(activity, container)) {
            return;
        }

        activity.runOnUiThread(() -> {
            if (scrollToTop) {
                webview.scrollTo(0, 0);
            }
            webview.setRealClickTime(realClickTime);
            webview.setUserActionTime(UserActionTimeProvider.getUserActionTime());
            webview.stopLoading();
            container.clearHistory();
            webview.loadUrl(getUrl());
            new PageLoadEventDispatcher().fireOnPageReload(webview, getUrl());
        });
    }

    /**
     * Activities that are not AmazonActivity are never treated as showing an error view.
     */
    protected boolean isDisplayingErrorView(final Activity activity, final MShopWebViewContainer container) {
        if (activity instanceof AmazonActivity) {
            return ((AmazonActivity) activity).getAppErrorViewHandler().containErrorView(container);
        }
        return false;
    }

    @Override
    public String getContentType() {
        return "gateway";
    }

    /**
     * Holds the fragment weakly, so a pending message does not keep it alive; messages arriving
     * after it is collected are dropped.
     */
    private static class InnerHandler extends Handler {

        public static final int MESSAGE_POST_RESUME = 1;
        private final WeakReference<GatewayMigrationFragment> mGatewayFragmentRef;

        public InnerHandler(GatewayMigrationFragment gatewayFragment) {
            mGatewayFragmentRef = new WeakReference<GatewayMigrationFragment>(gatewayFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GatewayMigrationFragment gatewayFragment = mGatewayFragmentRef.get();
            if (gatewayFragment == null) {
                return;
            }
            // Only MESSAGE_POST_RESUME does anything; other codes are ignored.
            switch (msg.what) {
                case MESSAGE_POST_RESUME: {
                    gatewayFragment.onPostResume();
                    break;
                }
                default: {
                    break;
                }
            }
        }

    }

    @Override
    protected boolean shouldShowHomeBar() {
        return true;
    }

    @Override
    public boolean shouldPopEmptyView() {
        return false;
    }

}
