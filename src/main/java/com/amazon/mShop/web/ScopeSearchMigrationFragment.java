/*
 * Creates a web search fragment whose arguments carry a category name, URL and alias. It turns
 * them into CategoryMetadata when its view is created, then keeps the activity's action bar in
 * step with that scope. Resume and pause, as well as hide and show, go through one shared pair of
 * methods, fragmentShow and fragmentHidden. These set the search entry hint and search URL and
 * register or clear this fragment as the scoped search. mFirstResume stops the first show from
 * repeating the entry update that onCreateView has just made.
 */
package com.amazon.mShop.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.actionBar.ActionBarViewV2;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.search.ActionBarSearchEntryContainer;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment for search page which persists the scoped department
 */
public class ScopeSearchMigrationFragment extends MShopWebSearchBarMigrationFragment implements ScopedSearch {
    private CategoryMetadata mCategoryMetadata;
    private boolean mFirstResume = true;

    /**
     * Use this factory constructor to create a new instance of "ScopeSearchMigrationFragment" and populate
     * its arguments with the search metadata that will be displayed in the ActionBar search entry
     * view
     * @param categoryName - search category name
     * @param categoryUrl - search category url
     * @param categoryAlias - search category alias
     * @param persistScopeInSearchPage - flag for knowing whether the scope needs to be persisted or not
     */
    public static ScopeSearchMigrationFragment newInstance(@Nonnull NavigationParameters navigationParameters, String categoryName,
            String categoryUrl,
            String categoryAlias,
            boolean persistScopeInSearchPage) {

        // Only the navigation parameters are checked; blank category values are still stored here
        // and are filtered out later by loadSearchMetadataFromBundle.
        Preconditions.checkNotNull(navigationParameters, "navigationParameters cannot be null");
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY_NAME", categoryName);
        bundle.putString("CATEGORY_URL", categoryUrl);
        bundle.putString("CATEGORY_ALIAS", categoryAlias);
        bundle.putBoolean("SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE",
                persistScopeInSearchPage);

        ScopeSearchMigrationFragment fragment = new ScopeSearchMigrationFragment();
        fragment.setArguments(bundle, navigationParameters);
        return fragment;
    }

    /**
     * Loads the category metadata from the arguments and updates the action bar search entry
     * and scoped search once the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass gives no view, none of the metadata or action bar work below happens
        // and null is returned.
        View mScopeSearchView = super.onCreateView(inflater, container, savedInstanceState);
        if (mScopeSearchView != null) {
            //restore state from savedInstanceState using bundle arguments
            loadSearchMetadataFromBundle(getArguments());
            // Runs while mFirstResume is still true, so the following onResume does not repeat
            // this update.
            updateActionBarSearchEntry(false);

            if (mWebHomeBar != null) {
                mWebHomeBar.getSearchBar().updateSearchBarHint();
            }

            // Registers this fragment as the action bar's scoped search as soon as it has a view.
            updateActionBarScopedSearch(this);
        }
        return mScopeSearchView;
    }

    /**
     * The first call only clears the flag; later calls refresh the search entry. With a home bar
     * present, that bar is resumed instead of registering this fragment with the action bar.
     */
    private void fragmentShow() {
        if (mFirstResume) {
            mFirstResume = false;
        } else {
            updateActionBarSearchEntry(false);
        }
        if (mWebHomeBar != null) {
            mWebHomeBar.onResume();
        } else {
            updateActionBarScopedSearch(this);
        }
    }

    /**
     * Restores the generic hint and clears the search URL. Scoped search is cleared only when
     * there is no home bar, matching the case where fragmentShow registered it.
     */
    private void fragmentHidden() {
        updateActionBarSearchEntry(true);
        if (mWebHomeBar == null) {
            updateActionBarScopedSearch(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentHidden();
    }

    /**
     * Hiding or showing a fragment does not call onPause or onResume, so hidden changes are sent
     * through the same show and hide paths.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            fragmentHidden();
        } else {
            fragmentShow();
        }
    }

    /**
     * Metadata is built only when all three values are non-blank. For example, an alias of ""
     * leaves mCategoryMetadata as it was, which is null on a fresh fragment, so the entry falls
     * back to the generic hint.
     */
    private void loadSearchMetadataFromBundle(Bundle arguments) {
        if (arguments != null) {

            String categoryName = arguments.getString("CATEGORY_NAME", null);
            String categoryUrl = arguments.getString("CATEGORY_URL", null);
            String categoryAlias = arguments.getString("CATEGORY_ALIAS", null);

            if (StringUtils.isNoneBlank(categoryName, categoryUrl, categoryAlias)) {
                mCategoryMetadata = new CategoryMetadata(categoryName, categoryUrl, categoryAlias);
            }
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
                // Shows the department hint only when showing and the metadata has both a title
                // and a search URL; any other case resets the entry.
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
            // Prefers the chrome action bar manager when it exists and is enabled; otherwise it
            // looks up the action bar view, and any view that is not an ActionBarViewV2 is left
            // untouched.
            ChromeActionBarManager chromeActionBarManager = ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager();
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
    public boolean onSearchRequested(String query, boolean selectInitialQuery) {
        // Builds the search intent from the host activity; unlike the activity's version, no
        // category extras are added here.
        Intent intent = new SearchIntentBuilder(getActivity()).query(query).showSearchEntryView(true).selectInitialQuery(selectInitialQuery)
                .clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag()).build();
        ActivityUtils.startScopedSearch(this, getActivity(), intent);
        // Always reports the search request as handled.
        return true;
    }

    @Override
    public int getCurrentDepartmentDepth() {
        // Always reports depth 0 for this department scope.
        return 0;
    }

    @Override
    protected boolean shouldShowHomeBar() {
        return true;
    }
}
