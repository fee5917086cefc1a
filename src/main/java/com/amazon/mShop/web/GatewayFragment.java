/*
 * Shows the gateway page in a web fragment with a search bar and drives the action bar's
 * contextual navigation and mini nav bar through the fragment lifecycle. onCreateView gets the
 * action bar from the chrome extension service and, if there is one, hands it to the
 * ContextualNavigationOnGateway object built in the constructor, along with the home bar, activity
 * and web view. When auto-hide is on, onResume and onPause attach and detach that object as the
 * web view's scroll listener, and onStop hides the mini nav bar. Without a home bar, resume posts
 * a message through a weakly referencing handler so that onPostResume may reload the HTML gateway
 * after phoning home.
 */
package com.amazon.mShop.web;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.control.home.HomeController;
import com.amazon.mShop.home.web.MShopWebGatewayActivity;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.transition.FragmentTransitionEventListener;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.ref.WeakReference;

/**
 * A fragment dedicated to showing the gateway page.
 */
public class GatewayFragment extends MShopWebSearchBarFragment implements FragmentTransitionEventListener {

    /**
     * Holds the fragment only weakly, so a queued message does not keep a discarded fragment
     * alive; messages that arrive after the fragment is collected are dropped.
     */
    private static class InnerHandler extends Handler {
        // Keep a weak reference of the outer class so that we don't create a memory leak
        private final WeakReference<GatewayFragment> mGatewayFragmentRef;

        public InnerHandler(final GatewayFragment gatewayFragment) {
            mGatewayFragmentRef = new WeakReference<GatewayFragment>(gatewayFragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            final GatewayFragment fragment = mGatewayFragmentRef.get();
            if (fragment != null) {
                // Only message code 1, sent from onResume, is handled; any other code is ignored.
                switch (msg.what) {
                    case 1:
                        fragment.onPostResume();
                        break;
                }
            }
        }
    }

    /**
     * Serves as the web view's scroll listener between onResume and onPause; its action bar, home
     * bar, activity and web view are filled in by setStatesForContextualNavigation.
     */
    private ContextualNavigationOnGateway contextualNavigationOnGateway;
    /**
     * Null when the chrome action bar manager provides no action bar, and every
     * contextual-navigation step checks it first.
     */
    private View mActionBar;

    private InnerHandler mHandler;

    /**
     * False if this is the fragment is being shown for the first time.
     */
    private boolean mFirstFragmentResume = true;

    /**
     * Default constructor
     */
    public GatewayFragment() {
        super();
        final SubnavService subnavService = ShopKitProvider.getService(SubnavService.class);
        mHandler = new InnerHandler(this);
        contextualNavigationOnGateway = new ContextualNavigationOnGateway();

    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // Startup latency is timed only while mContainer is still null before the superclass
        // builds the view; otherwise event stays null and nothing is logged.
        final EventLogger.Event event = mContainer == null
                ? ShopKitProvider.getService(StartupLatencyLogger.class)
                .start("GatewayFragment.onCreateView")
                : null;

        final View view = super.onCreateView(inflater, container, savedInstanceState);
        final FragmentActivity activity = getActivity();
        mActionBar = ShopKitProvider.getService(ChromeExtensionService.class)
                .getChromeActionBarManager()
                .provideActionBar(activity);

        if (mActionBar != null) {
            // Runs after super.onCreateView so the home bar and web view it passes on already
            // exist.
            setStatesForContextualNavigation();
        }
        if (event != null) {
            event.end();
        }

        return view;
    }

    @Override
    protected MShopWebViewContainer createWebViewContainer(
            final Context context,
            final AttributeSet attrs,
            final View webHomeLayout,
            final MShopWebView webView,
            final boolean homeVisible) {
        final MShopWebViewContainer webViewContainer =
                super.createWebViewContainer(context, attrs, webHomeLayout, webView, homeVisible);

        return webViewContainer;
    }

    private void setStatesForContextualNavigation() {
        final FragmentActivity activity = getActivity();
        final MASHWebView webView = this.getWebView();

        contextualNavigationOnGateway.setmActionBar(mActionBar);
        contextualNavigationOnGateway.setmShopWebHomeBar(mWebHomeBar);
        contextualNavigationOnGateway.setActivity(activity);
        // The web view is passed on only when it is an MShopWebView, which the scroll listener
        // calls need.
        if (webView instanceof MShopWebView) {
            contextualNavigationOnGateway.setmShopWebView((MShopWebView) webView);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // With a home bar, the bar's own onResume runs; otherwise message 1 defers onPostResume to
        // a later pass of the handler's message loop.
        if (mWebHomeBar != null) {
            mWebHomeBar.onResume();
        } else {
            mHandler.sendEmptyMessage(1);
        }

        // Attaches under the same three conditions onPause checks for removal, so attach and
        // remove stay paired.
        if (ContextualNavigationOnGateway.isAutoHideEnabled() && this.getWebView() instanceof MShopWebView && mActionBar != null) {
            ((MShopWebView) this.getWebView()).setOnScrollChangeListenerCompat(contextualNavigationOnGateway);
        }

        // The cast assumes the host activity is an AmazonActivity.
        if(ContextualNavigationOnGateway.isAutoHideEnabled() && contextualNavigationOnGateway != null && contextualNavigationOnGateway.getShowMiniNavBar()
                && mActionBar != null) {
            ActionBarHelper.showMiniNavBar((AmazonActivity) getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ContextualNavigationOnGateway.isAutoHideEnabled() && this.getWebView() instanceof MShopWebView && mActionBar != null) {
            ((MShopWebView) this.getWebView()).removeOnScrollChangeListenerCompat(contextualNavigationOnGateway);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hidden on stop under the same conditions onResume uses to show it, so the mini nav bar
        // does not stay visible after the fragment stops.
        if (ContextualNavigationOnGateway.isAutoHideEnabled() && mActionBar != null) {
            ActionBarHelper.hideMiniNavBar((AmazonActivity) getActivity());
        }
    }

    @Override
    protected boolean shouldShowHomeBar() {
        return true;
    }

    @Override
    public void onTransitionStart(final TransitionManager manager) {
        // For a 600 ms transition the search bar hides over (600 - 200) / 2 = 200 ms; a 150 ms
        // transition gives a negative value, so 0 is used.
        long animationDuration = manager.getTransitionDuration();
        /*
         * The search bar is hidden over half of the transition time left after a 200ms allowance,
         * never less than zero.
         */
        hideSearchBar(Math.max((animationDuration - 200L) / 2L, 0L));
        updateActionBar(false);
    }

    /**
     * phoneHome runs first on every call, including the first resume, because the || checks it
     * before the flag. On the first resume the flag is cleared and nothing reloads. On later
     * resumes where phoneHome returns true, a gateway activity reloads with the time captured at
     * entry, unless reloading is disabled.
     */
    private void onPostResume() {
        final long currentTimeInMillis = System.currentTimeMillis();

        // Nothing to reload on the first resume or when phoning home reports no change.
        if (!HomeController.getInstance().phoneHome(false, false) || mFirstFragmentResume) {
            mFirstFragmentResume = false;
            return;
        }

        // Reload the HTML gateway unless reloading is disabled.
        final FragmentActivity activity = getActivity();
        if (activity instanceof MShopWebGatewayActivity) {
            if (!MShopWebGatewayActivity.isGatewayReloadDisabled()) {
                ((MShopWebGatewayActivity) activity).reloadHtmlGateway(currentTimeInMillis);
            }
        }
        // Cleared on this path as well, so only the first call counts as the first resume.
        mFirstFragmentResume = false;
    }

}
