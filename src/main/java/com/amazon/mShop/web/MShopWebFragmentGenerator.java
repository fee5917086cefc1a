/*
 * Holds the navigation parameters for one page and builds MShopWebMigrationFragment instances for
 * it on demand. When a navigation PUSH is about to happen for a DetailPage URL with the experiment
 * enabled, it tries to reuse a cached fragment that can start loading the new page early.
 * onNavigationWillUpdate triggers this; jumpStartWebView records the outcome in mHasJumpStarted,
 * which hasJumpStarted reports. Each outcome is counted under the MShopFastJumpStart metric. A
 * click time taken from a NavigationRequest is stamped into the first fragment created, then
 * dropped.
 */
package com.amazon.mShop.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.FragmentTagsCache;
import com.amazon.mShop.rendering.MShopRenderingExperiments;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.WebFragmentGenerator;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Locale;
import java.util.UUID;

/**
 * Creates and initializes {@link MShopWebFragment} or its subclass as necessary.
 *
 * For a DetailPage, {@link MShopWebFragmentGenerator} tries to fast jump start on the WebView
 * when a navigation push is about to happen.
 */
public class MShopWebFragmentGenerator extends FragmentGenerator implements ContentTypeProvider, WebFragmentGenerator, FragmentStateHandlerProvider {
    private static final String TAG = MShopWebFragmentGenerator.class.getSimpleName();
    private static final String JUMP_START_TAG = "JumpStart";
    private static final String JUMP_START_METRICS = "MShopFastJumpStart";
    private static final String JUMP_STARTED = "jump-started";
    /**
     * Prefix for failure counters, joined with a reason, giving for example
     * "no-jump-start-no-main-thread".
     */
    private static final String NO_JUMP_START = "no-jump-start-";
    private final NavigationParameters mNavigationParameters;
    /**
     * Null when built from parameters alone. Otherwise it holds the request's start time and is
     * cleared after the first newInstance call, so only one fragment receives it.
     */
    private Long mRealClickTime;

    /*
     * This boolean is true when the Fragment's page has been loaded ahead by the cached WebView.
     */
    private boolean mHasJumpStarted;

    public MShopWebFragmentGenerator(NavigationParameters navigationParameters) {
        mNavigationParameters = navigationParameters;
        mRealClickTime = null;
    }

    public MShopWebFragmentGenerator(NavigationRequest navigationRequest) {
        mNavigationParameters = NavigationParameters.get(navigationRequest);
        mRealClickTime = navigationRequest.getNavigationStartTime();
    }

    @Override
    public Fragment newInstance() {
        // Every instance is a migration fragment, whatever the page type.
        Fragment fragment = MShopWebMigrationFragment.newInstance(mNavigationParameters);

        // Record the real click time once
        if (mRealClickTime != null) {
            // Uses the overload that takes only the click time, without a user action time.
            MASHNavigationTimeUtil.putNavigationStartTime(fragment.getArguments(), mRealClickTime);
            mRealClickTime = null;
        }
        return fragment;
    }

    public NavigationParameters getNavigationParameters() {
        return mNavigationParameters;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(fragment=%s, url=%s)", getClass().getSimpleName(), getFragmentName(),
                mNavigationParameters.getTargetUri());
    }

    @Override
    public String getContentType() {
        // The full target URI string serves as the content type, so generators for the same URL
        // report the same type.
        return mNavigationParameters.getTargetUri().toString();
    }

    @Override
    public FragmentStateHandler get() {
        // Subclasses overriding newInstance must return an MShopWebBaseFragment, or this cast
        // fails.
        return (MShopWebBaseFragment) newInstance();
    }

    @Override
    public Uri getUri() {
        // Returns null when there are no parameters, whereas getContentType would throw in that
        // case.
        return (mNavigationParameters != null ? mNavigationParameters.getTargetUri() : null);
    }

    /**
     * A method to do any additional processing before the Navigation State is updated.
     *
     * @param navigationStateChangeType what kind of state change type was done {@link NavigationStateChangeEvent}
     */
    @Override
    public void onNavigationWillUpdate(NavigationStateChangeEvent.EventType navigationStateChangeType) {
        // Only pushes trigger a jump start. Any exception is swallowed so navigation goes on, and
        // two counters are logged: a generic one and one carrying the class name, for example
        // "no-jump-start-exception-java.lang.IllegalStateException".
        if (navigationStateChangeType == NavigationStateChangeEvent.EventType.PUSH) {
            try {
                jumpStartWebView();
            } catch (Exception e) {
                mHasJumpStarted = false;
                logCounterMetric(NO_JUMP_START + "exception-occurred");
                logCounterMetric(NO_JUMP_START + "exception-" + e.getClass().getName());
            }
        }
    }

    private void jumpStartWebView() {
        // Reset first, so a success from an earlier push is not reported for this one.
        mHasJumpStarted = false;
        if (!isJumpStartExperimentEnabled()) {
            return;
        }

        // Fragment and WebView work must run on the main thread, so other threads give up and log
        // a counter.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logCounterMetric(NO_JUMP_START + "no-main-thread");
            return;
        }

        // The cached tag has to be applied before getFragment so the lookup below can find the
        // cached fragment.
        setCachedTag(); // Use the cached tag if there is one for this generator

        Fragment fragment = getFragment();
        if (fragment == null) {
            logCounterMetric(NO_JUMP_START + "no-cached-fragment");
            return;
        }

        // Cached fragments of any other type are ignored: no counter is logged and mHasJumpStarted
        // stays false.
        if (fragment instanceof MShopWebMigrationFragment){
            mHasJumpStarted = ((MShopWebMigrationFragment) fragment).loadNewPage(getNavigationParameters());

            if (mHasJumpStarted) {
                logCounterMetric(JUMP_STARTED);
            } else {
               // A fresh random tag stops later lookups from finding the rejected fragment, which
               // is then removed.
               logCounterMetric(NO_JUMP_START + "fragment-invalid");

               // Reset the fragment tag so the invalid cached fragment is not reused.
               setFragmentTag(UUID.randomUUID().toString());

               // Remove the invalid fragment from the FragmentManager.
                removeFragment(fragment);
            }
        }
    }

    private void setCachedTag() {
        Activity currentActivity = ShopKitProvider.getService(ContextService.class).getCurrentActivity();
        if (currentActivity instanceof FragmentActivity) {
            // The cached tag is removed as it is read, so it can be applied only once.
            String cachedTag = FragmentTagsCache.getInstance().getAndRemoveCachedTag((FragmentActivity)currentActivity, this);

            if (cachedTag != null) {
                setFragmentTag(cachedTag);
            }
        }
    }

    private boolean isJumpStartExperimentEnabled() {
         // Both the experiment flag and a DetailPage target URI are required.
         if (!MShopRenderingExperiments.isJumpStartExperimentEnabled()) {
            return false;
        }

        return (mNavigationParameters != null
                && mNavigationParameters.getTargetUri() != null
                && "DetailPage".equals(PageTypeHelper.getPageType(mNavigationParameters.getTargetUri())));
    }

    private void removeFragment(Fragment fragment) {
        try {
            Activity currentActivity = ShopKitProvider.getService(ContextService.class).getCurrentActivity();
            if (currentActivity instanceof FragmentActivity) {
                ((FragmentActivity) currentActivity).getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            DebugUtil.Log.w(TAG, "Error while removing fragment: " + e);
        }
    }

    private void logCounterMetric(String metricValue) {
        DebugUtil.Log.d(JUMP_START_TAG, TAG + ",logCounterMetric: " + metricValue);
        MetricsDcmWrapper metricsWrapper = MetricsDcmWrapper.getInstance();
        // Each call logs its own event with a single counter of 1.
        MetricEvent metricEvent = metricsWrapper.createMetricEvent(JUMP_START_METRICS);
        metricEvent.addCounter(metricValue, 1);
        metricsWrapper.logMetricEvent(metricEvent);
    }

    @Override
    public boolean hasJumpStarted() {
        // False until a jump start on a PUSH succeeds, and again after any later push fails.
        return mHasJumpStarted;
    }
}
