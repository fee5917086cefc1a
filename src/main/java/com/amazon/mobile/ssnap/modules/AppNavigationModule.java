/*
 * Lets JavaScript in a React view drive native navigation through the module named AppNavigation.
 * navigateToUrl hands a URL to the MASH navigation rule engine on the UI thread and falls back to
 * a web view for unhandled network URLs. modalOpen and forward build an SsnapActivity intent
 * through getIntent and pass it to the ShopKit NavigationService. modalClose and back pass the
 * event to an EventHandler, found as the fragment of the current FragmentContainer. Every entry
 * point depends on a current Activity: it either does nothing without one or, through getIntent,
 * fails.
 */
package com.amazon.mobile.ssnap.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.rendering.api.FragmentContainer;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.mobile.ssnap.SsnapActivity;
import com.amazon.mobile.ssnap.SsnapFragmentGenerator;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.internal.core.Core;
import com.amazon.mobile.ssnap.internal.core.CoreManager;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Exposes the ability that a React component view could route navigation to a native view
 */
public class AppNavigationModule extends BaseSsnapNativeModule {

    private static final String MODULE_NAME = "AppNavigation";
    private static final String TAG = AppNavigationModule.class.getSimpleName();

    @Inject
    CoreManager mCoreManager;

    public AppNavigationModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @ReactMethod
    public void navigateToUrl(final String url) {
        final Activity activity = getCurrentActivity();

        // Returns before anything is queued when the module has no Activity or the URL is null or
        // empty.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The work is posted to the Activity's UI thread because it builds a web view and may
        // start navigation.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doNavigateToUrl(url, activity);
            }
        });
    }

    protected void doNavigateToUrl(final String url, final Activity activity) {
        // Wraps the URL as a user navigation, carrying a new web view from createMASHWebView.
        final NavigationRequest request = new NavigationRequest(
                Uri.parse(url), NavigationType.USER_NAV, 0L, createMASHWebView(activity));

        final boolean handled = NavigationRuleConfiguration.getNavigationRuleEngine(activity).handle(request);
        // A URL no rule claimed opens in a web view only if it is http or https; an unhandled URL
        // with any other scheme is dropped with no feedback.
        if (!handled && URLUtil.isNetworkUrl(url)) {
            WebUtils.openWebview(activity, url);
        }
    }

    /**
     * Protected so a subclass can override the web view placed in each navigation request.
     */
    protected MASHWebView createMASHWebView(final Activity activity) {
        return new MASHWebView(activity);
    }

    @ReactMethod
    public void modalOpen(final String url, final ReadableMap params) {
        // getIntent throws IllegalStateException when no Activity is attached, so the null check
        // below matters only if the Activity goes away after the intent is built.
        final Intent intent = getIntent(url, params, true);
        // The fragment generator is built from the same extras as the intent, so both see
        // launchView set to MODAL.
        final SsnapFragmentGenerator fragmentGenerator = new SsnapFragmentGenerator(intent.getExtras());
        if (getCurrentActivity() != null) {
            ShopKitProvider.getService(NavigationService.class).navigateForResult(getCurrentActivity(), intent, 17, fragmentGenerator);
        }
    }

    @Nullable
    private EventHandler getEventHandler() {
        final Activity activity = getCurrentActivity();
        // Yields the container's current fragment only if it implements EventHandler. In every
        // other case it yields null, including when no Activity is attached, because a null
        // activity fails the instanceof check.
        if (activity instanceof FragmentContainer) {
            final Fragment fragment = ((FragmentContainer) activity).getFragment();
            if (fragment instanceof EventHandler) {
                return (EventHandler)fragment;
            }
        }
        return null;
    }

    @ReactMethod
    public void modalClose() {
        // When no handler is found the call is silently ignored.
        final EventHandler eventHandler = getEventHandler();
        if (eventHandler != null) {
            eventHandler.handleModalClose();
        }
    }

    @ReactMethod
    public void forward(final String url, final ReadableMap params) {
        final Intent intent = getIntent(url, params, false);
        final SsnapFragmentGenerator fragmentGenerator = new SsnapFragmentGenerator(intent.getExtras());
        if (getCurrentActivity() != null) {
            ShopKitProvider.getService(NavigationService.class).navigate(getCurrentActivity(), intent, fragmentGenerator);
        }
    }

    @ReactMethod
    public void back() {
        final EventHandler eventHandler = getEventHandler();
        // As with modalClose, nothing happens when no handler is found.
        if (eventHandler != null) {
            eventHandler.handleBack();
        }
    }

    Intent getIntent(final String url, final ReadableMap params, final boolean modal) {
        // Guava's checkState turns a detached module into an IllegalStateException with this
        // message.
        Preconditions.checkState(getCurrentActivity() != null, "Cannot navigate when not attached to an Activity.");

        final Bundle bundle = new Bundle();
        // launchView is MODAL for modalOpen and DEFAULT for forward, and it travels in a separate
        // bundle from the JavaScript params.
        bundle.putSerializable(
                "launchView",
                modal ? SsnapConstants.LaunchView.MODAL : SsnapConstants.LaunchView.DEFAULT);

        final Core core = getCore();
        // Passes the launch feature name and UUID of the module's current core, and converts the
        // React params map into a Bundle for the new screen.
        return SsnapActivity.createIntent(
                getCurrentActivity(),
                core.getLaunchFeature().getFeatureName(),
                url,
                Arguments.toBundle(params),
                false,
                bundle,
                core.getCoreUuid());
    }

    /*@see NativeModule#getName */
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Implementers of this interface will receive events about modal and navigation lifecycle.
     */
    public interface EventHandler {
        void handleModalClose();
        void handleBack();
    }
}
