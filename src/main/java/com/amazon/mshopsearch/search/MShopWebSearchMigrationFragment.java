/*
 * Runs a search-results web page inside a fragment and keeps the native search UI in step with it:
 * the search bar text, the department hint, the action bar's scoped search and store-specific
 * external widgets. newInstance packs the query, scope, click-stream tag and home-bar flag into
 * arguments, and onCreate reads them back. onCreate resolves a query or finishes the fragment,
 * then picks the initial store for the widgets. Between onResume and onPause a local broadcast
 * receiver listens for MASH search-context events. It parses their JSON detail and posts a
 * SearchContextHandler that updates the widgets, app bar and search text. mKeywords, the widget
 * controller and state, and mSearchStartTime are shared across these callbacks.
 */
package com.amazon.mshopsearch.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarViewV2;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.search.AdvSearchResultsBrowser;
import com.amazon.mShop.fresh.FreshService;
import com.amazon.mShop.goldbox.GoldboxLaunchParamters;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.MShopWebSearchBarMigrationFragment;
import com.amazon.mShop.web.MShopWebViewContainer;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mshopsearch.api.ScopedSearchContext;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.retailsearch.android.ui.externalwidgets.ExternalWidgetState;
import com.amazon.retailsearch.android.ui.externalwidgets.SearchExternalWidgetController;
import com.amazon.retailsearch.metrics.SourceName;
import com.amazon.retailsearch.util.UrlUtils;
import com.amazon.search.resources.query.RetailSearchQuery;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search-results fragment that also acts as the ScopedSearch and ContentTypeProvider handed to the
 * action bar while the scoped-search flags are on.
 */
public class MShopWebSearchMigrationFragment extends MShopWebSearchBarMigrationFragment implements ContentTypeProvider, ScopedSearch {
    private static final String TAG = MShopWebSearchMigrationFragment.class.getSimpleName();
    /**
     * Argument keys written in newInstance and read back in onCreate and getScopedSearchContext;
     * ARG_SCOPED_SEARCH_CONTEXT is also reused as the intent extra key in onSearchRequested.
     */
    private static final String ARG_SCOPED_SEARCH_CONTEXT = "ARG_SCOPED_SEARCH_CONTEXT";
    private static final String ARG_RETAIL_SEARCH_QUERY = "ARG_RETAIL_SEARCH_QUERY";
    private static final String ARG_QUERY = "ARG_QUERY";
    private static final String ARG_CLICKSTREAM_TAG = "ARG_CLICKSTREAM_TAG";
    private static final String ARG_SHOW_HOME_BAR = "ARG_SHOW_HOME_BAR";

    /**
     * Defaults to true; onCreate overwrites it from the arguments, using the same default when the
     * key is absent.
     */
    private boolean mShouldShowHomeBar = true;
    /**
     * Null until onCreate; it comes from the parcelable argument or is built from the plain
     * ARG_QUERY text.
     */
    private RetailSearchQuery mRsQuery;
    /**
     * Together with mExternalWidgetState, created lazily by initExternalWidgetDisplay and still
     * null if the activity or container was unavailable.
     */
    private SearchExternalWidgetController mExternalWidgetController;
    private ExternalWidgetState mExternalWidgetState;
    /**
     * Set only on large-screen devices in onCreateView; when null, text and hint updates skip it.
     */
    private AutoCompleteTextView mSearchAutoCompleteText;
    /**
     * Set only from MASH search-context events with non-empty keywords, and written back into the
     * search bar on each onResume.
     */
    private String mKeywords;
    /**
     * Stays null unless a scoped-search flag is on and the arguments carry a ScopedSearchContext.
     */
    private CategoryMetadata mCategoryMetadata;
    /**
     * One receiver per fragment, registered in onResume and unregistered in onPause so events are
     * handled only while resumed.
     */
    private BroadcastReceiver mSearchContextMASHEventReceiver = new MASHEventBroadcastReceiver();
    /**
     * Captured once in onCreate and handed to the web view as its real click time in onCreateView.
     */
    private long mSearchStartTime;

    /**
     * Only navigationParameters is required; rsQuery and query may each be null, and onCreate
     * decides whether a usable query remains.
     */
    public static MShopWebSearchMigrationFragment newInstance(@Nonnull NavigationParameters navigationParameters, RetailSearchQuery rsQuery,
            ScopedSearchContext scopedSearchContext, String query, String clickStreamOrigin, boolean showHomebar) {
        MShopWebSearchMigrationFragment fragment = new MShopWebSearchMigrationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SCOPED_SEARCH_CONTEXT, scopedSearchContext);
        args.putParcelable(ARG_RETAIL_SEARCH_QUERY, rsQuery);
        args.putString(ARG_QUERY, query);
        args.putString(ARG_CLICKSTREAM_TAG, clickStreamOrigin);
        args.putBoolean(ARG_SHOW_HOME_BAR, showHomebar);
        fragment.setArguments(args, navigationParameters);
        // The value is kept per instance and stored in the arguments, so it is restored from them
        // when the fragment is recreated.
        fragment.mShouldShowHomeBar = showHomebar;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmazonActivity activity = getAmazonActivity();
        Bundle args = getArguments();
        // Fragments from newInstance always have arguments, so a missing bundle is treated as a
        // programming error rather than an empty search.
        if (args == null) {
            throw new IllegalArgumentException("Arguments cannot be null.");
        }
        mShouldShowHomeBar = args.getBoolean(ARG_SHOW_HOME_BAR, true);
        mSearchStartTime = System.currentTimeMillis();
        mRsQuery = args.getParcelable(ARG_RETAIL_SEARCH_QUERY);
        // Fallback when no parcelable query was passed: the raw text is validated, and a non-empty
        // result becomes a new RetailSearchQuery. An empty result finishes the fragment and
        // returns, skipping click-stream and widget setup.
        if (mRsQuery == null) {
            String validQuery = AdvSearchResultsBrowser.validateQuery(args.getString(ARG_QUERY));
            if (!Util.isEmpty(validQuery)) {
                mRsQuery = new RetailSearchQuery(validQuery);
            } else {
                finish();
                return;
            }
        }
        String clickStreamTag = args.getString(ARG_CLICKSTREAM_TAG);
        // A null or empty tag falls back to the generic search origin tag.
        if (activity != null) {
            activity.setClickStreamOrigin(Util.isEmpty(clickStreamTag) ? ClickStreamTag.ORIGIN_SEARCH.getTag() : clickStreamTag);
        }
        // Needs mRsQuery set above; if the activity or widget container is not available yet,
        // initExternalWidgetDisplay returns false and nothing is shown.
        updateExternalWidget();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looked up on the activity, not in this fragment's view, so it works only when the
        // activity layout contains that view.
        if (SearchUtils.isLargeScreenDevice(AndroidPlatform.getInstance().getApplicationContext())) {
            mSearchAutoCompleteText = (AutoCompleteTextView) getActivity().findViewById(R.id.query_entry_autocomplete_text_view);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        MASHWebView webView = getWebView();

        // The same flag test guards the action-bar scope in onPause, onResume and
        // onSearchRequested, and is re-read each time.
        if (ShopKitProvider.getService(BottomTabService.class).isSearchResultsScopeEnabled() || GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
            ScopedSearchContext scopedSearchContext = getScopedSearchContext();
            updateCategoryMetadata(scopedSearchContext);
            updateActionBarScopedSearch(this);
        }
        // Reads the key written in onSaveInstanceState; the two string literals must stay
        // identical.
        if (savedInstanceState != null) {
            SearchUtils.setPreviousSearchTerm(savedInstanceState.getString("PersistedSearchTerm"));
        }
        // Without a web view the click time is lost, so a counter metric records the failure.
        if (webView != null) {
            webView.setRealClickTime(mSearchStartTime);
        } else {
            logSearchCounter("error:failedToSetRealClickTimeInFragment");
            DebugUtil.Log.e(TAG, "Failed to set real click time");
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PersistedSearchTerm", SearchUtils.getPreviousSearchTerm());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means MASH events that arrive while paused are not handled; passing
        // null below clears this fragment as the action bar's scope.
        unsubscribeMashEvent();
        if (ShopKitProvider.getService(BottomTabService.class).isSearchResultsScopeEnabled() || GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
            updateActionBarScopedSearch(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeMashEvent();
        // Re-applies this fragment's scope on return, since another screen may have changed it
        // while this one was paused.
        SearchUtils.restoreScopedSearchContext(getScopedSearchContext());
        if (ShopKitProvider.getService(BottomTabService.class).isSearchResultsScopeEnabled() || GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
            updateActionBarScopedSearch(this);
        }
        // The search bar is set up before the saved keywords are written, so the keywords end up
        // as the visible text.
        if (mWebHomeBar != null) {
            mWebHomeBar.setupSearchBar(true);
        }
        if (!TextUtils.isEmpty(mKeywords)) {
            updateSearchBarText(mKeywords);
        }
    }

    @Override
    protected boolean shouldShowHomeBar() {
        return mShouldShowHomeBar;
    }

    @Override
    public boolean shouldOverrideForwardNavigation(NavigationRequest request) {
        // Every forward navigation first copies the keywords parsed from the target URL into the
        // search bar; the superclass alone decides whether to override.
        updateSearchBarWithRequest(request);
        return super.shouldOverrideForwardNavigation(request);
    }

    @Override
    public String getContentType() {
        return "search";
    }

    @Override
    public int getCurrentDepartmentDepth() {
        // Always 0; no department depth is tracked here.
        return 0;
    }

    @Override
    public CategoryMetadata getCategoryMetadata() {
        return mCategoryMetadata;
    }

    @Override
    public boolean onSearchRequested(String searchString, boolean selectInitialQuery) {
        // With a scoped-search flag on and a persistent scoped context, a new search activity is
        // started carrying the context as an extra and true is returned. In every other case the
        // superclass handles the request.
        if (ShopKitProvider.getService(BottomTabService.class).isSearchResultsScopeEnabled() || GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
            ScopedSearchContext scopedSearchContext = getScopedSearchContext();
            if (scopedSearchContext != null && scopedSearchContext.isPersistentScopedSearch()) {
                SearchIntentBuilder builder = new SearchIntentBuilder(getActivity());
                Intent intent = builder.query(searchString)
                        .showSearchEntryView(true)
                        .selectInitialQuery(selectInitialQuery)
                        .clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag())
                        .build();
                intent.putExtra(ARG_SCOPED_SEARCH_CONTEXT, scopedSearchContext);
                ActivityUtils.startSearchActivity(getContext(), intent, new NavigationOrigin(getClass()));
                return true;
            }
        }
        return super.onSearchRequested(searchString, selectInitialQuery);
    }

    /**
     * A null context leaves any earlier metadata in place.
     */
    private void updateCategoryMetadata(ScopedSearchContext scopedSearchContext) {
        if (scopedSearchContext != null) {
            mCategoryMetadata = new CategoryMetadata(scopedSearchContext.getDepartmentName(),
                    scopedSearchContext.getDepartmentSearchUrl(), scopedSearchContext.getSearchAlias());
        }
    }

    /**
     * Passing null clears the scope. The chrome action-bar manager is preferred when present and
     * enabled; otherwise the activity's action_bar_view is updated only if it is an
     * ActionBarViewV2, and any other view is left alone.
     */
    private void updateActionBarScopedSearch(ScopedSearch scopedSearch) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ChromeActionBarManager chromeActionBarManager = ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager();
        if (chromeActionBarManager != null && chromeActionBarManager.isEnabled()) {
            chromeActionBarManager.updateActionBarScopedSearch(chromeActionBarManager.provideActionBar(activity), scopedSearch);
        } else {
            View actionBarView = activity.findViewById(R.id.action_bar_view);
            if (actionBarView instanceof ActionBarViewV2) {
                ActionBarViewV2 webActionBarView = (ActionBarViewV2) actionBarView;
                webActionBarView.updateScopedSearch(scopedSearch);
            }
        }
    }

    private void updateSearchBarWithRequest(NavigationRequest request) {
        Uri uri = request.getUri();
        // Requests without a URI or with an empty one leave the search bar unchanged.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            updateSearchBarWithUri(uri.toString());
        }
    }

    private void updateSearchBarWithUri(String url) {
        updateSearchBarText(UrlUtils.getKeywords(url));
    }

    /**
     * Empty text is ignored so the current text stays. Non-empty text goes to both search inputs
     * and becomes the previous search term that onSaveInstanceState persists.
     */
    private void updateSearchBarText(String searchText) {
        if (!TextUtils.isEmpty(searchText)) {
            if (mWebHomeBar != null) {
                mWebHomeBar.getSearchBar().getSearchInputView().setText(searchText);
            }
            if (mSearchAutoCompleteText != null) {
                mSearchAutoCompleteText.setText(searchText);
            }
            SearchUtils.setPreviousSearchTerm(searchText);
        }
    }

    /**
     * Builds the hint from a formatted resource string containing the department name; an empty
     * name leaves the old hint.
     */
    private void updateSearchBarHint(String departmentName) {
        if (!TextUtils.isEmpty(departmentName)) {
            if (mWebHomeBar != null) {
                mWebHomeBar.getSearchBar().getSearchInputView().setHint(
                        this.getResources().getString(R.string.rs_search_in_department, departmentName));
            }
            if (mSearchAutoCompleteText != null) {
                mSearchAutoCompleteText.setHint(getResources().getString(R.string.rs_search_in_department, departmentName));
            }
        }
    }

    private AmazonActivity getAmazonActivity() {
        // Null when the fragment is detached or hosted by an activity of another type.
        return (getActivity() instanceof AmazonActivity) ? (AmazonActivity) getActivity() : null;
    }

    /**
     * Returns true when the widget container exists, either already injected or just created, and
     * false when the activity or web container is missing. Candidate widgets are registered only
     * on first creation, so repeat calls from onCreate and MASH events do not add duplicates.
     */
    private boolean initExternalWidgetDisplay() {
        AmazonActivity activity = getAmazonActivity();
        if (activity == null) {
            return false;
        }
        MShopWebViewContainer container = getContainer();
        if (container == null) {
            return false;
        }
        // The container is found by ID, so the view lookup itself marks whether injection already
        // happened.
        FrameLayout widgetContainer = (FrameLayout) container.findViewById(R.id.rs_external_widget_container);
        if (widgetContainer != null) {
            //Ignore, already inflated
            return true;
        }

        widgetContainer = new FrameLayout(activity);
        widgetContainer.setId(R.id.rs_external_widget_container);
        widgetContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden; the controller's show and hide calls decide visibility once a store is
        // known.
        widgetContainer.setVisibility(View.GONE);
        container.injectExternalWidgets(widgetContainer);

        mExternalWidgetState = new ExternalWidgetState();
        mExternalWidgetController = new SearchExternalWidgetController(mExternalWidgetState);
        mExternalWidgetController.setWidgetContainer(widgetContainer);
        // Fresh is optional and fetched with getServiceOrNull, while the Pantry service is fetched
        // with getService and used directly.
        final FreshService freshService = ShopKitProvider.getServiceOrNull(FreshService.class);
        final ExternalSearchWidget freshWidget = freshService != null ? freshService.getFreshWidget(getAmazonActivity()) : null;
        if (freshWidget != null) {
            mExternalWidgetController.addCandidateWidget(freshWidget);
        }
        final PantryUtilsService pantryUtilsService = ShopKitProvider.getService(PantryUtilsService.class);
        final ExternalSearchWidget pantryWidget = pantryUtilsService.getPantrySearchWidget(getAmazonActivity());
        if (pantryWidget != null) {
            mExternalWidgetController.addCandidateWidget(pantryWidget);
        }

        return true;
    }

    /**
     * Example: a search URL with query parameter i=X gives store X; with no URL, or no i value,
     * the query's alias is used.
     */
    private void updateExternalWidget() {
        if (mRsQuery == null) {
            return;
        }
        String store = null;
        //For WS query, the store is extracted from URL param i
        if (!TextUtils.isEmpty(mRsQuery.getSearchUrl())) {
            Uri queryUri = Uri.parse(mRsQuery.getSearchUrl());
            if (queryUri != null) {
                store = queryUri.getQueryParameter("i");
            }
        }
        //Otherwise fall back to the query's own alias
        store = TextUtils.isEmpty(store) ? mRsQuery.getAlias() : store;
        updateExternalWidget(store);
    }

    /**
     * The store may be null; the state's isValid result alone decides between show and hide.
     * Nothing happens when initialisation fails.
     */
    private void updateExternalWidget(String store) {
        if (initExternalWidgetDisplay() && mExternalWidgetState != null && mExternalWidgetController != null) {
            mExternalWidgetState.setStore(store);
            if (!mExternalWidgetState.isValid()) {
                mExternalWidgetController.hide();
            } else {
                mExternalWidgetController.show();
            }
        }

    }

    /**
     * Read fresh from the arguments each time; null when there are no arguments or no context was
     * passed.
     */
    private ScopedSearchContext getScopedSearchContext() {
        Bundle bundle = getArguments();
        return bundle == null ? null : (ScopedSearchContext) bundle.getParcelable(ARG_SCOPED_SEARCH_CONTEXT);
    }

    private void subscribeMashEvent() {
        Context context = getContext();
        if(context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(mSearchContextMASHEventReceiver,
                    AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
        }
    }

    private void unsubscribeMashEvent() {
        Context context = getContext();
        if(context != null) {
           LocalBroadcastManager.getInstance(context).unregisterReceiver(mSearchContextMASHEventReceiver);
        }
    }

    /**
     * Logs one event under the Search source with the named counter set to 1.0; it is static and
     * package-visible.
     */
    static void logSearchCounter(String counterName) {
        MetricEvent metricsEvent = MetricsDcmWrapper.getInstance().createMetricEvent(SourceName.Search.name());
        metricsEvent.addCounter(counterName, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricsEvent);
    }

    /**
     * Non-static inner class so the handler can reach the fragment's fields and methods.
     */
    private class MASHEventBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // Only events of the search-context type that carry a detail extra are processed; all
            // other MASH events are ignored.
            if ("com.amazon.search.mash.searchContext".equals(type) && intent.hasExtra("detail")) {
                String details = intent.getStringExtra("detail");
                final String store = getDataFromStringJSON(details, "store");
                final String keywords = getDataFromStringJSON(details, "keywords");
                // onReceive only parses; the UI work is deferred through invokeLater.
                Platform.Factory.getInstance().invokeLater(new SearchContextHandler(store, keywords));
            }
        }

        /**
         * Returns null when details or key is null, when details is not valid JSON (logged), or
         * when the key is absent. Example: {"store":"s","keywords":"k"} yields "s" for store and
         * "k" for keywords.
         */
        private String getDataFromStringJSON(String details, String key) {
            String value = null;
            if (details == null || key == null) {
                return value;
            } else {
                try {
                    JSONObject obj = new JSONObject(details);
                    value = obj.optString(key, null);
                } catch (JSONException e) {
                    DebugUtil.Log.e(getClass().getSimpleName(), "JsonException when reading context data", e);
                }
            }
            return value;
        }

        /**
         * Holds the values parsed at receive time, so later events cannot change what this run
         * applies.
         */
        private class SearchContextHandler implements Runnable {
            private final String store;
            private final String keywords;

            SearchContextHandler(String store, String keywords) {
                this.store = store;
                this.keywords = keywords;
            }

            @Override
            public void run() {
                // The widgets are updated first, even when the web container is gone and the rest
                // is skipped.
                updateExternalWidget(store);
                handleMashSerachContextEvent(store, keywords);
            }

            /**
             * With a container, the app bar is re-inflated for the store. Non-empty keywords are
             * stored in mKeywords, so onResume reapplies them, and shown; otherwise the hint is
             * set from the current department name and mKeywords keeps its previous value.
             */
            private void handleMashSerachContextEvent(String store, String keywords) {
                MShopWebViewContainer container = getContainer();
                if (container != null) {
                    container.inflateAppBar(container.getContext(), store);
                    if (!TextUtils.isEmpty(keywords)) {
                        mKeywords = keywords;
                        updateSearchBarText(mKeywords);
                    } else {
                        String departmentName = SearchUtils.getCurrentDepartmentName();
                        updateSearchBarHint(departmentName);
                    }
                }
            }
        }
    }
}
