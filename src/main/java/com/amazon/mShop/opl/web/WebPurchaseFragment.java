/*
 * Runs a web checkout as a navigation fragment that opens as a modal with the bottom navigation
 * hidden, and switches back to page style once a thank-you URL loads. A static map keyed by
 * navigation group and stack records the locations where these fragments are placed.
 * onNavigationLocation adds to it, and NavEventListener drops entries when navigation reports them
 * removed. The custom WebView client detects thank-you pages. On page start it blocks the back key
 * for up to 30 seconds. On page finish it exits the modal, zeroes the cart count for cart
 * purchases, and removes the earlier purchase locations or clears the fragment stack. The UI
 * params bundle is copied to and from WebPurchaseFragmentGenerator so the next fragment keeps the
 * current style.
 */
package com.amazon.mShop.opl.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerActivity;
import com.amazon.mShop.chrome.visibility.VisibilityController;
import com.amazon.mShop.gno.NavMenuUtils;
import com.amazon.mShop.mash.api.MShopMASHService;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mShop.web.MShopWebViewContainer;
import com.amazon.mShop.web.MShopWebViewNotification;
import com.amazon.mShop.web.NativeAppNotification;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Web fragment hosting the purchase flow. Shown as a modal until the thank you page is reached,
 * and keeps track of the purchase navigation locations per stack so they can be cleared afterwards.
 */
public class WebPurchaseFragment extends MShopWebMigrationFragment {
    /**
     * Used only as the log tag when closing the modal fails in onHiddenChanged.
     */
    private static final String TAG = WebPurchaseFragment.class.getSimpleName();

    /**
     * Argument keys are written only by newInstance and read back through getArguments in several
     * callbacks.
     */
    static final String ARG_IS_CART_PURCHASE = "isCartPurchase";
    static final String ARG_IS_ONE_CLICK = "oneClick";

    /**
     * Shared by every instance in the process and keyed as "group:stack" by getKey. Removing a
     * location empties its set but leaves the key in the map.
     */
    private static final Map<String, Set<NavigationLocation>> sNavLocations = new HashMap<String, Set<NavigationLocation>>();
    /**
     * Set when a thank-you page starts loading. It is cleared by any finished page, by an error
     * callback, or by a 30-second timer. While it is true, dispatchKeyEvent swallows the back key.
     */
    boolean mIsPlacingOrder = false;

    /**
     * Starts as an empty bundle so getUiParams has a value even when onCreate returns early for a
     * restored instance.
     */
    private Bundle mUiParams = new Bundle();

    /**
     * Preconditions.checkArgument throws IllegalArgumentException when navigationParameters is
     * null. The two flags go into the argument bundle next to the navigation parameters.
     */
    static WebPurchaseFragment newInstance(@Nonnull final NavigationParameters navigationParameters,
                                           final boolean isCartPurchase,
                                           final boolean isOneClick) {
        Preconditions.checkArgument(navigationParameters != null, "navigationParameters can not be null");
        final Bundle args = new Bundle();
        args.putBoolean(ARG_IS_CART_PURCHASE, isCartPurchase);
        args.putBoolean(ARG_IS_ONE_CLICK, isOneClick);
        final WebPurchaseFragment fragment = new WebPurchaseFragment();
        fragment.setArguments(args, navigationParameters);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The early return skips the modal defaults, so a finished restored instance keeps the
        // empty bundle.
        if (savedInstanceState != null) {
            // A restored instance is not kept; finish it.
            finish();
            return;
        }

        // Reuse the UI params stored on the generator if there is one, otherwise start as a modal.
        final NavigationLocation navLocation = getNavigationLocation();

        // The generator's bundle is copied rather than shared, so later changes to mUiParams reach
        // the generator only through explicit setParameters calls.
        if (navLocation != null
                && navLocation.getNavigable() instanceof WebPurchaseFragmentGenerator) {
            final Bundle params = ((WebPurchaseFragmentGenerator)navLocation.getNavigable()).getParameters();
            mUiParams = new Bundle(params);
        } else {
            // These two keys are the ones exitModal and the thank-you branch of onPageStarted flip
            // to PAGE and false.
            mUiParams.putSerializable("ui.content.style", UiContentStyle.MODAL);
            mUiParams.putBoolean("ui.bottomnav.hidden", true);
        }
    }

    @Override
    public void onNavigationLocation(final NavigationLocation navigationLocation) {
        // The comparison is by reference. When the fragment moves to a different location object,
        // the old one is dropped from tracking before the new one is added, and a null old
        // location is ignored.
        if (getNavigationLocation() != navigationLocation) {
            removeLocation(getNavigationLocation());
        }

        addLocation(navigationLocation);
        super.onNavigationLocation(navigationLocation);
    }

    /**
     * For example, group "home" and stack "main" give the key "home:main". A null name is
     * formatted as the text "null".
     */
    private static String getKey(final NavigationLocation navigationLocation) {
        return String.format("%s:%s", navigationLocation.getNavigationGroupName(), navigationLocation.getStackName());
    }

    /**
     * Returns the live set held in the map, not a copy, so a caller that removes from it also
     * changes the shared tracking. With no location or no entry, it returns an empty set.
     */
    Set<NavigationLocation> getAllPurchaseLocationsFromCurrentStack() {
        final NavigationLocation navlocation = getNavigationLocation();
        if (navlocation != null) {
            final String key = getKey(navlocation);
            final Set<NavigationLocation> purchaseLocations = sNavLocations.get(key);
            if (purchaseLocations != null) {
                return purchaseLocations;
            }
        }

        return Collections.emptySet();
    }

    /**
     * Creates the set for a key on first use. A null location is ignored, and adding a location
     * already present leaves the set unchanged.
     */
    private static void addLocation(final NavigationLocation navigationLocation) {
        if (navigationLocation != null) {
            final String key = getKey(navigationLocation);
            Set<NavigationLocation> existingLocationSet = sNavLocations.get(key);

            if (existingLocationSet == null) {
                existingLocationSet = new HashSet<NavigationLocation>();
                sNavLocations.put(key, existingLocationSet);
            }
            existingLocationSet.add(navigationLocation);
        }
    }

    /**
     * Only removes from an existing set. Unknown keys and null locations do nothing.
     */
    private static void removeLocation(final NavigationLocation navigationLocation) {
        if (navigationLocation != null) {
            final String key = getKey(navigationLocation);
            Set<NavigationLocation> existingLocationSet = sNavLocations.get(key);

            if (existingLocationSet != null) {
                existingLocationSet.remove(navigationLocation);
            }
        }
    }

    /**
     * On the thank you page: leaves modal mode, resets the cart count for cart purchases
     * and clears the purchase history.
     */
    @Override
    public MShopWebViewClient createWebViewClient() {
        // The anonymous client is stored in the inherited mWebViewClient field and also returned.
        mWebViewClient = new MShopWebViewClient(this, getWebView()) {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // In one-click mode isThankYouPage is true for any non-empty URL, so this block
                // runs on every page start of a one-click purchase.
                if (isThankYouPage(url)) {
                    // Only when the navigation service is enabled and the host activity supports
                    // chrome extensions are the action bar and stored generator params reset this
                    // early. In every other case the switch to page style waits for exitModal in
                    // onPageFinished.
                    if (ShopKitProvider.getService(NavigationService.class).isEnabled() &&
                            getContext() instanceof ChromeExtensionManagerActivity) {
                        final ChromeExtensionManagerActivity activity = (ChromeExtensionManagerActivity) getContext();
                        activity.getChromeExtensionManager().execute(VisibilityController.class, visibilityController -> {
                            visibilityController.setActionBarMode(ActionBarMode.DEFAULT.name());
                        });
                        mUiParams.putBoolean("ui.bottomnav.hidden", false);
                        mUiParams.putSerializable("ui.content.style", UiContentStyle.PAGE);
                        final NavigationLocation navigationLocation = getNavigationLocation();
                        if (navigationLocation != null
                                && navigationLocation.getNavigable() instanceof WebPurchaseFragmentGenerator) {
                            ((WebPurchaseFragmentGenerator)navigationLocation.getNavigable())
                                                        .setParameters(new Bundle(mUiParams));
                        }
                    }
                    // Set whether or not the navigation service is enabled. Each page start
                    // schedules its own 30000 ms timer, and any of those timers clears the flag.
                    mIsPlacingOrder = true;
                    // in case we never get the thank you page notification make sure to set
                    // mIsPlacingOrder to false after 30 seconds
                    Platform.Factory.getInstance().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            mIsPlacingOrder = false;
                        }
                    }, 30000);
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // Cleared for every finished page, not only thank-you pages.
                mIsPlacingOrder = false;
                final MShopWebViewContainer mShopWebViewContainer = getContainer();
                // Cleanup runs only when the container exists and the WebView has not reported an
                // error, so a failed thank-you load leaves the modal and history untouched.
                if (isThankYouPage(url) && mShopWebViewContainer != null
                        && !mShopWebViewContainer.isWebViewReceivedError()) {
                    exitModal();
                    final boolean isCartPurchase = getArguments().getBoolean(ARG_IS_CART_PURCHASE);
                    if (isCartPurchase) {
                        // The zero count goes both to web listeners and to the native cart.
                        MShopWebViewNotification.notifyCartCountChanged(0);
                        NativeAppNotification.notifyNativeCartChanged(0);
                    }

                    final NavigationService navService = ShopKitProvider.getService(NavigationService.class);
                    if (navService.isEnabled()) {
                        // Removing the current location mutates the shared set. The current page
                        // is then neither passed for removal nor tracked any longer. The metric
                        // key becomes, for example, "WebPurchaseFragmentCount_3" when three other
                        // locations remain.
                        final Set<NavigationLocation> locations = getAllPurchaseLocationsFromCurrentStack();
                        locations.remove(getNavigationLocation());
                        logNavServiceClearHistory(locations.size());
                        navService.removeLocations(locations, null);
                        clearHistory();
                    } else {
                        // When the navigation service is disabled, the legacy fragment stack is
                        // cleared instead. A missing stack is skipped.
                        final FragmentStack fragmentStack = getFragmentStack();
                        if (fragmentStack != null) {
                            logFragmentStackSizeBeforeItIsCleared(fragmentStack);
                            fragmentStack.clearHistory();
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode,
                                        final String description,
                                        final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both error callbacks call super first, then handleError.
                handleError();
            }

            @Override
            public void onReceivedSslError(final WebView view,
                                           final SslErrorHandler sslErrorHandler,
                                           final SslError error) {
                super.onReceivedSslError(view, sslErrorHandler, error);
                handleError();
            }

            // Releases the back-key block. Only one-click purchases leave the modal here, because
            // regular checkouts keep showing their own error state inside the modal.
            private void handleError() {
                mIsPlacingOrder = false;
                if (isOneClick()) {
                    // If we are displaying an error state for one-click, there is not going to
                    // be a thank you page displayed, so we need to exit the modal here as well.
                    exitModal();
                }
            }
        };

        return mWebViewClient;
    }

    /**
     * A missing key reads as false.
     */
    private boolean isOneClick() {
        final Bundle args = getArguments();
        return args.getBoolean(ARG_IS_ONE_CLICK, false);
    }

    boolean isThankYouPage(final String url) {
        boolean thankYouPage = false;
        if (!Util.isEmpty(url)) {
            final String path = Uri.parse(url).getPath();
            // Match on the base path of the thank you page.
            if (!Util.isEmpty(path)) {
                if (path.contains("/gp/buy/spc/handlers/static-submit-decoupled.html")
                        || path.contains("/gp/buy/thankyou/handlers/display.html")) {
                    thankYouPage = true;
                }
            }

            // A 1-click purchase is always treated as being on the thank you page.
            if (isOneClick()) {
                thankYouPage = true;
            }

        }
        return thankYouPage;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Returning true marks the back key as handled, so neither the WebView nor navigation sees
        // it while an order is being placed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mIsPlacingOrder) {
            // if we are waiting for the thank you page don't send the back key to the web view
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onStop() {
        final Bundle args = getArguments();
        final boolean isCartPurchase = args.getBoolean(ARG_IS_CART_PURCHASE);
        final String url = getWebView() != null ? getWebView().getUrl() : null;

        // Reports a zero cart count to web listeners again when a cart purchase is stopped on a
        // loaded thank-you page. The native cart is not notified on this path.
        if (isCartPurchase && isThankYouPage(url) && !getContainer().isWebViewReceivedError()) {
            MShopWebViewNotification.notifyCartCountChanged(0);
        }

        super.onStop();
    }


    /**
     * Does nothing when there is no activity or the fragment is detached. Otherwise it writes PAGE
     * style into mUiParams and into a copy on the generator, so isModalEnabled turns false and a
     * recreated fragment starts as a page. It then unlocks the navigation drawer and broadcasts
     * the top-most-view-changed action.
     */
    void exitModal() {
        final Activity activity = getActivity();
        if (activity != null && !isDetached()) {
            // Change the style back to page once the purchase is complete.
            mUiParams.putSerializable("ui.content.style", UiContentStyle.PAGE);
            mUiParams.putBoolean("ui.bottomnav.hidden", false);
            final NavigationLocation navigationLocation = getNavigationLocation();
            if (navigationLocation != null
                    && navigationLocation.getNavigable() instanceof WebPurchaseFragmentGenerator) {
                ((WebPurchaseFragmentGenerator)navigationLocation.getNavigable())
                        .setParameters(new Bundle(mUiParams));
            }
            NavMenuUtils.unlockGNODrawer(activity);
            final Intent topMostViewChanged = new Intent();
            topMostViewChanged.setAction("com.amazon.mShop.TopMostViewChangedReceiverIntent");
            activity.sendBroadcast(topMostViewChanged);
        }
    }

    /**
     * Returns true only while the content style is modal. After exitModal it returns false.
     */
    @Override
    public boolean onSearchRequested() {
        // Allow default search bar on modals
        return isModalEnabled();
    }

    @Override
    public boolean onSearchRequested(final String query,
                                     final boolean selectInitialQuery) {
        // Allow default search bar on modals
        return onSearchRequested();
    }

    /**
     * MODAL is passed as the fallback style to UiParams.getStyle.
     */
    boolean isModalEnabled() {
        final UiContentStyle contentStyle = UiParams.getStyle(getUiParams(),
                UiContentStyle.MODAL);
        return UiContentStyle.MODAL.equals(contentStyle);
    }

    @Nullable
    @Override
    public Bundle getUiParams() {
        return mUiParams;
    }

    /**
     * For example, a stack of 4 fragments logs the counter "WebPurchaseFragmentStackSize_4".
     */
    private void logFragmentStackSizeBeforeItIsCleared(final FragmentStack fragmentStack) {
        logMetric("WebPurchaseFragmentStackSize_" + fragmentStack.size());
    }

    private void logNavServiceClearHistory(final int fragmentCount) {
        logMetric("WebPurchaseFragmentCount_" + fragmentCount);
    }

    /**
     * Each call logs one event under the name "WebPurchaseFragment" with a single counter
     * incremented by 1.
     */
    private void logMetric(final String key) {
        final MetricsDcmWrapper dcmWrapper = MetricsDcmWrapper.getInstance();
        // Create metric event
        final MetricEvent metricEvent = dcmWrapper.createMetricEvent("WebPurchaseFragment");
        metricEvent.addCounter(key, 1);
        // Record the metric event using the DCM wrapper
        dcmWrapper.logMetricEvent(metricEvent);
    }

    /**
     * Supplies a purchase fragment generator, unless the thank you page is already shown.
     * @param navigationData The navigation data about the new page.
     * @return Fragment provider for this fragment.
     */
    @Override
    public FragmentStateHandlerProvider getFragmentProvider(
            @Nonnull final NavigationParameters navigationData) {
        // Once the thank-you page is shown, further navigations use the default provider instead
        // of creating another purchase fragment. In one-click mode any non-empty URL counts as the
        // thank-you page.
        if (mWebView != null && isThankYouPage(mWebView.getUrl())) {
            return super.getFragmentProvider(navigationData);
        }

        final Bundle args = getArguments();
        final boolean isCartPurchase = args.getBoolean(ARG_IS_CART_PURCHASE);
        final boolean isOneClick = args.getBoolean(ARG_IS_ONE_CLICK);

        // The new generator carries the same flags and a copy of the current UI params, which the
        // next fragment's onCreate reads back as its own style.
        final WebPurchaseFragmentGenerator generator =
                new WebPurchaseFragmentGenerator(navigationData, isCartPurchase, isOneClick);
        if (mUiParams != null) {
            generator.setParameters(new Bundle(mUiParams));
        }

        return generator;
    }

    /**
     * Supplies a purchase fragment generator, unless the thank you page is already shown.
     * @param navigationRequest The request data about the new page.
     * @return Fragment provider for this fragment.
     */
    @Override
    public FragmentStateHandlerProvider getFragmentProvider(final NavigationRequest navigationRequest) {
        // Mirrors the NavigationParameters overload for navigation requests.
        if (mWebView != null && isThankYouPage(mWebView.getUrl())) {
            return super.getFragmentProvider(navigationRequest);
        }

        final Bundle args = getArguments();
        final boolean isCartPurchase = args.getBoolean(ARG_IS_CART_PURCHASE);
        final boolean isOneClick = args.getBoolean(ARG_IS_ONE_CLICK);

        final WebPurchaseFragmentGenerator generator =
            new WebPurchaseFragmentGenerator(navigationRequest, isCartPurchase, isOneClick);
        if (mUiParams != null) {
            generator.setParameters(new Bundle(mUiParams));
        }

        return generator;
    }

    @Override
    public void onHiddenChanged(final boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // When this fragment is hidden after reaching the thank-you page with the navigation
        // service enabled, it removes itself. Under treatment "T1" it closes through the MASH
        // modal delegate, and otherwise it removes its navigation location.
        if (isHidden && ShopKitProvider.getService(NavigationService.class).isEnabled() &&
                mWebView != null && isThankYouPage(mWebView.getUrl())) {
            if ("T1".equals(Weblabs.getWeblab(R.id.CHECKOUT_MODAL).getTreatment())) {
                try {
                    ShopKitProvider.getService(MShopMASHService.class)
                                .getMASHNavigationDelegate()
                                .closeModal(this, null);
                } catch (NavigationFailedException e) {
                    // A failed close is only logged, and the fragment stays in navigation.
                    Log.i(TAG, "Failed to close modal ", e);
                }
            } else {
                ShopKitProvider.getService(NavigationService.class)
                        .removeLocation(getNavigationLocation(), null);
            }
        }
    }

    /**
     * Forgets tracked purchase locations when they are removed from navigation.
     */
    public static class NavEventListener implements NavigationStateChangeEventListener {
        /**
         * Each removed location is dropped from the shared map, and locations never tracked are
         * ignored.
         */
        @Override
        public void onNavigationLocationsRemoved(
                final NavigationLocationsRemovedEvent navigationLocationsRemovedEvent) {
            for (final NavigationLocation navigationLocation :
                    navigationLocationsRemovedEvent.getRemovedLocations()) {
                removeLocation(navigationLocation);
            }
        }

        /**
         * Changes of the current location need no tracking, so this callback is empty.
         */
        @Override
        public void onCurrentLocationChanged(
                final NavigationStateChangeEvent navigationStateChangeEvent) {}
    }
}
