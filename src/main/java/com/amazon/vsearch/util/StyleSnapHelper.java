/*
 * Connects the StyleSnap Ssnap screen with native code: it builds the Ssnap fragment through the
 * launch manager, sends drawer and wishlist events out through the dispatcher, and passes incoming
 * pull-down and heart-tapped events and cart count changes on to the registered
 * SsnapUpdateListener objects. The constructor runs init, which subscribes to two dispatcher
 * events, registers with pantry and web-view cart notifications and requests the current cart
 * count. onDestroy clears the listeners and undoes those subscriptions. The latest cart count
 * lives in a static field shared by every instance; the cart callbacks write it and it is pushed
 * to each listener.
 */
package com.amazon.vsearch.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.cart.CartResponse;
import com.amazon.cart.MShopCartSubscriber;
import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.web.MShopWebViewNotification;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.pantry.PantryCartService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.vsearch.modes.results.reactnative.ReactNativeResponseHelper;
import com.amazon.vsearch.modes.results.reactnative.SsnapUpdateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * StyleSnap helper class to help communicate events back and forth.
 */
public class StyleSnapHelper implements MShopCartSubscriber, MShopWebViewNotification.WebCartSubscriber {

    /**
     * Held weakly so the helper does not keep the Context alive; updateCartCount passes whatever
     * get() returns, which is null once the context has been collected.
     */
    private WeakReference<Context> mRefContext;
    /**
     * The pulled-down and heart-tapped names are the only inbound events, subscribed in init and
     * handled by mSsnapDispatchListener; the other three names are only sent outward.
     */
    private static final String A9_VS_PAGE_PULLED_DOWN_EVENT = "a9_vs_page_pulled_down_event";
    private static final String A9_VS_PAGE_PULLED_UP_EVENT = "a9_vs_page_pulled_up_event";
    private static final String A9_VS_PARTIAL_PAGE_UP_EVENT = "a9_vs_partial_page_up_event";
    private static final String A9_VS_HEART_TAPPED_EVENT = "a9_vs_heart_tapped_event";
    private static final String A9_VS_INITIAL_HEARTED_EVENT = "a9_vs_initial_hearted_event";

    /**
     * Null until init has run, so initIfNecessary uses it as the marker that setup is done.
     */
    private LaunchManager mLaunchManager;
    @Inject
    Dispatcher mDispatcher;
    MShopCartController mShopCartController;
    private List<SsnapUpdateListener> mListeners;
    /**
     * Static, so every instance reads and writes the same count; it holds the last value reported
     * by any cart source to any instance.
     */
    private static int sCurrentQuantity;

    public StyleSnapHelper(final Context context) {
        mRefContext = new WeakReference<>(context);
        init();
    }

    private void init() {
        final SsnapService ssnapService = getService(SsnapService.class);
        mLaunchManager = ssnapService.getLaunchManager();
        mDispatcher = ssnapService.getDispatcher();

        // Only these two names reach mSsnapDispatchListener; the outbound event names are never
        // received here.
        mDispatcher.subscribeToEvent(A9_VS_PAGE_PULLED_DOWN_EVENT, mSsnapDispatchListener);
        mDispatcher.subscribeToEvent(A9_VS_HEART_TAPPED_EVENT, mSsnapDispatchListener);

        mShopCartController = new MShopCartController();
        // Starts an asynchronous count request whose result comes back through
        // ActionBarCartCountCallback.
        updateCartCount();

        // Pantry and web-view cart notifications both end up in onUpdateCartCount and
        // onCartCountChanged, which overwrite the shared count and notify listeners.
        final PantryCartService pantryCartService = getService(PantryCartService.class);
        pantryCartService.addCartSubscriber(this);

        MShopWebViewNotification.addWebCartSubscriber(this);
        mListeners = new ArrayList<>();
    }

    private static <T> T getService(final Class<T> clazz) {
        return ShopKitProvider.getService(clazz);
    }

    private void initIfNecessary() {
        if (mLaunchManager == null) {
            init();
        }
    }


    /**
     * Clears the listeners and unsubscribes from dispatcher and cart events.
     */
    public void onDestroy() {
        // Cleared first, so any dispatcher or cart callback that arrives during teardown loops
        // over an empty list.
        mListeners.clear();

        if (mDispatcher != null) {
            mDispatcher.unsubscribeFromAll(mSsnapDispatchListener);
        }

        final PantryCartService pantryCartService = getService(PantryCartService.class);
        pantryCartService.removeCartSubscriber(this);

        MShopWebViewNotification.removeWebCartSubscriber(this);
    }

    /**
     * Creates an instance of a Fragment for the current StyleSnap screen.
     *
     * @param responseHelper Information used to build the fragment
     * @return A fragment with the current StyleSnap screen, or null if it cannot be built
     */
    public Fragment getStyleSnapFragment(final ReactNativeResponseHelper responseHelper) {
        // Re-runs init when mLaunchManager is still null, so a fragment can still be built after a
        // failed first setup.
        initIfNecessary();

        SsnapFragment reactNativeFragment = null;
        // Without a launch manager or response helper, the method returns null instead of a
        // fragment.
        if (mLaunchManager != null && responseHelper != null) {
            final Bundle bundle = responseHelper.getBundle();
            // The response helper supplies the feature name, launch point and options bundle; the
            // progress bar is disabled.
            final FeatureLaunchParameters params = new FeatureLaunchParameters.Builder()
                    .launchBundle(responseHelper.getFeatureName())
                    .launchPoint(responseHelper.getLaunchPoint())
                    .disableProgressBar(true)
                    .launchOptions(bundle)
                    .build();
            reactNativeFragment = mLaunchManager.fragmentForFeature(params);
        }
        return reactNativeFragment;
    }

    /**
     * ArrayList accepts duplicates, so a listener added twice is notified twice, and each
     * unregister call removes a single occurrence.
     */
    public void registerListener(final SsnapUpdateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(final SsnapUpdateListener listener) {
        mListeners.remove(listener);
    }

    /****************************************
     * StyleSnap Event Dispatchers
     ***************************************/

    public void drawerExpanded(final Integer productSelectionIndex) {
        // The index is sent as a decimal string, for example 3 becomes "3"; when it is null the
        // event carries no identifier.
        final StyleSnapEvent event = new StyleSnapEvent(A9_VS_PAGE_PULLED_UP_EVENT);
        if (productSelectionIndex != null) {
            event.addPayload("identifier", String.valueOf(productSelectionIndex));
        }
        mDispatcher.dispatchEvent(event);
    }

    public void drawerCollapsed(final Integer productSelectionIndex) {
        final StyleSnapEvent event = new StyleSnapEvent(A9_VS_PARTIAL_PAGE_UP_EVENT);
        if (productSelectionIndex != null) {
            event.addPayload("identifier", String.valueOf(productSelectionIndex));
        }
        mDispatcher.dispatchEvent(event);
    }

    public void initialSaveWishList() {
        final StyleSnapEvent event = new StyleSnapEvent(A9_VS_INITIAL_HEARTED_EVENT);
        mDispatcher.dispatchEvent(event);
    }

    public static int getsCurrentQuantity() {
        return sCurrentQuantity;
    }

    /**
     * Both cart callbacks replace the shared count rather than adding to it, then push it to
     * listeners.
     */
    @Override
    public void onUpdateCartCount(int totalCount) {
        sCurrentQuantity = totalCount;
        updateListener();
    }

    @Override
    public void onCartCountChanged(int totalCount) {
        sCurrentQuantity = totalCount;
        updateListener();
    }

    /**
     * On failure the shared count keeps its previous value and listeners are not notified.
     */
    private class ActionBarCartCountCallback implements MShopCartController.CartCallback {
        @Override
        public void onSuccess(final CartResponse cartResponse) {
            final int itemTotal = cartResponse.getCartCount();
            sCurrentQuantity = itemTotal;
            updateListener();
        }

        @Override
        public void onFailure(final CartResponse cartResponse) {
            // No-op
        }
    }

    private void updateCartCount() {
        mShopCartController.updateCartCount(new ActionBarCartCountCallback(), mRefContext.get());
    }

    /**
     * Sends the static value, which may have been set through another instance.
     */
    private void updateListener() {
        for (final SsnapUpdateListener listener : mListeners) {
            listener.updateCart(sCurrentQuantity);
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when init subscribes it.
     */
    private final Dispatcher.Listener mSsnapDispatchListener = new Dispatcher.Listener() {

        @Override
        public void onDispatchEvent(Dispatcher.Event event) {
            final String name = event.getName();

            // Calling equals on the constant keeps a null event name from throwing; unmatched
            // names are ignored.
            if (A9_VS_PAGE_PULLED_DOWN_EVENT.equals(name)) {
                for (final SsnapUpdateListener listener : mListeners) {
                    listener.canPullDown();
                }

            } else if (A9_VS_HEART_TAPPED_EVENT.equals(name)) {
                for (final SsnapUpdateListener listener: mListeners) {
                    listener.saveWishList();
                }
            }
        }
    };
}
