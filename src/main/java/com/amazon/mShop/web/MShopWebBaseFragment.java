/*
 * An abstract base for web-view fragments that records when the user's action started, tracks a
 * navigation location and a pending request id, and answers pop, pop-to-root and finish requests.
 * setUserActionTime picks a timestamp from one of several sources, depending on whether state is
 * being restored and whether the navigation service is enabled. It hands that timestamp, with an
 * optional launch type, to the web view as metadata. setArguments stamps the current user action
 * time into every argument bundle, and getUserActionTimeFromExtras later consumes it from the
 * activity intent or those arguments. onActivityCreated screens the target URL for a javascript
 * scheme before the parent setup runs.
 */
package com.amazon.mShop.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.error.LoadingWebResourceError;
import com.amazon.mShop.mash.urlrules.InvalidURLListener;
import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.amazon.mShop.rendering.api.FinishableFragment;
import com.amazon.mShop.rendering.api.NavigableUi;
import com.amazon.mShop.rendering.api.RequestHandler;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.mobile.mash.util.ApplicationStateListener;
import com.amazon.mobile.mash.util.MASHLog;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Base fragment for any fragment in MShop that needs Mash Webview.
 */
public abstract class MShopWebBaseFragment extends InteractionWebFragment implements InvalidURLListener,
        FinishableFragment, NavigableUi, RequestHandler {

    private static final String TAG = MShopWebBaseFragment.class.getSimpleName();

    /**
     * Set only through onNavigationLocation and null until then; finish and setUserActionTime read
     * it.
     */
    protected NavigationLocation mNavigationLocation;

    protected String mPendingRequestId;

    /**
     * Captured in onDestroyView and cleared by releaseViewParentReference, but only when the view
     * still has a parent.
     */
    protected View mFragmentView;

    @Override
    protected void setUserActionTime(Bundle savedInstanceState) {
        long userActionTime;
        String sourceType = null;
        // A non-null bundle means a destroyed fragment is being restored, so any time stored in
        // extras or arguments is not used.
        if (savedInstanceState != null) {
            // When the application was just created for this activity, the app start time stands
            // in for the user action, and the intent is marked with the CSM app start.
            if (ApplicationStateListener.getInstance().isApplicationCreatedFor(getActivity())) {
                userActionTime = ApplicationStateListener.getInstance()
                        .getApplicationTime()
                        .getAppStartTime();
                MASHNavigationTimeUtil.putCSMAppStart(getActivity().getIntent());
                MASHLog.v(TAG, "setUserActionTime() Restore a destroyed fragment when app starts, userActionTime:"
                        + userActionTime);
            } else {
                userActionTime = UserActionTimeProvider.getUserActionTime();
                MASHLog.v(TAG, "setUserActionTime() Restore a destroyed fragment, userActionTime:"
                    + userActionTime);
            }
        } else {
            // Navigation component is not enabled take RIO time from extras.
            if (!ShopKitProvider.getService(NavigationService.class).isEnabled()) {
                userActionTime = getUserActionTimeFromExtras();
            } else {
                userActionTime = UserActionTimeProvider.getUserActionTime();
                // The launch type is removed as it is read, so it is consumed by this first read;
                // sourceType stays null on every other branch.
                if (getNavigationLocation() != null) {
                    sourceType = (String) getNavigationLocation().getNavigationOrigin().getAndRemoveMetadata("launchType");
                }
            }
        }
        final MASHWebView.Metadata metadata = new MASHWebView.Metadata(userActionTime, sourceType);

        mWebView.setMetadata(metadata);
    }

    /**
     * Release view parent reference, it can prevent memory leak.
     */
    protected void releaseViewParentReference() {
        // Does nothing unless the treatment is exactly "T1".
        if ("T1".equals(Weblabs.getWeblab(R.id.MSF_VIEW_PARENT_RELEASE).getTreatment())) {
            if (mFragmentView != null) {
                ViewGroup group = (ViewGroup) mFragmentView.getParent();
                if (group != null) {
                    // Ending the pending view transition lets the parent drop its reference to the
                    // view; the field is cleared only here, so a parentless view stays held.
                    group.endViewTransition(mFragmentView);
                    mFragmentView = null;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Saved before the parent teardown so releaseViewParentReference can reach the view
        // afterwards.
        mFragmentView = getView();
        super.onDestroyView();
    }

    private long getUserActionTimeFromExtras() {
        Intent intent = getActivity().getIntent();
        // Both sources are read and removed before either is checked, so a stale value cannot
        // survive for a later fragment; zero means unset, and the intent wins, e.g. intent 0 and
        // arguments 1500 gives 1500.
        long userActionTimeFromExtras = MASHNavigationTimeUtil.getAndRemoveUserActionTime(intent);
        long userActionTimeFromFragmentArgs = MASHNavigationTimeUtil.getAndRemoveUserActionTime(getArguments());
        if (userActionTimeFromExtras != 0) {
            // NOTE:
            // This case happens when we start an activity with an intent.
            // Please use MASHNavigationTimeUtil.putUserActionTime() to put userActionTime time into the intent.
            MASHLog.v(TAG, "setUserActionTime() userActionTime from starting activity: " + userActionTimeFromExtras);
            return userActionTimeFromExtras;
        } else if (userActionTimeFromFragmentArgs != 0) {
            // NOTE:
            // This case happens when we start a fragment.
            // In any webview fragment, setArguments() has to be called by using MASHNavigationTimeUtil.putUserActionTime().
            // Then fragment.getArguments() can get the userActionTime for the following webviews in the same activity.
            MASHLog.v(TAG, "setUserActionTime() userActionTime for subsequent webviews in the stack: " + userActionTimeFromFragmentArgs);
            return userActionTimeFromFragmentArgs;
        } else {
            // Fallback.
            long userActionTime = UserActionTimeProvider.getUserActionTime();
            // Warns because neither the intent nor the arguments carried a time, so the provider's
            // current value is used instead.
            MASHLog.w(TAG, "setUserActionTime() No userActionTime set in Activity/Fragment arguments:" + userActionTime);
            return userActionTime;
        }
    }

    @Override
    public void onNavigationLocation(final NavigationLocation location) {
        mNavigationLocation = location;
    }

    @Override
    public NavigationLocation getNavigationLocation() {
        return mNavigationLocation;
    }

    @Override
    public boolean interceptPopToRoot() {
        final WebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            // Jumping back by the current index lands on the first history entry, e.g. index 3
            // gives goBackOrForward(-3) to index 0; returns true only when there was history to go
            // back through.
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            webView.goBackOrForward(-backForwardList.getCurrentIndex());
            return true;
        }
        return false;
    }

    @Override
    public void setPendingRequestId(String requestId) {
        mPendingRequestId = requestId;
    }

    @Override
    public String getPendingRequestId() {
        return mPendingRequestId;
    }

    @Override
    public void finish() {
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // With the navigation service enabled, the tracked location is removed rather than the
        // activity; otherwise the activity is finished only if the fragment is still attached.
        if (navigationService.isEnabled()) {
            navigationService.removeLocation(mNavigationLocation, null);
        }  else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public NavigationDelegate getNavigationRuleDelegate() {
        return NavigationRuleConfiguration.getNavigationRuleEngine();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Javascript URL check that prevents webview fragment from opening the url.
        if ("T1".equals(Weblabs.getWeblab(R.id.MASH_BLOCK_JAVASCRIPT_URL).getTreatment())) {
            // A missing target URI is passed to the javascript check as an empty string rather
            // than null.
            NavigationParameters navParams = getNavParams();
            if (navParams != null) {
                String targetUrl = "";
                if (navParams.getTargetUri() != null) {
                    targetUrl = navParams.getTargetUri().toString();
                }
                if (AppUtils.isJavascriptUrl(targetUrl)) {
                    handleJavascriptUrl(targetUrl);
                }
            }
        }

        // Runs after the check, so any arguments replaced by handleJavascriptUrl are already set
        // when the parent setup runs.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean interceptPop() {
        // Steps back a single history entry when one exists; otherwise returns false so the pop is
        // handled elsewhere.
        if (canGoBack(1)) {
            goBack(1);
            return true;
        }
        return false;
    }

    @Override
    public void setArguments(Bundle args) {
        // A null bundle is replaced so the time is always stamped; each call records the
        // provider's current user action time in the arguments.
        if (args == null) {
            args = new Bundle();
        }
        MASHNavigationTimeUtil.putUserActionTime(args, UserActionTimeProvider.getUserActionTime());
        super.setArguments(args);
    }

    @Override
    public boolean isTopFragment() {
        return MShopBaseFragment.isTopFragment(this);
    }

    @Deprecated
    public String getWeblabTreatment(final int weblabId) {
        return Weblabs.getWeblab(weblabId).getTreatment();
    }

    private void handleJavascriptUrl(String targetUrl) {
        // Reports the blocked URL through onInvalidURLError as a main-frame loading error.
        onInvalidURLError(new LoadingWebResourceError.Builder(getContext())
                .withProducerId("cntechmobile")
                .withClassName(getClass().getName())
                .withMethodName("onActivityCreated")
                .withRequestedUrl(targetUrl)
                .withErrorCode(-12)
                .withIsMainFrame(true)
                .withErrorDescription("Malformed URL.")
                .withMimeType("text/html")
                .build());
        // Replaces the arguments so the javascript target is dropped from them; setArguments also
        // stamps a fresh user action time on the new bundle.
        NavigationParameters navParams = NavigationParameters.get("");
        setArguments(navParams);
        // Counts one blocked script per call in a metric event, then logs the URL as an error.
        MetricEvent metricsEvent = MetricsDcmWrapper.getInstance().createMetricEvent("MShopWebMigrationFragment");
        metricsEvent.addCounter("blockedScript", 1.0D);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricsEvent);
        Log.e(TAG, "Javascript is not allowed as web fragment url: " + targetUrl);
    }
}
