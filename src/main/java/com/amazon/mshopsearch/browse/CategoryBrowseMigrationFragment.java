/*
 * Shows category browse pages in a web view inside a layout with a department title, and keeps the
 * action bar search entry scoped to the department of the page on screen. Each page start reported
 * by the custom web view client makes that page URL the current cache key. It then either reuses
 * cached CategoryMetadata or starts a MetadataLoader thread that fetches refinements, caches the
 * selected department and refreshes the search entry. Resume, pause and hidden changes go through
 * fragmentShow and fragmentHidden, which set or clear the search hint and register or unregister
 * this fragment as the action bar's scoped search. getCategoryMetadata and
 * getCurrentDepartmentDepth give that scoped search the current page's state.
 */
package com.amazon.mshopsearch.browse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.actionBar.ActionBarViewV2;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.FragmentContainer;
import com.amazon.mShop.search.ActionBarSearchEntryContainer;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.web.MShopWebSearchBarMigrationFragment;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.categoryBrowse.CategoryBrowseController;
import com.amazon.retailsearch.android.categoryBrowse.RefinementsLoader;
import com.amazon.searchapp.retailsearch.model.RefinementLink;
import com.amazon.searchapp.retailsearch.model.SearchResult;

import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * The fragment for displaying category browse pages in the web view.
 * It also handles the search input and updates action bar when URL loads with new category.
 */
public class CategoryBrowseMigrationFragment extends MShopWebSearchBarMigrationFragment implements ContentTypeProvider, ScopedSearch {

    private static final String TAG = CategoryBrowseMigrationFragment.class.getSimpleName();

    /**
     * Outer layout holding the inflated category browse header and the web view; it is built once
     * and returned on later onCreateView calls, so the web view is not added a second time.
     */
    private LinearLayout mContainer;

    /**
     * Department metadata keyed by page URL. Entries are only ever added, so revisiting a URL
     * reuses its metadata without a new load; the map is concurrent because MetadataLoader results
     * may be stored from a thread other than the one that reads them.
     */
    private ConcurrentHashMap<String, CategoryMetadata> mMetadataCache = new ConcurrentHashMap<>();

    /**
     * URL of the page most recently started in the web view; getCategoryMetadata looks it up, so
     * the search entry follows the latest page even when an older loader finishes later.
     */
    private String mCurrentMetaDataCacheKey;

    /**
     * True until the first fragmentShow; that first call skips the search entry refresh and leaves
     * it to the page-start metadata load.
     */
    private boolean mFirstResume = true;

    /**
     * Stores the navigation parameters as the fragment's arguments; both the generator and the
     * migration activity create fragments through here.
     */
    public static CategoryBrowseMigrationFragment newInstance(@Nonnull NavigationParameters parameters) {
        final CategoryBrowseMigrationFragment fragment = new CategoryBrowseMigrationFragment();
        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Creates a container for the fragment view and adds Web view into this container
     * along with the Category refinement dropdown menu
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first successful call builds the container. If super returns no web view, the
        // container stays null and null is returned, so a later call tries again.
        if (mContainer == null) {
            final View webView = super.onCreateView(inflater, container, savedInstanceState);
            if (webView != null) {
                // Inflated without a parent so it can be returned as the fragment view; the web
                // view is then appended after the layout's own children.
                mContainer = (LinearLayout) inflater.inflate(R.layout.category_browse, null);
                mContainer.addView(webView);

                // The title text comes from a marketplace-specific string resource looked up by
                // its name rather than by a compiled id.
                final TextView title = (TextView) mContainer.findViewById(R.id.category_browse_title);
                title.setText(
                        ResourcesUtils.getMarketplaceSpecificString(
                                "com.amazon.mShop.android.lib:string/category_browse_department_refinement_menu"));
            }
        }

        return mContainer;
    }

    /**
     * Load the metadata for the current search url.
     * The current search menu option will not be updated until the metadata has been loaded.
     *
     * @param url the current url of the WebView
     */
    private void loadSearchMetadataAndUpdateSearchEntry(final String url) {
        // The key is set before the cache check so getCategoryMetadata switches to this page at
        // once; on a miss it returns null until the loader stores an entry.
        mCurrentMetaDataCacheKey = url;
        // Cache hit refreshes the entry now. A miss fetches on a new thread, and the entry keeps
        // its previous hint until the loader posts its refresh or its error refresh.
        if (mMetadataCache.get(url) != null) {
            updateActionBarSearchEntry(false);
        } else {
            new Thread(new MetadataLoader(url)).start();
        }
    }

    @Override
    public int getCurrentDepartmentDepth() {
        // Depth is the web view history size minus one, so three entries give 2; it stays -1 when
        // there is no web view or no history list.
        int backStackCount = -1;
        final WebView webView = getWebView();

        if (webView != null) {
            final WebBackForwardList list = webView.copyBackForwardList();
            if (list != null) {
                backStackCount = list.getSize() - 1;
            }
        }

        return backStackCount;
    }

    @Override
    public CategoryMetadata getCategoryMetadata() {
        // Null before any page has started (empty key) or while the current page's metadata is
        // still loading.
        return !TextUtils.isEmpty(mCurrentMetaDataCacheKey) ? mMetadataCache.get(mCurrentMetaDataCacheKey) : null;
    }

    /**
     * Updates the actionbar {@link ActionBarSearchEntry} view with the latest metadata
     * for the currently open page in the WebView.
     *
     * @param clearSearchEntry {@code false} if we need to show updated search menu item
     */
    private void updateActionBarSearchEntry(boolean clearSearchEntry) {
        final Activity activity = getActivity();
        if (activity != null) {
            // Does nothing when the fragment has no activity or the activity has no search entry
            // container.
            final ActionBarSearchEntryContainer searchEntryContainer = (ActionBarSearchEntryContainer) activity.findViewById(R.id.action_bar_search_entry_container);
            if (searchEntryContainer != null) {
                final ActionBarSearchEntry searchEntry = searchEntryContainer.getSearchEntry();
                final CategoryMetadata metadata = getCategoryMetadata();
                // Any missing piece falls back to the generic search hint with no scoped search
                // URL. Otherwise the hint names the department: a title of Books gives the
                // rs_search_in_department text formatted with Books, and searches use the
                // department's search URL.
                if (clearSearchEntry || metadata == null || metadata.title == null || metadata.searchUrl == null) {
                    searchEntry.setHint(getResources().getString(R.string.rs_search_menu_item));
                    searchEntry.setSearchUrl(null);
                } else {
                    searchEntry.setHint(getResources().getString(R.string.rs_search_in_department, metadata.title));
                    searchEntry.setSearchUrl(metadata.searchUrl);
                }
            }
        }
    }

    @Override
    protected MShopWebViewClient createWebViewClient() {
        // The client is stored in the inherited field as well as returned. The anonymous subclass
        // hooks onPageStarted so that every page start triggers a department metadata lookup.
        mWebViewClient = new MShopWebViewClient(this, getWebView()) {

            /**
             * Loads the search metadata for the page being started.
             *
             * @see com.amazon.mShop.web.MShopWebViewClient#onPageStarted(WebView, String, Bitmap)
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Super runs first, so the base client's page-start handling happens before the
                // metadata lookup.
                super.onPageStarted(view, url, favicon);
                loadSearchMetadataAndUpdateSearchEntry(url);
            }
        };

        return mWebViewClient;
    }

    private void fragmentShow() {
        // On later shows the entry is refreshed from the cache for the current page, because
        // fragmentHidden cleared it.
        if (mFirstResume) {
            mFirstResume = false;
        } else {
            updateActionBarSearchEntry(false);
        }

        // With a web home bar, that bar is resumed instead of registering this fragment as the
        // action bar's scoped search.
        if (mWebHomeBar != null) {
            mWebHomeBar.onResume();
        } else {
            updateActionBarScopedSearch(this);
        }
    }

    private void fragmentHidden() {
        // Clearing restores the generic hint, so other screens do not keep this department's
        // scope.
        updateActionBarSearchEntry(true);
        // Scoped search is only unregistered on the path where fragmentShow registered it, that
        // is, when there is no home bar.
        if (mWebHomeBar == null) {
            updateActionBarScopedSearch(null);
        }
    }

    /**
     * Pause and resume and hide and show map to the same hide and show steps, so a fragment hidden
     * in its container behaves like a paused one.
     */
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            fragmentHidden();
        } else {
            fragmentShow();
        }
    }

    @Override
    protected boolean shouldShowHomeBar() {
        // The home bar is shown only when the current marketplace id equals this fixed id; for any
        // other marketplace the action bar scoped search path is used.
        return "A21TJRUUN4KGV".equals(
                PhoneLibShopKitModule.getComponent().getLocalization().getCurrentMarketplace().getObfuscatedId());
    }

    private void updateActionBarScopedSearch(ScopedSearch scopedSearch) {
        final Activity activity = getActivity();
        if (activity != null) {
            // An enabled chrome action bar manager takes the update. Otherwise the ActionBarViewV2
            // in the activity layout is updated, and any other view is left alone. Passing null
            // removes the scope.
            final ChromeExtensionService chromeExtensionService = ShopKitProvider.getService(ChromeExtensionService.class);
            final ChromeActionBarManager chromeActionBarManager = chromeExtensionService.getChromeActionBarManager();
            if (chromeActionBarManager != null && chromeActionBarManager.isEnabled()) {
                chromeActionBarManager.updateActionBarScopedSearch(chromeActionBarManager.provideActionBar(activity),
                        scopedSearch);
            } else {
                final View actionBarView = activity.findViewById(R.id.action_bar_view);
                if (actionBarView instanceof ActionBarViewV2) {
                    ((ActionBarViewV2) actionBarView).updateScopedSearch(scopedSearch);
                }
            }
        }
    }

    @Override
    public boolean onSearchRequested(final String initialQuery, final boolean selectInitialQuery) {
        final FragmentActivity activity = getActivity();
        // Scoped search starts only when the host activity's current fragment is a ScopedSearch.
        // The intent then opens the search entry view with the given query and the search origin
        // tag. Otherwise the base class handles the request.
        if (activity instanceof FragmentContainer) {
            final Fragment fragment = ((FragmentContainer) activity).getFragment();
            if (fragment instanceof ScopedSearch) {
                final Intent intent = new SearchIntentBuilder(activity)
                        .query(initialQuery)
                        .showSearchEntryView(true)
                        .selectInitialQuery(selectInitialQuery)
                        .clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag())
                        .build();
                ActivityUtils.startScopedSearch((ScopedSearch) fragment, activity, intent);
                return true;
            }
        }

        return super.onSearchRequested(initialQuery, selectInitialQuery);
    }

    /**
     * Loads the metadata for a page.
     */
    private class MetadataLoader implements Runnable {

        /**
         * Page URL this loader was started for; results are cached under it even if the web view
         * has since moved on.
         */
        private final String url;

        MetadataLoader(final String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Both callbacks defer their action bar work through invokeLater rather than touching
            // views directly.
            final RefinementsLoader aivRefinementLoader = new RefinementsLoader(new RefinementsLoader.RefinementResultListener() {
                @Override
                public void onResult(final SearchResult result) {
                    // Nothing is cached or refreshed unless the result has tracking info,
                    // refinements and a selected refinement; the entry then keeps whatever it
                    // already showed.
                    if (result != null && result.getTrackingInfo() != null && result.getRefinements() != null) {
                        final RefinementLink selectedRefinementLink = CategoryBrowseController.getCurrentRefinement(result.getRefinements());
                        if (selectedRefinementLink != null) {
                            // The title comes from the selected refinement's text, the search URL
                            // from its link and the alias from the tracking info; title and search
                            // URL drive the department hint.
                            mMetadataCache.put(url, new CategoryMetadata(selectedRefinementLink.getText(), selectedRefinementLink.getUrl(), result.getTrackingInfo().getSearchAlias()));
                            AndroidPlatform.getInstance().invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    // Skipped while paused or hidden, since fragmentShow refreshes
                                    // from the cache on the next show. The refresh reads the
                                    // current key, so a late result for an older URL is only
                                    // cached, and the entry shows the current page's metadata or
                                    // the generic hint.
                                    if (!CategoryBrowseMigrationFragment.this.isResumed() || CategoryBrowseMigrationFragment.this.isHidden()) {
                                        return;
                                    }
                                    updateActionBarSearchEntry(false);
                                    // With a home bar, its search bar re-reads its hint; the
                                    // scoped search is then registered in either case.
                                    if (mWebHomeBar != null) {
                                        mWebHomeBar.getSearchBar().updateSearchBarHint();
                                    }
                                    updateActionBarScopedSearch(CategoryBrowseMigrationFragment.this);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(final Exception e) {
                    // Refresh the entry so it does not keep an earlier page's department.
                    AndroidPlatform.getInstance().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Same resumed-and-visible check as the success path; with no cache
                            // entry for the current key, the refresh falls back to the generic
                            // hint.
                            if (CategoryBrowseMigrationFragment.this.isResumed() && !CategoryBrowseMigrationFragment.this.isHidden()) {
                                updateActionBarSearchEntry(false);
                            }
                        }
                    });
                }
            }, url);

            // Starts the refinement request for url; the results arrive through the listener
            // above.
            aivRefinementLoader.getRefinements();
        }
    }

    @Override
    public String getContentType() {
        // Same string the service returns from getBrowseContentType and compares in
        // inCategoryBrowseFragment.
        return "category_browse";
    }
}
