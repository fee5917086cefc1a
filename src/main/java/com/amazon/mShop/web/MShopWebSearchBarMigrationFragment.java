package com.amazon.mShop.web;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.mShop.actionBar.ActionBarViewV2;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.home.web.MShopWebHomeBar;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.platform.service.ShopKitProvider;

/**
 * This class manages the ActionBar and the home bar of the web migration fragment.
 * The child classes decide whether the home bar is shown.
 */

public abstract class MShopWebSearchBarMigrationFragment extends MShopWebMigrationFragment {
    private ActionBarViewV2 actionBar;
    private boolean chromeActionBarEnabled;
    private ChromeActionBarManager chromeActionBarManager;
    protected View mContainer;
    protected MShopWebHomeBar mWebHomeBar;
    /**
     * Fetched when the fragment object is constructed, not when its view is created.
     */
    SkinConfigService mSkinConfigService = ShopKitProvider.getService(SkinConfigService.class);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        releaseViewParentReference();

        // The view hierarchy and action bar lookups are built once per fragment instance. Later
        // calls return the same container.
        if (mContainer == null) {
            // Unlike the non-migration fragment, the bottom tab service is looked up with a
            // feature id.
            BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class,
                    R.id.FEATURE_APPX_BOTTOM_TABS_SERVICE);
            View webView = super.onCreateView(inflater, container, savedInstanceState);
            // The home bar is added only when all four conditions hold. Otherwise mWebHomeBar
            // stays null and fragmentShow and fragmentHidden do nothing.
            if (webView != null && !SearchActivityUtils.isActionBarSearchSuggestionEnabled(getContext())
                    && shouldShowHomeBar() && !bottomTabService.isTabsEnabled()) {

                SkinConfig skinConfig = mSkinConfigService.getSkinConfig();
                // The home bar is inflated without a parent; it becomes the first child of the
                // wrapper.
                mWebHomeBar = (MShopWebHomeBar) View.inflate(getActivity(), skinConfig.getWebHomeBarLayoutId(), null);

                /* initialize the home bar and set its background color */
                View categorySearchBar = mWebHomeBar.findViewById(R.id.web_home_category_search_bar);
                categorySearchBar.setBackgroundColor(ContextCompat.getColor(getContext(), skinConfig.getSearchBackgroundColor()));
                mContainer = applyWebCustomizedHomeBar(webView, mWebHomeBar);
            } else {
                mContainer = webView;
            }

            /* obtain instance: CHROME ActionBarManager */
            ChromeExtensionService chromeExtensionService = ShopKitProvider.getService(ChromeExtensionService.class);
            chromeActionBarManager = chromeExtensionService.getChromeActionBarManager();

            // The chrome manager takes precedence, and actionBar then stays null. If neither is
            // found, updateActionBar does nothing.
            if (chromeActionBarManager != null && chromeActionBarManager.isEnabled()) {
                chromeActionBarEnabled = true;
            } else {
                /* obtain instance: ActionBarViewV2 */
                final View actionBarView = getActivity().findViewById(R.id.action_bar_view);
                if (actionBarView instanceof ActionBarViewV2) {
                    actionBar = (ActionBarViewV2) actionBarView;
                }
            }
        }

        return mContainer;
    }

    /**
     * Insert the home bar above the passed-in web view.
     *
     * @param webView view created by the web fragment
     * @param homeBar view placed above the web view
     * @return a vertical LinearLayout wrapping the two passed-in views
     */
    private View applyWebCustomizedHomeBar(View webView, View homeBar) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(homeBar);
        linearLayout.addView(webView);
        return linearLayout;
    }

    /* the fragment became visible: update the Action Bar and show the search bar */
    private void fragmentShow() {
        // Without a home bar the action bar is left as it is.
        if (mWebHomeBar != null) {
            updateActionBar(true);
            showSearchBar();
        }
    }

    /* the fragment was hidden or stopped: revert the Action Bar */
    private void fragmentHidden() {
        if (mWebHomeBar != null) {
            updateActionBar(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentShow();
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentHidden();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        // Fragments on the stack are hidden and shown without stopping, so the action bar is
        // updated here as well as in onResume and onStop.
        super.onHiddenChanged(hidden);
        if (hidden) {
            fragmentHidden();
        } else {
            fragmentShow();
        }
    }

    protected void hideSearchBar(final long delay) {
        if (mWebHomeBar != null) {
            // A bar 120 px high moves to translationY -120, sliding fully up out of view over 200
            // ms after the delay.
            final float startingPosition = -1 * mWebHomeBar.getHeight();
            ObjectAnimator slideAnimation = ObjectAnimator.ofFloat(mWebHomeBar, "translationY", startingPosition).
                    setDuration(200);
            slideAnimation.setStartDelay(delay);
            slideAnimation.start();
        }
    }

    protected void showSearchBar() {
        if (mWebHomeBar != null) {
            // Undoes hideSearchBar at once, with no animation.
            mWebHomeBar.setTranslationY(0);
        }
    }

    /**
     * Shows and hides logo and search bar when entering and exiting, respectively.
     * Process differs between the chrome action bar and the legacy action bar.
     *
     * @param isActive true indicates entering; false indicates exiting
     */
    protected void updateActionBar(final boolean isActive) {
        // CHROME action bar
        if (chromeActionBarEnabled) {
            final View wrapper = chromeActionBarManager.provideActionBar(getActivity());
            // The action bar's search icon is hidden while this fragment is shown and restored
            // when it is hidden or stopped.
            chromeActionBarManager.updateSearchIcon(wrapper, !isActive);

            /* show/hide custom search bar */
            if (mWebHomeBar != null) {
                chromeActionBarManager.updateHomeSearchBar(wrapper, mWebHomeBar.getSearchBar());
            }

            /* set action bar voice icon and logo when entering */
            if (isActive) {
                chromeActionBarManager.updateActionBarVoiceIcon(wrapper);
                chromeActionBarManager.updateActionBarLogo(wrapper);
            }
        } else { // Legacy action bar
            if (actionBar != null) {
                actionBar.updateSearchIcon(!isActive);

                /* set Action Bar logo and voice button when entering */
                if (isActive) {
                    actionBar.updateActionBarVoiceIcon();
                    actionBar.updateActionBarLogo();
                }
            }
        }
    }

    /**
     * @return whether the home bar is shown above the web view
     */
    protected abstract boolean shouldShowHomeBar();
}
