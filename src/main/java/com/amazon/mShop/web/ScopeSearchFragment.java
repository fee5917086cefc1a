package com.amazon.mShop.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.actionBar.ActionBarViewV2;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.search.ActionBarSearchEntryContainer;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.service.ShopKitProvider;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment for search page which persists the scoped department
 */
public class ScopeSearchFragment extends MShopWebSearchBarFragment implements ScopedSearch {
    private CategoryMetadata mCategoryMetadata;
    private View mScopeSearchView;
    private boolean mFirstResume = true;

    /**
     * Use this factory constructor to create a new instance of "ScopeSearchFragment" and populate
     * its arguments with the search metadata that will be displayed in the ActionBar search entry
     * view
     * @param categoryName - search category name
     * @param categoryUrl - search category url
     * @param categoryAlias - search category alias
     * @param persistScopeInSearchPage - flag for knowing whether the scope needs to be persisted or not
     */
    public static ScopeSearchFragment newInstance(String categoryName,
            String categoryUrl,
            String categoryAlias,
            boolean persistScopeInSearchPage) {
        // If any value is null, empty or whitespace, the fragment gets no arguments at all, so
        // getCategoryMetadata stays null.
        if (StringUtils.isAnyBlank(categoryName, categoryUrl, categoryAlias)) {
            return new ScopeSearchFragment();
        }
        // These keys are the ones read back in loadSearchMetadataFromBundle.
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY_NAME", categoryName);
        bundle.putString("CATEGORY_URL", categoryUrl);
        bundle.putString("CATEGORY_ALIAS", categoryAlias);
        bundle.putBoolean("SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE",
                persistScopeInSearchPage);

        ScopeSearchFragment fragment = new ScopeSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * It makes sure a search page is loaded only once. If the search page is being reloaded. It can be a new intent which has to have the
     * new categoryMetadata arguments set. Otherwise, it can be just a parent class (MShopWebSearchBarFragment) being resumed. In the later case,
     * no need to re-load the webpage again
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created once and reused. The arguments are read only on that first creation,
        // so later argument changes do not refresh mCategoryMetadata.
        if (mScopeSearchView == null) {
            mScopeSearchView = super.onCreateView(inflater, container, savedInstanceState);
            if (mScopeSearchView != null) {
                //restore state from savedInstanceState using bundle arguments
                loadSearchMetadataFromBundle(getArguments());

                // The hint is refreshed after the metadata is loaded, so that the scope can be
                // reflected in the hint.
                if (mWebHomeBar != null) {
                    mWebHomeBar.getSearchBar().updateSearchBarHint();
                }
            }
        }
        return mScopeSearchView;
    }

    private void loadSearchMetadataFromBundle(Bundle arguments) {
        if (arguments != null) {

            String categoryName = arguments.getString("CATEGORY_NAME", null);
            String categoryUrl = arguments.getString("CATEGORY_URL", null);
            String categoryAlias = arguments.getString("CATEGORY_ALIAS", null);

            // All three values are required. Otherwise any metadata already held is left unchanged
            // rather than cleared.
            if (StringUtils.isNoneBlank(categoryName, categoryUrl, categoryAlias)) {
                mCategoryMetadata = new CategoryMetadata(categoryName, categoryUrl, categoryAlias);
            }
        }
    }

    /**
     * Sometimes "NavigationRequested" event occurs before the Fragment is created and
     * sets a new navigation state via setArguments() call. However we need to refresh
     * the arguments with previously stored data even in this case.
     */
    @Override
    protected void setArguments(NavigationParameters navigationParameters) {
        // The old arguments are captured before super replaces them.
        Bundle tempArguments = getArguments();
        super.setArguments(navigationParameters);
        if (getArguments() != null && tempArguments != null) {
            // putAll copies the old entries over the new bundle, so on a shared key the earlier
            // value wins. If either bundle is null, nothing is merged.
            getArguments().putAll(tempArguments);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume leaves the action bar search entry untouched. Every later resume
        // restores the scoped hint and URL that onPause cleared.
        if (mFirstResume) {
            mFirstResume = false;
        } else {
            updateActionBarSearchEntry(false);
        }
        // With a home bar, the scope is handled by the home bar. Without one, this fragment
        // registers itself with the action bar, and onPause unregisters it by passing null.
        if (mWebHomeBar != null) {
            mWebHomeBar.onResume();
        } else {
            updateActionBarScopedSearch(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always resets the entry to the generic hint with a null search URL.
        updateActionBarSearchEntry(true);
        if (mWebHomeBar == null) {
            updateActionBarScopedSearch(null);
        }
    }

    /**
     *
     * @param hideSearchEntry flag for hiding or showing the search entry view
     */
    private void updateActionBarSearchEntry(boolean hideSearchEntry) {
        Activity activity = getActivity();
        if (activity != null) {
            ActionBarSearchEntryContainer
                        searchEntryContainer = (ActionBarSearchEntryContainer) activity.findViewById(
                        R.id.action_bar_search_entry_container);
            if (searchEntryContainer != null) {
                ActionBarSearchEntry actionBarSearchEntry = searchEntryContainer.getSearchEntry();
                CategoryMetadata metadata = getCategoryMetadata();
                // Both title and searchUrl must be set for the scoped hint. Otherwise the generic
                // hint is used.
                if (!hideSearchEntry && metadata != null &&
                        metadata.title != null &&
                        metadata.searchUrl != null) {
                    actionBarSearchEntry.setHint(getResources().getString(
                            R.string.rs_search_in_department,
                                metadata.title));
                        actionBarSearchEntry.setSearchUrl(metadata.searchUrl);
                } else {
                    actionBarSearchEntry.setHint(getResources().getString(
                                R.string.rs_search_menu_item));
                        actionBarSearchEntry.setSearchUrl(null);
                }
            }
        }
    }

    /**
     * @param scopedSearch is "this" when we show it, null when we hide it.
     */
    private void updateActionBarScopedSearch(ScopedSearch scopedSearch) {
        Activity activity = getActivity();
        if (activity != null) {
            ChromeActionBarManager chromeActionBarManager = ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager();
            // The chrome action bar manager is preferred when it is enabled. Otherwise the view is
            // looked up directly, and any view type other than ActionBarViewV2 is ignored.
            if (chromeActionBarManager != null && chromeActionBarManager.isEnabled()) {
                chromeActionBarManager.updateActionBarScopedSearch(chromeActionBarManager.provideActionBar(activity), scopedSearch);
            } else {
                View actionBarView = activity.findViewById(R.id.action_bar_view);
                if (actionBarView instanceof ActionBarViewV2) {
                    ((ActionBarViewV2) actionBarView).updateScopedSearch(scopedSearch);
                }
            }
        }
    }

    @Override
    public CategoryMetadata getCategoryMetadata() {
        return mCategoryMetadata;
    }

    @Override
    public int getCurrentDepartmentDepth() {
        // Always 0.
        return 0;
    }

    @Override
    protected boolean shouldShowHomeBar() {
        return true;
    }
}
