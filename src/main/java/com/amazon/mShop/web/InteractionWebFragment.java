package com.amazon.mShop.web;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mobile.error.view.AppErrorViewHandler;
import com.amazon.mobile.mash.MASHWebFragment;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;
import com.amazon.platform.navigation.NavigationDispatcher;
import com.amazon.platform.navigation.NavigationEvent;
import com.amazon.platform.navigation.WebNavigationHost;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Base web fragment that tracks and fires navigation events.
 */
public abstract class InteractionWebFragment extends MASHWebFragment {
    private static final String TAG = InteractionWebFragment.class.getSimpleName();
    /**
     * The MASH/WEB fragment client
     */
    protected MShopWebViewClient mWebViewClient;

    /**
     * The {@link com.amazon.platform.navigation.NavigationEvent}
     */
    protected NavigationEvent mNavigationEvent;

    /**
     * Active webview container
     * @return container
     */
    public abstract MShopWebViewContainer getContainer();

    /**
     * The forward/backward fragment interactive state.
     * Once the forward/backward fragment transition completes, it should
     * satisfy 2 conditions:
     * 1) The MASH fragment has been resumed.
     * 2) The animation has ended.
     */
    protected int mFragmentInteractiveState = 0;

    /**
     * Creates a {@link MShopWebView}, and a {@link com.amazon.platform.navigation.NavigationEvent}
     * @return the MShopWebView
     */
    @Override
    protected MASHWebView createWebView() {
        final EventLogger.Event latency = ShopKitProvider.getService(StartupLatencyLogger.class).start("createWebView");
        // The web view is built once; later calls return the same instance and do not create a new
        // navigation event.
        if (mWebView == null) {
            mWebView = MShopWebView.newInstance(getActivity(), this);
            createNavigationEvent();
        }
        latency.end();
        return mWebView;
    }

    /**
     * Creates a {@link com.amazon.platform.navigation.NavigationEvent}
     */
    protected void createNavigationEvent() {
        mNavigationEvent = new NavigationEvent(new WebNavigationHost(mWebView));
        mNavigationEvent.addToMetadata("firstPaint", System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset the interactive state
        mFragmentInteractiveState = 0;
    }

    @Override
    public void onResume() {
        // The back-press time is consumed before super.onResume, so the event already has type
        // "back" before the resume handling runs.
        if (consumeBackPressedTime()) {
            createOrUpdateNavigationEvent("back");
        }
        super.onResume();
    }

    /**
     * Create a navigation event if none exists, then set its navigation type.
     * @param navigationType the navigation type, "back" or "forward"
     */
    private void createOrUpdateNavigationEvent(final String navigationType) {
        // Without a web view no event can be built, so the navigation type is dropped.
        if (mWebView == null) {
            return;
        }
        // Create a memory-cache event if none exists yet
        if (mNavigationEvent == null) {
            mNavigationEvent = new NavigationEvent(new WebNavigationHost(mWebView), "memory");
            mWebView.setUserActionTime(UserActionTimeProvider.getUserActionTime());
            mNavigationEvent.addToMetadata("firstPaint", System.currentTimeMillis());
        }
        // Update navigation type
        mNavigationEvent.addToMetadata("navigationType", navigationType);
    }

    @Override
    protected void onFragmentPostResume() {
        super.onFragmentPostResume();
        // Set interactive state
        mFragmentInteractiveState |= 1;
        fireNavigationEvent();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        if (hidden) {
            // Reset the interactive state while hidden
            mFragmentInteractiveState = 0;
        } else {
            // Becoming visible after a back press counts as "back"; any other reveal counts as
            // "forward".
            if (consumeBackPressedTime()) {
                createOrUpdateNavigationEvent("back");
            } else {
                createOrUpdateNavigationEvent("forward");
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onFragmentPostHiddenChanged(final boolean hidden) {
        super.onFragmentPostHiddenChanged(hidden);

        /**
         * If the fragment ends up in visible state, mark it resumed and
         * try to fire the NavigationEvent.
         */
        if (!hidden) {
            // Becoming visible sets the same bit 1 as a resume.
            mFragmentInteractiveState |= 1;
            fireNavigationEvent();
        }
    }

    @Override
    public void onFragmentAnimationEnd(final boolean isFragmentEnter, final Animation animation) {
        // Only enter animations count; exit animations leave the state unchanged.
        if (isFragmentEnter) {
            // Set interactive state
            mFragmentInteractiveState |= 2;

            // Mark animationEnd event metadata
            if (mNavigationEvent != null && animation != null) {
                // The timestamp needs a real animation, but bit 2 is set even when animation is
                // null, so a missing animation does not block firing.
                mNavigationEvent.addToMetadata("animationEnd", System.currentTimeMillis());
            }

            fireNavigationEvent();
        }
    }

    /**
     * If the fragment has been resumed and its enter animation has ended, fires the
     * current NavigationEvent as back or forward navigation, unless an error view is shown,
     * and then clears it.
     */
    protected void fireNavigationEvent() {
        // Bit 1 means resumed or shown, and bit 2 means the enter animation ended. Only both (3)
        // fire, and pause or hide resets the state to 0.
        if (mNavigationEvent != null && mFragmentInteractiveState == 3) {
            // Mark pageVisible event metadata
            mNavigationEvent.addToMetadata("pageVisible", System.currentTimeMillis());
            // An error view has been shown which means this page was broken. We do not fire events.
            if (!hasErrorView()) {
                DebugUtil.Log.d(TAG, "fireNavigationEvent()");
                // Any navigationType other than "back", including none as after refresh, fires as
                // forward.
                if ("back".equals(mNavigationEvent.getMetadata("navigationType"))) {
                    new NavigationDispatcher().fireOnBack(mNavigationEvent);
                } else {
                    new NavigationDispatcher().fireOnForward(mNavigationEvent);
                }
            }
            // The event is cleared even when an error view suppressed it, so a broken page's event
            // is never fired later.
            mNavigationEvent = null;
        }
    }

    protected boolean hasErrorView() {
        AppErrorViewHandler appErrorViewHandler = null;
        if (getActivity() instanceof AmazonActivity) {
            appErrorViewHandler = ((AmazonActivity) getActivity()).getAppErrorViewHandler();
        }
        final MShopWebViewContainer container = getContainer();
        // && binds tighter than ||: a non-null container counts if the handler holds an error view
        // for it or the container shows its error box.
        final boolean hasErrorView = container != null && (appErrorViewHandler != null
                && appErrorViewHandler.containErrorView(container)
                || container.isShowingErrorBox());
        return hasErrorView;
    }

    /**
     * @return true if found previous time is pressed
     */
    protected boolean consumeBackPressedTime() {
        if (mWebView == null) {
            return false;
        }

        final Activity activity = getActivity();

        if (activity == null) {
            return false;
        }

        final Intent intent = activity.getIntent();

        // Take over the back-press time from the intent and remove it so it is used only once.
        if (intent != null && intent.hasExtra("BACK_PRESSED_TIME")) {
            // getLongExtra returns -1 only if the extra exists but is not a long.
            mWebView.setRealClickTime(intent.getLongExtra("BACK_PRESSED_TIME", -1));
            mWebView.setUserActionTime(UserActionTimeProvider.getUserActionTime());
            // The extra is removed so a later resume or reveal does not count as "back" again.
            intent.removeExtra("BACK_PRESSED_TIME");
            return true;
        }
        return false;
    }

    @Override
    public void reactivateFromMemoryCache(final String url) {
        super.reactivateFromMemoryCache(url);
        // The navigation start time is read and removed from the intent; this needs an attached
        // activity and an existing web view.
        mWebView.setRealClickTime(MASHNavigationTimeUtil.getAndRemoveNavigationStartTime(getActivity().getIntent()));

        mWebView.setUserActionTime(UserActionTimeProvider.getUserActionTime());
        // Replaces any pending event with a memory-cache event for the reactivated page.
        mNavigationEvent = new NavigationEvent(new WebNavigationHost(mWebView), "memory");
        mNavigationEvent.addToMetadata("firstPaint", System.currentTimeMillis());
    }

    /**
     * Refresh current web page.
     */
    public final void refresh() {
        if (mWebViewClient != null) {
            // The new event is fired now only if the state is already 3; otherwise it waits for
            // post-resume and the enter animation.
            mNavigationEvent = new NavigationEvent(new WebNavigationHost(mWebView));
            mNavigationEvent.addToMetadata("firstPaint", System.currentTimeMillis());
            fireNavigationEvent();
            mWebViewClient.refresh();
        }
    }

}
