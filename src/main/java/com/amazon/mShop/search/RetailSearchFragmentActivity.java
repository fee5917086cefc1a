/*
 * Hosts the search entry view and the search results page in one activity, stacking them as views
 * in the base activity's ViewAnimator. Each incoming intent goes through update into doSearch.
 * ACTION_VIEW intents start barcode, image or voice flows. Other intents become a
 * RetailSearchQuery, built from URI parameters or extras, which is handed to the
 * SearchResultsFragment. Department scoping lives in static state on SearchActivityUtils, which
 * updateCurrentDepartmentInfo rewrites on each entry unless a persistent scope is set. Detail
 * pages opened from results sit in a FragmentStack, tracked by mIsDetailsPageOpened so that the
 * back key and clearDetailHistory can unwind them.
 */
package com.amazon.mShop.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.android.platform.dex.SecondDexEntry;
import com.amazon.mShop.campusInstantPickup.CampusInstantPickupUtils;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.search.AdvSearchResultsBrowser;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.fresh.FreshUtils;
import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.metrics.LocationLoggable;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.pantry.PantryUtils;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.skin.SkinConfigManager;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.BundleAuditor;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.ScanItUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.voice.VoiceIngressHelper;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebContext;
import com.amazon.mShop.web.MShopWebFragment;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.MASHWebFragment;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.transition.ActivityTransitionEventListener;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.qtips.mshop.api.QTipsMShopAndroidClient;
import com.amazon.qtips.mshop.utils.reflection.QTipsTorriFenClientUtil;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.api.display.results.listeners.UrlLoadListener;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.SearchMethod;
import com.amazon.shopkit.runtime.OptionalService;
import com.google.common.base.Optional;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.inject.Inject;

import org.apache.cordova.CordovaInterface;

/**
 * Shows the search entry page and the search results page within one Activity.
 */
public class RetailSearchFragmentActivity extends AmazonActivity
        implements LocationLoggable, SearchContext, SearchFragmentStackContext, MShopWebContext, ActivityTransitionEventListener, SearchChangedListener, UrlLoadListener {
    private static final String TAG = RetailSearchFragmentActivity.class.getSimpleName();

    // intent params
    private static final String INTENT_PARAM_DATA_URL = "paramDataUrl";
    /**
     * Names of query parameters read from the intent's data URI, not from extras; the category
     * keys below and clickStreamOrigin are read as extras instead.
     */
    private static final String INTENT_PARAM_QUERY_TEXT = "paramQueryText";
    private static final String INTENT_PARAM_QUERY_METHOD = "paramMethod";
    private static final String INTENT_PARAM_ASIN = "paramAsins";
    private static final String INTENT_PARAM_ASR_REQUEST_ID = "paramAsrRequestId";
    private static final String INTENT_PARAM_UTTERANCE_ID = "paramUtteranceId";
    private static final String INTENT_PARAM_SUGESTION_DEPARTMENT_FILTER = "paramSuggestionDepartmentFilter";
    private static final String INTENT_PARAM_DEPARTMENT_FILTER = "paramDepartmentFilter";
    private static final String INTENT_PARAM_SUGESTION_DEPARTMENT_NAME = "paramSuggestionDepartmentName";
    private static final String INTENT_PARAM_DEPARTMENT_NAME = "paramDepartmentName";
    private static final String INTENT_PARAM_CLICKSTREAM_ORIGIN = "clickStreamOrigin";
    /**
     * Extras read by updateCurrentDepartmentInfo; all three must be non-empty before any of them
     * is applied.
     */
    private static final String INTENT_PARAM_PREV_CATEGORY_URL = "CATEGORY_URL";
    private static final String INTENT_PARAM_PREV_CATEGORY_NAME = "CATEGORY_NAME";
    private static final String INTENT_PARAM_PREV_CATEGORY_ALIAS = "CATEGORY_ALIAS";
    /**
     * Whether showing the search results is animated; defaults to true.
     */
    private static final String INTENT_PARAM_SHOW_SEARCH_RESULTS_ANIMATION = "paramShowSearchResultsAnimation";

    /**
     * Copied onto the RetailSearchQuery as its ref tag when present in the data URI.
     */
    private static final String INTENT_PARAM_REF_TAG = "paramRefTag";

    /**
     * Bundle key under which onSaveInstanceState stores mIsDetailsPageOpened.
     */
    private static final String STATE_DETAIL_PAGE_OPENED = "DetailPageOpened";

    /**
     * Bundle key for mQueryIntent; update reads it first so a restored activity reruns the saved
     * search.
     */
    private static final String STATE_QUERY_INTENT = "QueryIntent";

    /**
     * Set by openDetailPage and showFragmentStack and cleared only by clearDetailHistory; while
     * true, the back key is offered to mFragmentStack first.
     */
    private boolean mIsDetailsPageOpened;

    /**
     * Assigned only in doSearchWithIntentData, so it stays null until a search with a data URI
     * runs; it is saved across restarts and used by updateRefTagOnIntent.
     */
    private Intent mQueryIntent;

    /**
     * Filled by the injection in onCreate, which runs before update, so inflateSearchEntry can
     * read it on the first pass.
     */
    @Inject
    OptionalService<SearchEntryService> mSearchEntryService;

    /**
     * Most recently inflated or reused entry view; inflateSearchEntry and showSearchEntryView
     * overwrite it.
     */
    private SearchEntry mSearchEntry;

    /**
     * Inflated once in onCreate and rewrapped by wrapSearchBar for every search;
     * shouldShowSearchIcon and containsSearchResultsView compare views against it by equals.
     */
    private View mResultsDisplayFragmentView;

    /**
     * Created at the end of onCreate, after update; clearDetailHistory touches it only while
     * mIsDetailsPageOpened is true, and that flag is still false during that first update.
     */
    private FragmentStack mFragmentStack;

    /**
    * Updates search-department scoping chosen on a page other than mShop search.
    * Set to true if the intent data indicates the new search-department scope should be
    * retained while in search, false if new search-department scope should be overridden
    * by next detected user-selected scope or intent data instructing otherwise.
    */
    private boolean mPersistentScopedSearch = false;
    /**
    * This checks the search department info that is coming in either the intent data,
    * or the intent itself (this intent information will come from when search is launched
    * from the product detail page).
    */
    public void updateCurrentDepartmentInfo(Intent intent) {
        // Once a persistent scope has been set, the whole method does nothing until onNewIntent
        // resets the flag.
        if (!mPersistentScopedSearch) {
            final String prevCategoryUrl;
            final String prevCategoryName;
            final String prevCategoryAlias;
            if (intent != null) {
                prevCategoryUrl = intent.getStringExtra(INTENT_PARAM_PREV_CATEGORY_URL);
                prevCategoryName = intent.getStringExtra(INTENT_PARAM_PREV_CATEGORY_NAME);
                prevCategoryAlias = intent.getStringExtra(INTENT_PARAM_PREV_CATEGORY_ALIAS);

                // Because of short-circuiting, the weblab is evaluated and its trigger recorded
                // only when all three category extras are non-empty; the extras win only when the
                // treatment equals "C".
                if (!Util.isEmpty(prevCategoryUrl) && !Util.isEmpty(prevCategoryName) && !Util.isEmpty(prevCategoryAlias)
                        && "C".equals(Weblab.MSHOP_DEFAULT_TO_APS_ON_HYBRID_PAGE.getWeblab()
                        .getTreatmentAndRecordTrigger().getTreatment())) {
                    SearchActivityUtils.setDepartmentSearchUrl(prevCategoryUrl);
                    SearchActivityUtils.setDepartmentName(prevCategoryName);
                    SearchActivityUtils.setSearchAlias(prevCategoryAlias);
                    // For example, an alias of "pantry" with PantryUtils.scopeSearchEnabled() true
                    // makes the scope persistent; any other alias leaves it overridable.
                    mPersistentScopedSearch = shouldPersistSearchScope(prevCategoryAlias);
                } else {
                    // If any one of the three stored values is empty, all three are cleared, so a
                    // partial scope never survives.
                    if (Util.isEmpty(SearchActivityUtils.getCurrentDepartmentSearchUrl())
                            || Util.isEmpty(SearchActivityUtils.getCurrentDepartmentName())
                            || Util.isEmpty(SearchActivityUtils.getCurrentSearchAlias())) {
                        SearchActivityUtils.setDepartmentSearchUrl(null);
                        SearchActivityUtils.setDepartmentName(null);
                        SearchActivityUtils.setSearchAlias(null);
                    }

                    String paramDepartmentFilter = null;
                    String paramSuggestionDepartmentFilter = null;
                    // Starts as the category-name extra, but is overwritten, possibly with null,
                    // whenever the intent has a data URI.
                    String paramDepartmentName = prevCategoryName;
                    String paramSuggestionDepartmentName = null;

                    if (intent.getData() != null) {
                        paramDepartmentFilter = intent.getData().getQueryParameter(INTENT_PARAM_DEPARTMENT_FILTER);
                        paramDepartmentName = intent.getData().getQueryParameter(INTENT_PARAM_DEPARTMENT_NAME);
                        paramSuggestionDepartmentFilter = intent.getData().getQueryParameter(INTENT_PARAM_SUGESTION_DEPARTMENT_FILTER);
                        paramSuggestionDepartmentName = intent.getData().getQueryParameter(INTENT_PARAM_SUGESTION_DEPARTMENT_NAME);
                    }

                    // Filter and name from the URI are applied only when both are non-empty and
                    // the intent carries a data string other than "?".
                    boolean hasData = (intent != null && !Util.isEmpty(intent.getDataString()) && !"?".equals(intent.getDataString()));
                    // Example: data "?paramDepartmentFilter=x&paramDepartmentName=y" stores filter
                    // x and name y. When only the suggestion parameters are present, neither
                    // branch runs and the stored filter and name stay as they were.
                    if (!Util.isEmpty(paramDepartmentFilter) && !Util.isEmpty(paramDepartmentName) && hasData) {
                        SearchActivityUtils.setDepartmentFilter(paramDepartmentFilter);
                        SearchActivityUtils.setDepartmentName(paramDepartmentName);
                    } else if (Util.isEmpty(paramDepartmentFilter)
                            && Util.isEmpty(paramDepartmentName)
                            && Util.isEmpty(paramSuggestionDepartmentFilter)
                            && Util.isEmpty(paramSuggestionDepartmentName)) {
                        // we want to clear out the values in SearchActivityUtils here if they're not passed in with the URL.
                        // If we don't, when the search entry page gets the values, its scope will say something like All Departments even if it's not from a
                        // previous scoping context.
                        SearchActivityUtils.setDepartmentFilter(null);
                        SearchActivityUtils.setDepartmentName(null);
                    }
                }
            } else {
                // A null intent clears only the filter and name; the search URL and alias are left
                // as they are.
                SearchActivityUtils.setDepartmentFilter(null);
                SearchActivityUtils.setDepartmentName(null);
            }
        }
    }

    /**
     * Returns true if the given search alias should be persisted
     * (e.g. when navigating between search entry page and search results page).
     */
    private boolean shouldPersistSearchScope(final String searchAlias) {
        // currently persists pantry only
        return "pantry".equals(searchAlias) && PantryUtils.scopeSearchEnabled();
    }

    @Override
    public Activity getActivity() {
        return RetailSearchFragmentActivity.this;
    }

    /**
     * Search for the query and shows the search results page
     */
    @Override
    public void doSearch(final Intent queryIntent) {
        // Runs before any branch, including the early returns for ACTION_VIEW intents.
        getSearchResultsFragment().resumeSearchViews();

        // An ACTION_VIEW intent with a data string is handled as barcode, image or voice and
        // returns early, skipping clearDetailHistory. With an empty data string the activity pops
        // to root and finishes, and returns without searching.
        if (Intent.ACTION_VIEW.equals(queryIntent.getAction())) {
            String queryDataUrl = queryIntent.getDataString();
            if (TextUtils.isEmpty(queryDataUrl)) {
                // Returns to the root view before finishing, so the activity closes without a
                // search.
                popToRoot();
                finish();
                return;
            } else {
                doSearchActionView(queryIntent);
                return;
            }
        }

        // A data URI carries the query parameters; without one, the query text comes from the
        // SearchManager.QUERY extra.
        if (null != queryIntent.getData()) {
            doSearchWithIntentData(queryIntent);
        } else {
            doSearchWithNullIntentData(queryIntent);
        }
        // Runs after the new search so that any open detail page is closed and the fragment stack
        // emptied.
        clearDetailHistory();
    }

    @Override
    public void addSearchEventListener(SearchActivityEventListener listener) {
        // If the fragment cannot be found, the listener is dropped without error;
        // removeSearchEventListener behaves the same way.
        SearchResultsFragment fragment = getSearchResultsFragment();
        if (fragment != null) {
            fragment.addSearchEventListener(listener);
        }
    }

    @Override
    public void removeSearchEventListener(SearchActivityEventListener listener) {
        SearchResultsFragment fragment = getSearchResultsFragment();
        if (fragment != null) {
            fragment.removeSearchEventListener(listener);
        }
    }

    private void doSearchActionView(Intent queryIntent) {
        String queryDataUrl = queryIntent.getDataString();

        // Exact string match; any other data string falls through all three checks and nothing
        // happens.
        if (queryDataUrl.equals("BARCODE_SEARCH_QUERY_KEYWORD")) {
            doSearchActionViewBarcode(queryIntent);
        } else if (queryDataUrl.equals("IMAGE_SEARCH_QUERY_KEYWORD")) {
            doSearchActionViewImage(queryIntent);
        } else if (queryDataUrl.equals("VOICE_SEARCH_QUERY_KEYWORD")) {
            doSearchActionViewVoice(queryIntent);
        }
    }

    private void doSearchActionViewBarcode(Intent queryIntent) {
        // The REFMARKER extra may be absent, in which case null is passed on.
        String refMarker = queryIntent.getStringExtra("REFMARKER");
        ActivityUtils.startBarcodeActivity(this, refMarker);
    }

    private void doSearchActionViewImage(Intent queryIntent) {
        // When neither flow nor auth scan is enabled, nothing is started and the activity is not
        // finished.
        if (ActivityUtils.isFlowEnabled(this)
                || ActivityUtils.isAuthScanEnabled(this)) {
            // A deep-link launch forwards the serializable params extra to the Flow activity along
            // with its own origin tag and ref marker.
            if (queryIntent.getBooleanExtra("flowActivatedFromDeepLink", false)) {
                ActivityUtils.startFlowActivity(
                        this,
                        ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_DEEP_LINK.getTag(),
                        "deep_link_fl",
                        queryIntent.getSerializableExtra("flowActivatedFromDeepLinkParams"));
            } else {
                // The ref marker tells the Flow activity whether the barcode icon is shown for Flow
                String referringTag;
                // A launch from home reuses the caller's REFMARKER; otherwise the tag depends on
                // whether the barcode icon is shown for Flow.
                if (queryIntent.getBooleanExtra("barcodeActivatedFromHome", false)) {
                    referringTag = queryIntent.getStringExtra("REFMARKER");
                } else {
                    referringTag = ActivityUtils.showBarcodeIconForFlow(this)
                            ? "sr_scanit_t2"
                            : "sr_scanit_t1";
                }
                ActivityUtils.startFlowActivity(
                        this,
                        ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_SEARCH.getTag(),
                        referringTag);
            }
            // Runs after either Flow start, so this activity closes in both branches.
            finish();
        }
    }

    private void doSearchActionViewVoice(Intent queryIntent) {
        // Starts voice input with fixed identifiers; unlike the image path, this activity stays
        // open.
        VoiceIngressHelper.startVoice(this, true,
                "SearchMShop",
                "SearchSuggestions",
                "sr_v");
    }

    private SearchResultsFragment getSearchResultsFragment() {
        // Looked up by id in the activity layout. Most callers dereference the result directly and
        // so assume the fragment exists; only the listener methods and onStart check for null.
        return (SearchResultsFragment) getSupportFragmentManager().findFragmentById(R.id.search_results_fragment);
    }

    private void doSearchWithIntentData(final Intent queryIntent) {
        // check search department info
        updateCurrentDepartmentInfo(queryIntent);
        // The only assignment of mQueryIntent, which makes this intent the one saved for restore.
        mQueryIntent = queryIntent;

        // get all params from the query intent
        String queryText = queryIntent.getData().getQueryParameter(INTENT_PARAM_QUERY_TEXT);
        queryText = AdvSearchResultsBrowser.validateQuery(queryText);

        // Returns null only if the chosen source yields none; see
        // createRetailSearchQueryFromIntentData for the order of sources.
        RetailSearchQuery rsQuery = createRetailSearchQueryFromIntentData(queryIntent, queryText);

        // A null query is only logged, and the views and the search results stay as they were.
        if (rsQuery == null) {
            Log.e(TAG, "Null RetailSearchQuery");
        } else {
            // Extra fields are set first; then the fresh, pantry and campus hooks each see or
            // change the same query before it is searched.
            setFieldsOnRetailSearchQueryFromIntentData(rsQuery, queryIntent);
            handleRetailSearchQueryForAmazonFresh(queryIntent, rsQuery);
            handleRetailSearchQueryForPantry(queryIntent, rsQuery);
            CampusInstantPickupUtils.handleRetailSearchQueryForScoping(rsQuery);

            SearchActivityUtils.setPreviousSearchTerm(queryText);

            // The animation extra defaults to true. SHOW_SEARCH_RESULTS_AS_ROOT_VIEW set to true
            // becomes needSearchEntryView false, so no entry view is kept beneath the results.
            setSearchRootView(SearchActivityUtils.wrapSearchBar(this, mResultsDisplayFragmentView, queryText),
                    queryIntent.getBooleanExtra(INTENT_PARAM_SHOW_SEARCH_RESULTS_ANIMATION, true),
                    queryIntent.getBooleanExtra("SHOW_SEARCH_RESULTS_AS_ROOT_VIEW", false) ? false : true);
            // The search starts only after the wrapped results view is pushed and the animator
            // updated.
            getSearchResultsFragment().search(rsQuery);
            updateActionBarSearchBox(queryText);
        }
    }

    private RetailSearchQuery createRetailSearchQueryFromIntentData(final Intent queryIntent, final String queryText) {
        // Sources are tried in order: paramDataUrl, then a parcelable RetailSearchQuery extra,
        // then paramAsins, then keywords with an optional department filter.
        RetailSearchQuery rsQuery = null;
        String dataUrl = queryIntent.getData().getQueryParameter(INTENT_PARAM_DATA_URL);
        if (!Util.isEmpty(dataUrl)) {
            rsQuery = RetailSearchQuery.fromUrl(dataUrl);
        } else {
            rsQuery = queryIntent.getParcelableExtra(RetailSearchQuery.INTENT_EXTRA_KEY);
            if (rsQuery == null) {
                String asins = queryIntent.getData().getQueryParameter(INTENT_PARAM_ASIN);
                if (!Util.isEmpty(asins)) {
                    rsQuery = RetailSearchQuery.fromAsins(asins);
                } else {
                    rsQuery = createRetailSearchQueryFromIntentDataQuery(queryIntent, queryText);
                }
            }
        }
        return rsQuery;
    }

    private RetailSearchQuery createRetailSearchQueryFromIntentDataQuery(final Intent queryIntent, final String queryText) {
        RetailSearchQuery rsQuery;
        // The suggestion department filter is used only when the plain department filter is empty.
        String paramDepartmentFilter = queryIntent.getData().getQueryParameter(INTENT_PARAM_DEPARTMENT_FILTER);
        if (Util.isEmpty(paramDepartmentFilter)) {
            paramDepartmentFilter = queryIntent.getData().getQueryParameter(INTENT_PARAM_SUGESTION_DEPARTMENT_FILTER);
        }

        if (!Util.isEmpty(paramDepartmentFilter)) {
            // Example: "a:b:c" splits to three parts and keeps "c"; "a:b:" keeps "b", because
            // split drops trailing empty strings.
            String[] filtersArray = paramDepartmentFilter.split(":");
            // Only the last segment of a hierarchical filter is used.
            if (filtersArray != null && filtersArray.length > 0) {
                paramDepartmentFilter = filtersArray[filtersArray.length - 1];
            }
        }

        // Without a filter the query carries keywords only; with one, the filter is passed as the
        // first constructor argument.
        if (Util.isEmpty(paramDepartmentFilter)) {
            rsQuery = new RetailSearchQuery(queryText);
        } else {
            rsQuery = new RetailSearchQuery(paramDepartmentFilter, queryText);
        }
        return rsQuery;
    }

    private void setFieldsOnRetailSearchQueryFromIntentData(final RetailSearchQuery rsQuery, final Intent queryIntent) {
        if (rsQuery != null) {
            // The method is set only when the parameter resolves to a SearchMethod; otherwise the
            // query keeps the method it already has.
            final SearchMethod searchMethod = SearchMethod.find(queryIntent.getData().getQueryParameter(INTENT_PARAM_QUERY_METHOD));
            if (searchMethod != null) {
                rsQuery.setSearchMethod(searchMethod);
            }
            final String asrRequestId = queryIntent.getData().getQueryParameter(INTENT_PARAM_ASR_REQUEST_ID);
            // Each of the following fields is copied only when its URI parameter is non-empty, so
            // an absent parameter never clears an existing value.
            if (!Util.isEmpty(asrRequestId)) {
                rsQuery.setAsrRequestId(asrRequestId);
            }
            final String utteranceId = queryIntent.getData().getQueryParameter(INTENT_PARAM_UTTERANCE_ID);
            if (!Util.isEmpty(utteranceId)) {
                rsQuery.setUtteranceId(utteranceId);
            }
            final String refTag = queryIntent.getData().getQueryParameter(INTENT_PARAM_REF_TAG);
            if (!Util.isEmpty(refTag)) {
                rsQuery.setRefTag(refTag);
            }
        }
    }

    private void handleRetailSearchQueryForAmazonFresh(final Intent queryIntent, final RetailSearchQuery rsQuery) {
        if (rsQuery != null) {
            // Hands the intent and the query to FreshUtils only when a query exists.
            FreshUtils.sendPreviousSearchInfo(queryIntent, rsQuery);
        }
    }

    private void handleRetailSearchQueryForPantry(final Intent queryIntent, final RetailSearchQuery rsQuery) {
        // Gated on the pantry feature flag rather than on a null check; both callers pass a
        // non-null query.
        if (PantryUtils.scopeSearchEnabled()) {
            PantryUtils.sendPreviousSearchInfo(queryIntent, rsQuery);
        }
    }


    /**
     * If intentData is null, extract query info from the Intent object
     */
    private void doSearchWithNullIntentData(Intent queryIntent) {
        // Passing null clears the stored department filter and name, unless a persistent scope is
        // active.
        updateCurrentDepartmentInfo(null);
        String query = queryIntent.getStringExtra(SearchManager.QUERY);
        query = AdvSearchResultsBrowser.validateQuery(query);

        // With no usable query text, the previous search term is used: the current view is hidden,
        // startSearch is called with that term, and execution still goes on to search with it
        // below.
        if (Util.isEmpty(query)) {
            query = SearchActivityUtils.getPreviousSearchTerm();
            View currentView = getCurrentView();
            if (currentView != null) {
                currentView.setVisibility(View.INVISIBLE);
            }
            startSearch(SearchActivityUtils.getPreviousSearchTerm(), true, null, false);
        }

        // No URI is present, so setFieldsOnRetailSearchQueryFromIntentData is skipped and the
        // query has keywords only.
        RetailSearchQuery rsQuery = new RetailSearchQuery(query);
        handleRetailSearchQueryForAmazonFresh(queryIntent, rsQuery);
        handleRetailSearchQueryForPantry(queryIntent, rsQuery);
        CampusInstantPickupUtils.handleRetailSearchQueryForScoping(rsQuery);
        // The two-argument overload always passes needSearchEntryView true.
        setSearchRootView(SearchActivityUtils.wrapSearchBar(this, mResultsDisplayFragmentView, query), true);
        getSearchResultsFragment().search(rsQuery);
    }

    private void setSearchRootView(View view, boolean needAnimation) {
        // Defaults needSearchEntryView to true, keeping the search entry view in the stack.
        setSearchRootView(view, needAnimation, true);
    }

    private void setSearchRootView(View view,
                                   boolean needAnimation, boolean needSearchEntryView) {
        // The view is pushed before updateViewAnimator runs, so the animator update sees the new
        // top view.
        pushView(view, needAnimation);
        SearchActivityUtils.updateViewAnimator(getViewAnimator(), needSearchEntryView, getSearchActivityEventListeners(), this);
    }

    public void setSearchEntryViewAsRoot(Intent data, boolean needAnimation) {
        // Rescopes from the intent, then inflates a new entry view and makes it the root,
        // replacing whatever stack was shown.
        updateCurrentDepartmentInfo(data);
        inflateSearchEntry();
        initSearchEntry(mSearchEntry, data);
        setRootView(mSearchEntry);
        adjustActionBar();
        // Listeners are notified after the action bar is adjusted, once the entry view is the
        // root.
        for (SearchActivityEventListener listener : getSearchActivityEventListeners()) {
            listener.searchEntryViewVisible(this);
        }
    }

    @Override
    public void setRootView(View view) {
        // Calls the base two-argument overload with true, then onViewPushed so the same
        // bookkeeping runs as after a push.
        setRootView(view, true);
        onViewPushed(view);
    }

    @Override
    public void showSearchEntryView(Intent data, boolean needAnimation) {
        updateCurrentDepartmentInfo(data);
        // A null argument is stored as an empty Intent, so later getIntent calls, such as the one
        // in the search button listener, get a non-null intent.
        if (data == null) {
            setIntent(new Intent());
        } else {
            setIntent(data);
        }

        // The origin comes from the clickStreamOrigin extra when it is non-empty; otherwise the
        // default search tag is used.
        if (data != null && !Util.isEmpty(data.getStringExtra(RetailSearchFragmentActivity.INTENT_PARAM_CLICKSTREAM_ORIGIN))) {
            setClickStreamOrigin(data.getStringExtra(RetailSearchFragmentActivity.INTENT_PARAM_CLICKSTREAM_ORIGIN));
        } else {
            setClickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag());
        }

        View top = getCurrentView();
        // With an empty stack, a new entry view becomes the root.
        if (top == null) {
            inflateSearchEntry();
            initSearchEntry(mSearchEntry, data);
            setRootView(mSearchEntry);
        } else {
            // An entry view already on top is reused and only reinitialized, so no view is pushed.
            if (top instanceof SearchEntry) {
                mSearchEntry = (SearchEntry) top;
                initSearchEntry(mSearchEntry, data);
            } else {
                // Otherwise a new entry view is pushed above the current view, and an older entry
                // view lower in the stack is removed below.
                inflateSearchEntry();
                initSearchEntry(mSearchEntry, data);
                pushView(mSearchEntry);

                // Remove the existing SearchEntry
                ViewAnimator viewAnimator = getViewAnimator();
                int countOfViews = viewAnimator.getChildCount();
                if (countOfViews > 2) {
                    // The scan skips the top two children, the new entry and the view it covers.
                    // Example: children [entry, results, newEntry] give count 3, so only index 0
                    // is checked and removed. Only the nearest older entry is removed, and
                    // animations are cleared so the removal is not animated.
                    for (int i = countOfViews - 3; i >= 0; --i) {
                        View view = viewAnimator.getChildAt(i);
                        if (view instanceof SearchEntry) {
                            viewAnimator.setInAnimation(null);
                            viewAnimator.setOutAnimation(null);
                            viewAnimator.removeViewAt(i);
                            break;
                        }
                    }
                }

                // Hook from the base activity, called only on this push path.
                removeTemporaryBlankView();
            }
        }
        adjustActionBar();
        for (SearchActivityEventListener listener : getSearchActivityEventListeners()) {
            listener.searchEntryViewVisible(this);
        }
    }

    @Override
    public boolean isSplitViewEnabled() {
        // All three must hold: API level JELLY_BEAN or higher, the config_rs_split_view resource,
        // and weblab treatment "C". The weblab is checked last, so its trigger is recorded only
        // when the first two pass.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && getResources().getBoolean(R.bool.config_rs_split_view)
                && "C".equals(Weblab.SX_ANDROID_REMOVE_SPLIT_VIEW.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
    }

    private void update(Bundle savedInstanceState) {
        Intent intent = null;
        if (savedInstanceState != null) {
            // A saved query intent takes precedence over the activity's current intent.
            intent = savedInstanceState.getParcelable(STATE_QUERY_INTENT);
        }

        if (intent != null) {
            // Restoring saved state, set extras loader now
            intent.setExtrasClassLoader(getClassLoader());
            // A restored search reruns through doSearch exactly like a fresh intent.
            doSearch(intent);
        } else {
            intent = this.getIntent();
            if (intent != null) {
                // The origin is set before the search or entry view is shown; an empty extra falls
                // back to the default search tag.
                String clickStreamOrigin = intent.getStringExtra(INTENT_PARAM_CLICKSTREAM_ORIGIN);
                if (Util.isEmpty(clickStreamOrigin)) {
                    clickStreamOrigin = ClickStreamTag.ORIGIN_SEARCH.getTag();
                }
                setClickStreamOrigin(clickStreamOrigin);

                // SHOW_SEARCH_ENTRY_VIEW opens the entry page as root instead of searching.
                if (intent.getBooleanExtra("SHOW_SEARCH_ENTRY_VIEW", false)) {
                    setSearchEntryViewAsRoot(intent, false);
                } else {
                    doSearch(intent);
                }
            }
        }
    }

    /**
     * Does nothing unless a detail page is open; otherwise it clears the flag, closes the detail
     * page in the fragment and empties the stack.
     */
    private void clearDetailHistory() {
        if (mIsDetailsPageOpened) {
            mIsDetailsPageOpened = false;
            getSearchResultsFragment().closeDetailsPage();
            mFragmentStack.emptyStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before update, because update can reach inflateSearchEntry, which
        // reads mSearchEntryService.
        PhoneLibShopKitModule.getComponent().inject(this);
        // clear search department info
        SearchActivityUtils.setDepartmentSearchUrl(null);
        SearchActivityUtils.setDepartmentName(null);
        SearchActivityUtils.setSearchAlias(null);

        setTitle(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/search"));

        // Inflated without a parent; each search wraps it again via wrapSearchBar.
        mResultsDisplayFragmentView = LayoutInflater.from(this).
                inflate(R.layout.rs_search_fragment_container_layout, null);
        setStopBehavior(0);
        // Runs the first search or shows the entry view before mFragmentStack exists.
        update(savedInstanceState);
        updateActionBarForSearch();

        // Created after update; onStart passes it to the results fragment.
        mFragmentStack = MShopWebActivity.createFragmentStack(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SearchResultsFragment fragment = getSearchResultsFragment();
        if (fragment != null) {
            // Runs on every start, handing the current fragment stack to the results fragment's
            // views.
            fragment.initViews(mFragmentStack);
        }
    }

    private void updateActionBarForSearch() {
        View searchButton = findViewById(R.id.action_bar_search);
        if (searchButton != null) {
            searchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ViewAnimator animator = getViewAnimator();
            // Checks the child count before reading the current view; an entry view on top is
            // refreshed whenever the window regains focus.
            if (animator.getChildCount() > 0) {
                View view = getCurrentView();
                if (view instanceof SearchEntry) {
                    ((SearchEntry) view).updateEntryView();
                    adjustActionBar();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so that update and later getIntent calls read the new intent.
        setIntent(intent);

        // Reset the barcode entry flag to its default each time a new intent arrives
        SearchActivityUtils.setShouldShowBarcodeEntry(true);

        // Cleared so the new intent can rescope; otherwise a pantry scope would block
        // updateCurrentDepartmentInfo.
        mPersistentScopedSearch = false;

        SearchResultsFragment fragment = getSearchResultsFragment();
        // Assumes the results fragment exists; its views are reset before the new intent is
        // processed.
        fragment.resetViews();

        // null means no saved state, so the new intent is always taken from getIntent.
        update(null);
        updateActionBarForSearch();
    }

    @Override
    protected void onStop() {
        // Set before super.onStop so the base activity's stop handling sees it.
        setSkipStopBehavior(true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are removed after the superclass teardown.
        super.removeAllViews();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the active Fragments using the FragmentManager
        super.onSaveInstanceState(outState);

        // Save the boolean value indicate whether the detail page is opened
        outState.putBoolean(STATE_DETAIL_PAGE_OPENED, mIsDetailsPageOpened);

        // Remember the search Intent so that the search can be redone after state restore
        if (mQueryIntent != null) {
            // Stored only after a search with a data URI; searches from the SearchManager.QUERY
            // extra are not saved.
            outState.putParcelable(STATE_QUERY_INTENT, mQueryIntent);
        }

        // Audits the saved bundle under a key made of the class name plus "-save".
        new BundleAuditor(outState).audit(this.getClass().getName() + "-save");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 18 finishes the activity only when no view is left to show.
        if (requestCode == 18 && getCurrentView() == null) {
            finish();
        } else if ((4 == requestCode) && (RESULT_OK == resultCode)) {
            if (data != null) {
                String barcodeString = data.getStringExtra("BARCODE_STRING");
                if (!Util.isEmpty(barcodeString)) {
                    doBarcodeSearch(barcodeString, null);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else if ((4 == requestCode) && (RESULT_CANCELED == resultCode)) {
            View view = super.getCurrentView();
            if (view == null) {
                finish();
            } else if (ScanItUtils.isBarcodeSearchResultsView(view)) {
                popView(true, false);
            }
        } else if ((4 == requestCode) && (RESULT_OK != resultCode)) {
            AmazonAlertDialog.Builder alertBuilder = new AmazonAlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.bc_picture_format_unspport_message));

            DialogInterface.OnClickListener onDismissListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (RetailSearchFragmentActivity.this.getCurrentView() == null) {
                        RetailSearchFragmentActivity.this.finish();
                    }
                }
            };

            DialogInterface.OnCancelListener onCancelListern = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (RetailSearchFragmentActivity.this.getCurrentView() == null) {
                        RetailSearchFragmentActivity.this.finish();
                    }
                }
            };

            alertBuilder.setOnCancelListener(onCancelListern);
            alertBuilder.setPositiveButton(R.string.alert_ok_button, onDismissListener);
            alertBuilder.create().show();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void doBarcodeSearch(String barcode, String barcodeFormat) {
        // Nothing happens when ScanIt is unavailable.
        if (!ScanItUtils.isAvailable()) {
            return;
        }

        View v = getCurrentView();
        // A previous barcode results view is popped without finishing or animating, so at most one
        // such view sits on top.
        if (ScanItUtils.isBarcodeSearchResultsView(v)) {
            // There is a previous barcode view, we want to discard the old view
            super.popView(false, false);
        }
        try {
            // The view class is loaded by name and needs a constructor taking an AmazonActivity
            // and three Strings; the instance must be a View.
            Class<?> barcodeViewClass = Class.forName("com.amazon.mShop.barcodeSearch.BarcodeScanActivity");
            Constructor<?> barcodeViewConstructor = barcodeViewClass.getDeclaredConstructor(
                    AmazonActivity.class, String.class, String.class, String.class);
            View barcodeSearchResultsView = (View) barcodeViewConstructor.newInstance(
                    this, barcode, barcodeFormat, getBarcodeClickStreamOrigin());
            // Pushed without animation, keeping the search entry view beneath it.
            setSearchRootView(barcodeSearchResultsView, false);
        }  catch (ClassNotFoundException cnfe) {
            // Each reflection failure is logged only in debug builds, and no view is pushed.
            logBarcodeSearchFailure(cnfe);
        } catch (NoSuchMethodException nsme) {
            logBarcodeSearchFailure(nsme);
        } catch (InstantiationException ie) {
            logBarcodeSearchFailure(ie);
        } catch (IllegalAccessException iae) {
            logBarcodeSearchFailure(iae);
        } catch (InvocationTargetException ite) {
            logBarcodeSearchFailure(ite);
        }
    }

    private void logBarcodeSearchFailure(final Exception e) {
        if (DebugSettings.DEBUG_ENABLED) {
            Log.i(TAG, "Could not create BarcodeSearchResultsView view class", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustActionBar();
    }

    @Override
    public boolean onSearchRequested() {
        View view = getCurrentView();
        // The instanceof check also rejects null, so an empty stack opens the entry view too.
        if (view == null || !(view instanceof SearchEntry)) {
            showSearchEntryView(null, false);
        }

        // Always reports the request as handled, so the system search UI is not shown.
        return true;
    }

    @Override
    public boolean popView(boolean finishIfNoMoreView, boolean needAnimation) {
        // After a successful pop, an entry view that becomes visible is refreshed and listeners
        // are told it is visible.
        boolean didPop = super.popView(finishIfNoMoreView, needAnimation);
        if (didPop) {
            View view = getCurrentView();
            if (view instanceof SearchEntry) {
                ((SearchEntry) view).updateEntryView();

                // Make sure the search activity listeners are notified once the search entry view
                // is visible.
                for (SearchActivityEventListener listener : getSearchActivityEventListeners()) {
                    listener.searchEntryViewVisible(this);
                }
            }
        }
        return didPop;
    }

    @Override
    public boolean popView() {
        View view = getCurrentView();
        // Listeners hear that the entry view is hidden before it is popped, while it is still the
        // current view.
        if (view instanceof SearchEntry) {
            for (SearchActivityEventListener listener : getSearchActivityEventListeners()) {
                listener.searchEntryViewHidden(this);
            }
        }
        return super.popView();
    }

    private void adjustActionBar() {
        View view = getCurrentView();
        if (view instanceof SearchEntry) {
            ActionBarHelper.onOrientationChanged(this, (SearchEntry) view);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // Every key-down sets the shared flag and dismisses the tips client when it is present
            // and enabled.
            SearchActivityUtils.sDownKeyFromSearch = true;

            Optional<QTipsMShopAndroidClient> optionalQtm = QTipsTorriFenClientUtil.getOptionalFeatureInstance();
            if (optionalQtm.isPresent()) {
                QTipsMShopAndroidClient qTipsTorriFenClient = optionalQtm.get();
                if (qTipsTorriFenClient.isEnabled()) {
                    qTipsTorriFenClient.dismiss(this);
                }
            }
        }
        // Back key-down only; key-up and other keys go straight to the superclass.
        if ((KeyEvent.KEYCODE_BACK == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction())) {
            getSearchResultsFragment().resumeSearchViews();

            // Assumes a current view exists, since findViewById is called on it without a check.
            View currentView = getCurrentView();
            if (currentView.findViewById(R.id.rs_search_page) != null) {
                // The fragment stack sees back only while a detail page is open or split view is
                // active; if it consumes the event, nothing else runs.
                boolean consume = (mIsDetailsPageOpened || getSearchResultsFragment().isInSplitView()) && mFragmentStack.dispatchKeyEvent(event);
                if (consume) {
                    return true;
                }

                // When the results view consumes back, detail history is cleared, the search bar
                // is shown again and the action bar search button hidden.
                if (getSearchResultsFragment().resultsViewBackKeyPressed()) {
                    clearDetailHistory();
                    getSearchResultsFragment().showSearchBar();
                    updateSearchButton(false);
                    return true;
                }
            }

            // From a barcode results view, back relaunches the barcode scanner instead of popping.
            if (ScanItUtils.isBarcodeSearchResultsView(currentView)) {
                ActivityUtils.startBarcodeActivity(this, null);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean shouldShowSearchIcon(View view) {
        // True for null, or for a view that is not an entry view, not the results view and not a
        // group that directly holds the results view.
        return view == null
                || (!(view instanceof SearchEntry) && !view.equals(mResultsDisplayFragmentView)
                && !(view instanceof ViewGroup && containsSearchResultsView((ViewGroup) view)));
    }

    private void updateSearchButton(boolean isSearchPage) {
        View searchButton = findViewById(R.id.action_bar_search);
        if (searchButton != null) {
            // Visible only while a detail page is shown; the click listener is reattached on every
            // call.
            searchButton.setVisibility(isSearchPage ? View.VISIBLE : View.GONE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawer is closed first; the entry view then becomes root using the
                    // activity's current intent.
                    closeDrawerAndExecute(true, new Runnable() {
                        @Override
                        public void run() {
                            setSearchEntryViewAsRoot(getIntent(), false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Determines whether SearchEntry view contains SearchResultsFragment view.
     *
     * @param viewGroup SearchEntry view should be of instance ViewGroup for this method to return
     *                  true.
     * @return true if the given ViewGroup instance contains SearchResultsFragment view. Else,
     * returns false.
     */
    private boolean containsSearchResultsView(ViewGroup viewGroup) {
        // Only direct children are compared, so a results view nested deeper is not found.
        boolean isPresent = false;
        int childCounts = viewGroup.getChildCount();
        for (int i = 0; i < childCounts; ++i) {
            View child = viewGroup.getChildAt(i);
            if (child.equals(mResultsDisplayFragmentView)) {
                isPresent = true;
                break;
            }
        }

        return isPresent;
    }

    @Override
    public boolean isActionBarSearchIconFadeable() {
        View view = getCurrentView();
        // Fadeable exactly when the icon would not be shown, that is on entry and results views.
        return !shouldShowSearchIcon(view);
    }

    @Override
    protected void handleForceSignIn() {
        // The sign-in prompt is shown only for launches from a public URL; otherwise nothing
        // happens.
        if (isLaunchedFromPublicUrl()) {
            SSOUtil.handleSigninPrompt(this);
        }
    }

    private String getBarcodeClickStreamOrigin() {
        StringBuilder bsoBuilder = new StringBuilder();

        // Precedence is home, then deep link, then search, so an intent with both flags reports
        // home.
        if (getIntent().getBooleanExtra("barcodeActivatedFromHome", false)) {
            bsoBuilder.append(ClickStreamTag.ORIGIN_VIEW_IT_BARCODE_ACTIVATED_FROM_HOME.getTag());
        } else if (getIntent().getBooleanExtra("barcodeActivatedFromDeepLink", false)) {
            bsoBuilder.append(ClickStreamTag.ORIGIN_VIEW_IT_BARCODE_ACTIVATED_FROM_DEEP_LINK.getTag());
        } else {
            bsoBuilder.append(ClickStreamTag.ORIGIN_VIEW_IT_BARCODE_ACTIVATED_FROM_SEARCH.getTag());
        }

        return bsoBuilder.toString();
    }

    @Override
    public void onKeywordChanged(String queryString) {
        // The stored term is updated even when the results page is not on top.
        SearchActivityUtils.setPreviousSearchTerm(queryString);
        // If current view is search result page, update the query shown in the search bar
        View currentView = getCurrentView();
        if (null != currentView && currentView instanceof SearchResultsContainer) {
            SearchResultsContainer container = (SearchResultsContainer) currentView;
            container.setSearchTerm(queryString);
        }

        updateActionBarSearchBox(queryString);
    }

    private void initSearchEntry(SearchEntry searchEntryView, final Intent data) {
        String keyWords = null;
        // A data string of exactly "?" counts as no data, so the keywords stay null.
        boolean hasData = (data != null && data.getData() != null && !"?".equals(data.getDataString()));
        if (hasData) {
            keyWords = data.getData().getQueryParameter(INTENT_PARAM_QUERY_TEXT);
        }

        searchEntryView.setKeywords(keyWords);
        searchEntryView.setCurrentDepartmentName(SearchActivityUtils.getCurrentDepartmentName());
        searchEntryView.setSearchUrl(SearchActivityUtils.getCurrentDepartmentSearchUrl());
        searchEntryView.setSearchAlias(SearchActivityUtils.getCurrentSearchAlias());
        searchEntryView.setPreviousSearchTerm(SearchActivityUtils.getPreviousSearchTerm());
        searchEntryView.setVoiceEnabled(VoiceIngressHelper.voiceSearchInSuggestionsEnabled());
        // Snap-it and the Flow barcode icon start off; the flow checks below may set flow on.
        searchEntryView.setHasSnapIt(false);
        searchEntryView.setShowBarcodeIconForFlow(false);
        searchEntryView.setListener(new RetailSearchEntryViewListener(this));
        searchEntryView.setSessionId(SearchActivityUtils.getSessionId());
        searchEntryView.setDirectedId(SearchActivityUtils.getDirectedId());

        // Flow is on if either flag holds, but the ScanIt check after it runs last and can turn it
        // back off.
        if (ActivityUtils.isFlowEnabled(this)
                || ActivityUtils.isAuthScanEnabled(this)) {
            searchEntryView.setFlowEnabled(true);
            searchEntryView.setShowBarcodeIconForFlow(false);
        } else {
            searchEntryView.setFlowEnabled(false);
        }

        if (!ScanItUtils.isAvailable()) {
            searchEntryView.setFlowEnabled(false);
        }

        searchEntryView.styleSearchBar(this, SkinConfigManager.getInstance().getSkinConfig().getSearchBarStyle());

        VoiceIngressHelper.setupInSearchEntry(this, searchEntryView, "SearchBarInFocus");

        // Refreshed only after every setter has run, so the view draws with the full state.
        searchEntryView.updateEntryView();
    }

    @Override
    public ClassLoader getClassLoader() {
        // Prefers the secondary dex loader; update uses this loader to read restored extras.
        ClassLoader dexClassLoader = SecondDexEntry.getInstance().getClassLoader();
        return (dexClassLoader != null) ? dexClassLoader : super.getClassLoader();
    }

    @Override
    public void onUrlLoad(String url) {
        if (!TextUtils.isEmpty(url)) {

            // Builds a user navigation request with a new MASHWebView; URLs that the rule engine
            // does not handle open in a web view, and empty URLs are ignored.
            NavigationRequest request = new NavigationRequest(Uri.parse(url), NavigationType.USER_NAV, 0L, new MASHWebView(this));
            if (NavigationRuleConfiguration.getNavigationRuleEngine(this).handle(request) == false) {
                WebUtils.openWebview(this, url);
            }

        }
    }

    private Iterable<SearchActivityEventListener> getSearchActivityEventListeners() {
        // Listeners are owned by the results fragment, so every notification loop here requires
        // that fragment to exist.
        return getSearchResultsFragment().getSearchActivityEventListeners();
    }

    @Override
    public String getContentType() {
        return "search";
    }

    @Override
    public void updateRefTagOnIntent(String refTag) {
        // Updates the ref tag on the saved query intent, which is null until a data-URI search has
        // run.
        SearchActivityUtils.updateRefTagOnQueryIntent(mQueryIntent, refTag);
    }

    private SearchEntry inflateSearchEntry() {
        // The injected service inflates the view when it is present and enabled; otherwise the
        // bundled layout is used and its plate is tinted.
        if (mSearchEntryService.isPresent() && mSearchEntryService.get().isEnabled(this)) {
            mSearchEntry = mSearchEntryService.get().inflateSearchEntry(this);
        } else {
            mSearchEntry = (SearchEntry) View.inflate(this, R.layout.rs_search_entry, null);
            View plateView = mSearchEntry.findViewById(R.id.rs_search_plate);

            // apply the skin's search background color
            if (plateView != null) {
                int color = SkinConfigManager.getInstance().getSkinConfig().getSearchBackgroundColor();
                // The skin supplies a color resource id, resolved here through ContextCompat.
                plateView.setBackgroundColor(ContextCompat.getColor(this, color));
            }
        }

        return mSearchEntry;
    }


    @Override
    public void onUnhandledGoback() {
    }

    @Override
    public FragmentStack getFragmentStack() {
        return mFragmentStack;
    }

    @Override
    public Context getLocationContext() {
        return this;
    }

    /* (non-Javadoc)
     * @see com.amazon.mShop.web.MShopWebContext#createWebViewClient(org.apache.cordova.CordovaInterface, com.amazon.mobile.mash.MASHWebView)
     */
    @Override
    public MShopWebViewClient createWebViewClient(CordovaInterface cordova, MASHWebView webView) {
        return new MShopWebViewClient(cordova, webView);
    }

    @Override
    public void onTransitionStart(TransitionManager transitionManager) {
        getSearchResultsFragment().onTransitionStart(transitionManager);
    }

    @Override
    public MASHWebFragment openDetailPage(String url, boolean isQuickDetailPage, boolean smoothScroll) {
        // A quick detail page keeps the search bar; a full page hides it.
        showFragmentStack(!isQuickDetailPage);
        mIsDetailsPageOpened = true;
        SearchResultsFragment searchResultsFragment = getSearchResultsFragment();
        searchResultsFragment.openDetailPage();
        if (isQuickDetailPage) {
            // Only quick detail pages prepare the next animation view and keep the results visible
            // beneath.
            mFragmentStack.prepareNextAnimationView();
            searchResultsFragment.setSearchResultsVisible();
        }
        MShopWebFragment fragment = MShopWebFragment.newInstance(url);
        // The new web fragment replaces the stack's root and is returned so the caller can drive
        // it.
        mFragmentStack.pushFragmentAsRoot(fragment);
        return fragment;
    }

    @Override
    public void showFragmentStack() {
        showFragmentStack(true);
    }

    private void showFragmentStack(boolean needHideSearchBar) {
        // Marks a detail page as open so that back and clearDetailHistory unwind it, then shows
        // the action bar search button.
        mIsDetailsPageOpened = true;
        getSearchResultsFragment().openDetailPage();
        if (needHideSearchBar) {
            getSearchResultsFragment().hideSearchBar();
        }
        updateSearchButton(true);
    }

    private void updateActionBarSearchBox(String query) {
        // The action bar container may be missing, in which case the keywords are not shown.
        ActionBarSearchEntryContainer entryContainer = (ActionBarSearchEntryContainer) findViewById(R.id.action_bar_search_entry_container);
        if (null != entryContainer) {
            entryContainer.getSearchEntry().setKeywords(query);
        }
    }
}
