/*
 * Wraps the inherited web search-bar fragment's view in a category browse layout and, when the
 * native department menu is enabled, adds a department bar whose popup lists refinements for the
 * page shown in the web view. Each page start in the web view client does two things: it fetches
 * that page's refinement metadata on a background thread, caches it by URL and uses it to scope
 * the action bar search entry, and it refreshes the popup list when the page's "node" query
 * parameter differs from the popup's. Clicking a popup item loads a browse link back into the same
 * web view, which starts the cycle again, and the popup's result callback redraws the department
 * bar. Resume and pause switch the search entry and scoped search between this fragment's
 * department and the defaults.
 */
package com.amazon.mShop.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.actionBar.ActionBarViewV2;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.search.ActionBarSearchEntryContainer;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.MASHWebViewClient;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.categoryBrowse.BrowseItemClickListener;
import com.amazon.retailsearch.android.categoryBrowse.CategoryBrowseController;
import com.amazon.retailsearch.android.categoryBrowse.CategoryBrowsePopup;
import com.amazon.retailsearch.android.categoryBrowse.RefinementsLoader;
import com.amazon.retailsearch.popup.PopupDialogFragmentV4;
import com.amazon.retailsearch.popup.Position;
import com.amazon.searchapp.retailsearch.model.RefinementLink;
import com.amazon.searchapp.retailsearch.model.SearchResult;
import com.amazon.shopkit.service.localization.Localization;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements ScopedSearch through getCurrentDepartmentDepth and getCategoryMetadata, and passes
 * itself to the action bar as the provider of the current department.
 */
public class CategoryBrowseFragment extends MShopWebSearchBarFragment implements ScopedSearch {
    /**
     * logging tag
     */
    private static final String TAG = CategoryBrowseFragment.class.getSimpleName();
    /**
     * department bar button
     */
    private TextView mDepartmentButton;
    /**
     * Bar holding the title and department button; it is made visible only for pages whose node is
     * not "aps".
     */
    private RelativeLayout mCategoryBrowseBar;
    /**
     * Shows the popup's current title, or the marketplace default menu label when that title is
     * empty.
     */
    private TextView mTitleTextView;
    /**
     * department popup
     */
    private CategoryBrowsePopup mCategoryBrowsePopup;
    /**
     * Dialog that currently shows the popup; a new one is created on each department button click,
     * and its close listener sets this field back to null.
     */
    private PopupDialogFragmentV4 mPopupDialogFragment;
    /**
     * Root view returned by onCreateView; it is built once and returned again on later calls, so
     * the inherited web view is inflated only once.
     */
    private LinearLayout mContainer;
    /**
     * cache of the web page's search metadata. It's string key is based on that page's url
     */
    private ConcurrentHashMap<String, CategoryMetadata> mMetadataCache = new ConcurrentHashMap<>();
    /**
     * The current cache key mapping on mMetadataCache, which is based on the loaded page's url
     */
    private String mCurrentMetaDataCacheKey;

    /**
     * True until the first onResume, which skips the search entry update because the first page
     * start already runs it.
     */
    private boolean mFistResume = true;
    /**
     * Set by addExtraParameters from the large-screen check and restored from the
     * "departmentMenuEnabled" key; it gates header setup and menu refreshes.
     */
    private boolean mIsCategoryBrowseDepartmentMenuEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        releaseViewParentReference();
        // Only the first call builds the container; later calls go straight to the final return
        // with the same instance.
        if (mContainer == null) {
            View webHome = super.onCreateView(inflater, container, savedInstanceState);
            if (webHome != null) {
                // The inherited web view hierarchy is appended as a child of the category browse
                // layout, below its header.
                mContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.category_browse, null);
                mContainer.addView(webHome);
                TextView title = (TextView) mContainer.findViewById(R.id.category_browse_title);
                title.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/category_browse_department_refinement_menu"));
                if (savedInstanceState != null) {
                    // A saved state replaces the flag with its stored value, and a missing key
                    // gives false.
                    mIsCategoryBrowseDepartmentMenuEnabled = savedInstanceState.getBoolean("departmentMenuEnabled", false);
                }
                if (mIsCategoryBrowseDepartmentMenuEnabled) {
                    // The header is seeded from the target URI of the pending load stored in the
                    // arguments under "pendingLoad".
                    NavigationParameters navigationParameters = getArguments().getParcelable("pendingLoad");
                    initBrowseHeader(navigationParameters.getTargetUri().toString());
                }
                return mContainer;
            }
        }
        // Also reached when the inherited view is null on the first call, in which case this
        // returns null.
        return mContainer;
    }

    private void setDepartmentMenuEnabled(boolean isDepartmentMenuEnabled) {
        mIsCategoryBrowseDepartmentMenuEnabled = isDepartmentMenuEnabled;
    }


    /**
     * Returns the parameters unchanged; its only effect is to set the fragment's department menu
     * flag before its view is created.
     */
    public static NavigationParameters addExtraParameters(final NavigationParameters navigationParameters, final CategoryBrowseFragment categoryBrowseFragment) {
        // Set Department Menu
        categoryBrowseFragment.setDepartmentMenuEnabled(isNativeDepartmentMenuEnabled());
        return navigationParameters;
    }

    private static boolean isNativeDepartmentMenuEnabled() {
        return ShopKitProvider.getService(DeviceInformation.class).isLargeScreen();
    }

    /**
     * Initialize the module bar for the item selection window, set up the click listeners for the drop
     * down menu for the department selection, and initialize the titles to the department in preparation
     * of the user wanting to select a different department and the title will be updated to the new
     * department that was selected.
     */
    private void initBrowseHeader(final String initialURL) {
        mCategoryBrowseBar = (RelativeLayout) mContainer.findViewById(R.id.category_browse_bar);
        mTitleTextView = (TextView) mContainer.findViewById(R.id.category_browse_title);
        mDepartmentButton = (TextView) mContainer.findViewById(R.id.category_browse_refinement_button);

        // The bar is shown unless the node parameter equals "aps", ignoring case; a URL without a
        // node gives null and also shows it.
        final Uri uri = Uri.parse(initialURL);
        final String nodeValue = uri.getQueryParameter("node");

        if (!"aps".equalsIgnoreCase(nodeValue)) {
            mCategoryBrowseBar.setVisibility(View.VISIBLE);
        }
        // The popup is inflated once and reused if the header is set up again.
        if (mCategoryBrowsePopup == null) {
            mCategoryBrowsePopup = (CategoryBrowsePopup) LayoutInflater.from(mContainer.getContext()).inflate(
                    R.layout.rs_category_browse_popup, null, false);
        }
        mCategoryBrowsePopup.addListener(getCategoryBrowseItemClickListener());
        mCategoryBrowsePopup.setCategoryBrowseSearchResultsListener(new CategoryBrowsePopup.CategoryBrowseSearchResultsListener() {
            @Override
            public void onSearchResultsRefreshed() {
                updateDepartmentBar();
            }
        });


        mDepartmentButton.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/category_browse_department_refinement_menu") + " ");
        mDepartmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The node of the page shown now is compared with the node of the popup's last
                // browse URL; each is null when its URL is missing.
                final String url = (getWebView() != null && getWebView().getUrl() != null) ?
                        getWebView().getUrl() : null;
                String nodePopup = null;
                final String node = (url != null) ? Uri.parse(url).getQueryParameter("node") : null;
                final String nodePopupBrowseUrl = (mCategoryBrowsePopup != null && mCategoryBrowsePopup.getBrowseUrl() != null) ? mCategoryBrowsePopup
                        .getBrowseUrl() : null;
                if (nodePopupBrowseUrl != null) {
                    nodePopup = (Uri.parse(nodePopupBrowseUrl)).getQueryParameter("node");
                }

                // update the popup listview each time that it is requested, to avoid inconsistent cases where the popup displayed
                // is actually the old version of what was supposed to be removed
                if (node != null && !node.equals(nodePopup)) {
                    // Reloads only when the page has a node that differs, for example page node
                    // 123 against popup node 456; equal nodes keep the current list.
                    mCategoryBrowsePopup.updateListView(getWebView().getUrl());
                }

                // A fresh dialog is built on every click, and its close listener drops the
                // reference once it is dismissed.
                mPopupDialogFragment = new PopupDialogFragmentV4();
                mPopupDialogFragment.setOnCloseListener(new PopupDialogFragmentV4.OnCloseListener() {
                    @Override
                    public void onClose() {
                        if (mPopupDialogFragment != null) {
                            mPopupDialogFragment = null;
                        }
                    }
                });

                mCategoryBrowsePopup.setDialogFragment(mPopupDialogFragment);
                // Anchored below-left of the department button with a horizontal offset of 10, the
                // width from the refinement menu dimension and a wrapping height.
                mPopupDialogFragment.show(getFragmentManager(), R.id.category_browse_refinement_button,
                        mCategoryBrowsePopup, Position.BELOW_LEFT, 10, 0,
                        getResources().getDimensionPixelSize(R.dimen.rs_refinement_menu_popup_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        // Initialised with null and zero arguments, then loaded from the initial URL so the list
        // is filled before the first click.
        mCategoryBrowsePopup.initFromCategoryBrowseActivity(null, null, 0, 0);
        mCategoryBrowsePopup.updateListView(initialURL);
    }

    /**
     * Returns a new listener on each call; a subclass can override it to change what an item click
     * does.
     */
    public CategoryBrowseItemClickListener getCategoryBrowseItemClickListener() {
        return new CategoryBrowseItemClickListener();
    }

    /**
     * click listener for department item click listener
     */
    protected class CategoryBrowseItemClickListener implements BrowseItemClickListener {
        @Override
        public boolean onItemClick(String url) {
            // The refinement URL is turned into a category browse link and loaded in the same web
            // view, so its page start refreshes the metadata and the menu.
            String itemUrl = CategoryBrowseController.buildCategoryBrowseLink(Uri.parse(url));
            getWebView().loadUrl(itemUrl);
            return false;
        }
    }

    /**
     * a background thread is spawned to load the metadata for the loaded search page
     */
    private void loadSearchMetadataAndUpdateSearchEntry(final String url) {
        // The key is set before the lookup, so getCategoryMetadata always follows the newest page
        // even while a fetch for an older URL is still running.
        mCurrentMetaDataCacheKey = url;
        // A cache hit updates the entry at once, with no fetch.
        if (mMetadataCache.get(url) != null) {
            updateActionBarSearchEntry(false);
        } else {
            // Each page start for an uncached URL starts its own thread; the cache is filled only
            // when a result arrives, so repeated starts before then each fetch again.
            new Thread(new Runnable() {
                public void run() {
                    final RefinementsLoader refinementsLoader = new RefinementsLoader(new RefinementsLoader.RefinementResultListener() {
                        @Override
                        public void onResult(SearchResult result) {
                            // Results lacking tracking info, refinements or a current refinement
                            // are not cached and cause no UI update.
                            if (result != null && result.getTrackingInfo() != null && result.getRefinements() != null) {
                                RefinementLink currentRefinement = CategoryBrowseController.getCurrentRefinement(result.getRefinements());
                                if (currentRefinement != null) {
                                    // Cached under the page URL with the refinement text, the
                                    // refinement URL and the search alias, which later become the
                                    // hint title and the scoped search URL.
                                    mMetadataCache.put(url, new CategoryMetadata(currentRefinement.getText(), currentRefinement.getUrl(),
                                            result.getTrackingInfo().getSearchAlias()));
                                    // UI work is posted back through invokeLater and dropped when
                                    // the fragment is not resumed; the next onResume then reads
                                    // the cache instead.
                                    AndroidPlatform.getInstance().invokeLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!CategoryBrowseFragment.this.isResumed()) {
                                                return;
                                            }
                                            updateActionBarSearchEntry(false);
                                            if (mWebHomeBar != null) {
                                                mWebHomeBar.getSearchBar().updateSearchBarHint();
                                            }
                                            // Registers this fragment with the action bar as the
                                            // scoped search provider.
                                            updateActionBarScopedSearch(CategoryBrowseFragment.this);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // Refresh the entry so it does not keep an earlier page's department.
                            AndroidPlatform.getInstance().invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    if (CategoryBrowseFragment.this.isResumed()) {
                                        updateActionBarSearchEntry(false);
                                    }
                                }
                            });
                        }
                    }, url);
                    refinementsLoader.getRefinements();
                }
            }).start();
        }
    }

    @Override
    public int getCurrentDepartmentDepth() {
        // Depth is the back-forward history size minus one, so a one-page history gives 0; -1
        // means there is no web view or no list.
        final MASHWebView webView = getWebView();
        if (webView != null) {
            final WebBackForwardList list = webView.copyBackForwardList();
            if (list != null) {
                return list.getSize() - 1;
            }
        }
        return -1;
    }

    @Override
    public CategoryMetadata getCategoryMetadata() {
        // Null before any page has started, or while the current page's metadata is not yet
        // cached.
        return !TextUtils.isEmpty(mCurrentMetaDataCacheKey) ? mMetadataCache.get(mCurrentMetaDataCacheKey) : null;
    }

    /**
     * Updates the search entry bar on the Category Browse activity based on category metadata
     *
     * @param forceDefault if set true, search entry bar will be set default
     *                     otherwise based on the page browse node
     */
    private void updateActionBarSearchEntry(final boolean forceDefault) {
        Activity activity = getActivity();
        if (activity != null) {
            // xml layout for the searchbar, to be attached to the action bar
            ActionBarSearchEntryContainer container = (ActionBarSearchEntryContainer) activity.findViewById(R.id.action_bar_search_entry_container);
            if (container != null) {
                ActionBarSearchEntry searchEntry = container.getSearchEntry();
                CategoryMetadata metadata = getCategoryMetadata();
                // Falls back to the generic hint and a null search URL on forceDefault, or when
                // the metadata, its title or its search URL is missing.
                if (forceDefault || metadata == null || metadata.title == null || metadata.searchUrl == null) {
                    searchEntry.setHint(getResources().getString((R.string.rs_search_menu_item)));
                    searchEntry.setSearchUrl(null);
                } else {
                    // Puts the department title into the hint and sets the search URL so that
                    // searches are scoped to that department.
                    searchEntry.setHint(getResources().getString((R.string.rs_search_in_department), metadata.title));
                    searchEntry.setSearchUrl(metadata.searchUrl);
                }
            }
        }
    }

    /**
     * Updates the department bar on the Category Browse activity when user enters search from action bar
     * so it syncs with new search return results
     */
    private void updateDepartmentBar() {
        // Posted to the UI thread because every step below changes views.
        AndroidPlatform.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // The callback can arrive after the fragment is detached, when getResources-based
                // work and view updates would not apply.
                if (!isAdded()) {
                    // Skip the update while the fragment is not attached to an activity.
                    Log.w(TAG, "Ignoring CategoryBrowseFragment update because it's not attached to Activity");
                    return;
                }
                if (mCategoryBrowsePopup == null) {
                    return;
                }
                // Visibility is only raised here, never lowered: the bar appears once the web view
                // has a URL whose node is not "aps".
                if (mCategoryBrowseBar.getVisibility() == View.GONE && getWebView() != null && getWebView().getUrl() != null
                        && !"aps".equalsIgnoreCase(Uri.parse(getWebView().getUrl()).getQueryParameter("node"))) {
                    mCategoryBrowseBar.setVisibility(View.VISIBLE);
                }
                if (Util.isEmpty(mCategoryBrowsePopup.getTitle())) {
                    mTitleTextView.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/category_browse_department_refinement_menu"));
                } else {
                    mTitleTextView.setText(mCategoryBrowsePopup.getTitle());
                }
                // The button is shown only when the last result has department categories or
                // ancestry; otherwise it becomes INVISIBLE, which keeps its layout space.
                if (mCategoryBrowsePopup.getSearchResult() != null) {
                    List<RefinementLink> categories = mCategoryBrowsePopup.getSearchResult().getRefinements().getDepartments().getCategories();
                    List<RefinementLink> ancestry = mCategoryBrowsePopup.getSearchResult().getRefinements().getDepartments().getAncestry();

                    if (categories != null && !categories.isEmpty() || ancestry != null && !ancestry.isEmpty()) {
                        mDepartmentButton.setVisibility(View.VISIBLE);
                    } else {
                        mDepartmentButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mDepartmentButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Refresh the department menu appropriately if the web view has navigated to a different page
     * that has a different department category than is currently viewed by the department popup
     */
    private void refreshDepartmentMenu(String url) {
        // Does nothing when the native department menu is off, because the popup is set up only in
        // that case.
        if (!mIsCategoryBrowseDepartmentMenuEnabled) {
            return;
        }
        if (mCategoryBrowsePopup != null && !Util.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Opaque URIs are skipped because Uri.getQueryParameter throws on non-hierarchical
            // URIs.
            if (uri.isHierarchical()) {
                String node = uri.getQueryParameter("node");
                String popupBrowseUrl = mCategoryBrowsePopup.getBrowseUrl();
                Uri popupUri = (popupBrowseUrl != null) ? Uri.parse(popupBrowseUrl) : null;
                String nodePopup = (popupUri != null) ? popupUri.getQueryParameter("node") : null;
                // update the popup listview each time that it is requested, to avoid inconsistent cases where the popup displayed
                // is actually the old version of what was supposed to be removed
                if (!Util.isEmpty(node) && !node.equals(nodePopup)) {
                    mCategoryBrowsePopup.updateListView(url);
                }
            }
        }
    }

    @Override
    protected MASHWebViewClient createWebViewClient() {
        // Each page start first runs the inherited handling, then starts the metadata lookup and
        // the menu refresh for the new URL.
        mWebViewClient = new MShopWebViewClient(this, getWebView()) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadSearchMetadataAndUpdateSearchEntry(url);
                refreshDepartmentMenu(url);
            }
        };

        return mWebViewClient;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first load, we get the metadata when the new page begins loading,
        // so we skip it. Otherwise on resume we have to anyway.
        if (mFistResume) {
            mFistResume = false;
        } else {
            updateActionBarSearchEntry(false);
        }

        // A home bar handles its own resume; without one, this fragment registers itself as the
        // action bar's scoped search.
        if (mWebHomeBar != null) {
            mWebHomeBar.onResume();
        } else {
            updateActionBarScopedSearch(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the shared action bar entry to its defaults so the department hint does not stay
        // after this fragment is paused.
        updateActionBarSearchEntry(true);
        if (mWebHomeBar == null) {
            // Undoes the registration made in onResume for the case without a home bar.
            updateActionBarScopedSearch(null);
        }
    }

    @Override
    protected boolean shouldShowHomeBar() {
        return "A21TJRUUN4KGV".equals(ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId());
    }

    private void updateActionBarScopedSearch(ScopedSearch scopedSearch) {
        Activity activity = getActivity();
        if (activity != null) {
            ChromeActionBarManager chromeActionBarManager =
                    ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager();
            // Uses the chrome action bar manager when it exists and is enabled; otherwise it
            // updates an ActionBarViewV2 found in the activity and ignores any other view.
            if (chromeActionBarManager != null && chromeActionBarManager.isEnabled()) {
                chromeActionBarManager.updateActionBarScopedSearch(chromeActionBarManager.provideActionBar(activity), scopedSearch);
            } else {
                View view = activity.findViewById(R.id.action_bar_view);
                if (view instanceof ActionBarViewV2) {
                    ((ActionBarViewV2) view).updateScopedSearch(scopedSearch);
                }
            }
        }
    }

    public static void logBrowseQuitToSearchMetric(Context context, int scrollPercentageBeforeSearching) {
        if (WebUtils.isWebContext(context)) {
            MShopWebMigrationContext webMigrationContext = (MShopWebMigrationContext) context;
            WebView webView = webMigrationContext.getWebView();
            if (webView != null) {
                String pageUrl = webView.getUrl();
                if (!TextUtils.isEmpty(pageUrl)) {
                    // Logs only for web contexts whose page type is "Browse"; a scroll percentage
                    // of 40 gives the marker "br_quit_40_sr", and Locale.ROOT keeps the digits
                    // locale-independent.
                    if ("Browse".equals(PageTypeHelper.getPageType(pageUrl))) {
                        RefMarkerMetricsRecorder
                                .getInstance()
                                .logRefMarker(String
                                        .format(Locale.ROOT, "br_quit_%1$d_sr", scrollPercentageBeforeSearching));
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the flag so that onCreateView can restore it when the fragment is recreated.
        outState.putBoolean("departmentMenuEnabled", mIsCategoryBrowseDepartmentMenuEnabled);
        super.onSaveInstanceState(outState);
    }
}
