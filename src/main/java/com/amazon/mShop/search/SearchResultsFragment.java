/*
 * Hosts the search results display in a fragment. onViewCreated inflates the display from a stub,
 * and each onStart registers a shared result-item listener, the activity and this fragment on it.
 * search() forwards queries and remembers the last one for the check in onResume. Page-render and
 * item-built callbacks are relayed to a weakly held set of event listeners, and an optional
 * transition helper built in initViews drives animations. Lifecycle order matters: mResultsDisplay
 * exists only after onViewCreated, and mSearchResultView only after the first onStart, which the
 * stub branch of initViews and onSaveInstanceState rely on.
 */
package com.amazon.mShop.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.appstore.AppstoreUtils;
import com.amazon.mShop.autorefresh.utils.AutoAppRefreshProviderUtil;
import com.amazon.mShop.details.web.DetailDisplayImpl;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.fresh.FreshUtils;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.pantry.PantryUtils;
import com.amazon.mShop.util.FireOSUtil;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.qtips.mshop.api.QTipsMShopAndroidClient;
import com.amazon.qtips.mshop.utils.reflection.QTipsTorriFenClientUtil;
import com.amazon.retailsearch.android.api.display.RetailSearchDisplayComponentProvider;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetSlot;
import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;
import com.amazon.retailsearch.android.api.display.results.item.RetailSearchResultItem;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemBuildListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchPageLoadListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchQueryChangedListener;
import com.amazon.retailsearch.android.api.display.results.listeners.UrlLoadListener;
import com.amazon.retailsearch.android.ui.results.layout.SearchErrorListener;
import com.amazon.retailsearch.android.ui.search.SearchResultView;
import com.amazon.retailsearch.metrics.SearchMetricsListener;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.google.common.base.Optional;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;

/**
 * Fragment to handle search results
 */
public class SearchResultsFragment extends Fragment implements
        ResultItemBuildListener, SearchPageLoadListener,
        SearchErrorListener, SearchMetricsListener {
    /**
     * Log tag used when removing the results display in onDestroyView fails.
     */
    private static final String TAG = SearchResultsFragment.class.getSimpleName();

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; the asin and url keys
     * are present only when a split-view item was saved.
     */
    private static final String PERSISTED_SEARCH_TERM_KEY = "PersistedSearchTerm";
    private static final String DETAIL_PAGE_ASIN = "asin";
    private static final String DETAIL_PAGE_URL = "detailPageUrl";

    /**
     * Created at most once, in initViews, and may stay null; every use except passing it to a
     * listener constructor null-checks it first.
     */
    private SearchTransitionHelper mSearchTransitionHelper;

    /**
     * Assigned in onViewCreated; onStart, onResume, search and onDestroyView dereference it
     * without a check, so they rely on the view having been created.
     */
    private ResultsDisplay mResultsDisplay;

    // field used to reveal clicks on Data Driven Search Layout products to the SearchFragment framework
    private ResultItemListener mResultItemSelectionListener;

    // View as prepared by Retail Search
    private View mResultsDisplayLayout;
    /**
     * Null until the first search(), and while null onResume skips the query-changed check.
     */
    private RetailSearchQuery mLastSearchQuery;

    /**
     * Looked up again on every onStart; until then it is null, which resultsViewBackKeyPressed,
     * resetViews, openDetailPage and setSearchResultsVisible guard against.
     */
    private SearchResultView mSearchResultView;

    /**
     * Backed by a WeakHashMap, so listeners are held weakly and may drop out once nothing else
     * references them; adding the same listener twice keeps a single entry.
     */
    private final Set<SearchActivityEventListener> mSearchEventListeners =
            Collections.newSetFromMap(new WeakHashMap<SearchActivityEventListener, Boolean>());

    /**
     * Set through injection in the constructor; createResultItemListener reads it to pick a
     * device-specific listener.
     */
    @Inject
    FireDeviceContextService mFireDeviceContextService;

    /**
     * Constructor for SearchResultsFragment
     */
    public SearchResultsFragment() {
        // Injection runs at construction, so the service field is filled before any lifecycle
        // callback uses it.
        PhoneLibShopKitModule.getComponent().inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Only on recreation: restores the previous search term and, if both asin and url were
        // saved, rebuilds the item with the current time as its click time and replays the
        // selection through the shared listener.
        if (savedInstanceState != null) {
            SearchActivityUtils.setPreviousSearchTerm(savedInstanceState.getString(PERSISTED_SEARCH_TERM_KEY));
            String asin = savedInstanceState.getString(DETAIL_PAGE_ASIN);
            String detailPageUrl = savedInstanceState.getString(DETAIL_PAGE_URL);
            // Both values are needed to rebuild the item; one without the other restores nothing.
            if (asin != null && detailPageUrl != null) {
                final RetailSearchResultItem item = new RetailSearchResultItem.Builder().
                        setClickTime(String.valueOf(System.currentTimeMillis())).build(asin, detailPageUrl, null);
                getResultItemListener().onResultItemSelected(item);
            }
        }
    }

    /**
     * this method is use to inflate the  fragment to place the search result fragment.
     * @param inflater LayoutInflater to let you inflate your own view class
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return search Result view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // We are inflating the container only here
        mResultsDisplayLayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_results,
                null);
        // Inflated without a parent, so no layout params come from container; the view is kept for
        // the stub and view lookups made later.
        return mResultsDisplayLayout;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The placeholder stub is replaced by the results display here, before onStart registers
        // listeners on it.
        ViewStub searchResultViewStub = (ViewStub) mResultsDisplayLayout.findViewById(R.id.search_results_placeholder);
        mResultsDisplay = RetailSearchDisplayComponentProvider.inflateResultsDisplay(searchResultViewStub);
    }

    /**
     * Start the ResultsDisplay to render the DDQL layout
     */
    @Override
    public void onStart() {
        super.onStart();
        // Adding them here because onStart may be called more times than onCreate
        initResultsDisplay();
    }

    /**
     * Called on every onStart. removeAllListeners comes first so repeated starts don't register
     * duplicates. The activity is cast to SearchChangedListener and UrlLoadListener, so a host
     * that doesn't implement them throws ClassCastException.
     */
    private void initResultsDisplay() {
        //Results DisplayLayout already has other listeners registered.
        // This is needed to avoid duplicate listeners.
        mResultsDisplay.removeAllListeners();
        // Reassigned on each start from the inflated layout, making it available to the split-view
        // and back-key methods.
        mSearchResultView = (SearchResultView) mResultsDisplayLayout.findViewById(R.id.rs_search_result_view);
        // The same lazily created listener instance every time, so selections reach one shared
        // object.
        mResultsDisplay.addListener(getResultItemListener());
        mResultsDisplay.addListener((SearchChangedListener) getActivity());
        mResultsDisplay.addListener((SearchMetricsListener) this);
        // A fresh SearchCartListener each start; the previous one was dropped by
        // removeAllListeners above.
        mResultsDisplay.addListener(new SearchCartListener(getActivity()));
        mResultsDisplay.addListener((ResultItemBuildListener) this);
        mResultsDisplay.addListener((SearchPageLoadListener) this);
        mResultsDisplay.addListener((SearchErrorListener) this);

        mResultsDisplay.setWidgetListeners();

        // Each widget is offered only when its utility returns one; both are candidates for the
        // same NAV_BAR_ABOVE_RIB slot.
        ExternalSearchWidget freshWidget = FreshUtils.getFreshWidget(getContext());
        if (freshWidget != null) {
            mResultsDisplay.addCandidateWidget(freshWidget, ExternalSearchWidgetSlot.NAV_BAR_ABOVE_RIB);
        }

        ExternalSearchWidget pantryWidget = PantryUtils.getPantryWidget(getContext());
        if (pantryWidget != null) {
            mResultsDisplay.addCandidateWidget(pantryWidget, ExternalSearchWidgetSlot.NAV_BAR_ABOVE_RIB);
        }

        //  set activity as the URL load listener
        mResultsDisplay.addListener((UrlLoadListener) getActivity());
    }

    /**
     * When a search has run and the display reports a query different from the one last passed to
     * search(), the activity is told, but only if it implements SearchQueryChangedListener.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLastSearchQuery != null && mResultsDisplay.isSearchQueryChanged(mLastSearchQuery)) {
            final FragmentActivity activity = getActivity();
            if (activity instanceof SearchQueryChangedListener) {
                ((SearchQueryChangedListener) activity).onSearchQueryChanged();
            }
        }
        // Search views are resumed here only when the helper does not use fragment transitions.
        if ((mSearchTransitionHelper != null) && (!mSearchTransitionHelper.useFragmentTransition())) {
            mSearchTransitionHelper.resumeSearchViews();
        }
    }

    /**
     * Get the listener for result item selection in the new DDQL-based results view.  If not already created, this
     * will create a new ResultItemListener to listen for clicks, to be shared with the data collector.
     * @return The shared {@link ResultItemListener} object.
     */
    public synchronized ResultItemListener getResultItemListener() {
        // Synchronized so concurrent first calls create one listener; that instance is registered
        // with the display, receives the fragment stack and search view in initViews and supplies
        // the split-view item when state is saved.
        if (mResultItemSelectionListener == null) {
            mResultItemSelectionListener = createResultItemListener();
        }
        return mResultItemSelectionListener;
    }

    /**
     * Picks by priority: the appstore listener when the appstore is available, otherwise the
     * FireOSUtil listener when the service reports a Fire device, else a plain ResultItemListener,
     * also used if the FireOSUtil factory returns null. The helper is passed as it is now, so a
     * listener created before initViews gets null.
     */
    private ResultItemListener createResultItemListener() {
        ResultItemListener listener = null;
        // Null when the activity is not a SearchFragmentStackContext; listeners are built with it
        // either way.
        final SearchFragmentStackContext stackContext = getActivity() instanceof SearchFragmentStackContext
                ? (SearchFragmentStackContext) getActivity()
                : null;
        if (AppstoreUtils.isAppstoreAvailable()) {
            listener = new AppStoreResultItemListener((SearchContext) getActivity(), stackContext, mSearchTransitionHelper);
        } else if (mFireDeviceContextService.isFireDevice()) {
            listener = FireOSUtil.newFireOSSearchResultListener((SearchContext) getActivity());
        }

        if (listener == null) {
            listener = new ResultItemListener((SearchContext) getActivity(), stackContext, mSearchTransitionHelper);
        }
        return listener;
    }

    /**
     * Starts searching using the given query
     * @param rsQuery to initiate result search
     */
    public void search(final RetailSearchQuery rsQuery) {
        // Recorded before searching so onResume can tell whether the display's query changed
        // since.
        mLastSearchQuery = rsQuery;
        mResultsDisplay.search(rsQuery);
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(PERSISTED_SEARCH_TERM_KEY, SearchActivityUtils.getPreviousSearchTerm());
        // Item keys are saved only while in split view with a selected item; once an item exists
        // mSearchResultView is dereferenced, so this relies on onStart having run.
        final RetailSearchResultItem splitviewResultItem = getResultItemListener().getSplitviewResultItem();
        if (null != splitviewResultItem && mSearchResultView.isInSplitView()) {
            savedInstanceState.putString(DETAIL_PAGE_ASIN, splitviewResultItem.getAsin());
            savedInstanceState.putString(DETAIL_PAGE_URL, splitviewResultItem.getDetailPageUrlPath());
        }
    }

     /**
      * Destroy the DisplayLayout
      */
    @Override
    public void onDestroy() {
        // Listeners are removed by identity, and the result-item listener only if it was ever
        // created; event listeners are then cleared and the helper destroyed.
        super.onDestroy();
        if (mResultsDisplay != null) {
            if (mResultItemSelectionListener != null) {
                mResultsDisplay.removeListener(mResultItemSelectionListener);
            }
            mResultsDisplay.removeListener((SearchChangedListener) getActivity());
            mResultsDisplay.removeListener((SearchMetricsListener) this);
            mResultsDisplay.removeListener((UrlLoadListener) getActivity());
            mResultsDisplay.removeListener((ResultItemBuildListener) this);
            mResultsDisplay.removeListener((SearchPageLoadListener) this);
            mResultsDisplay.removeListener((SearchErrorListener) this);
        }
        mSearchEventListeners.clear();
        if (mSearchTransitionHelper != null) {
            mSearchTransitionHelper.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // removeResultsDisplay can throw IllegalStateException; it is logged at debug level and
        // view teardown carries on.
        try {
            mResultsDisplay.removeResultsDisplay(getActivity());
        } catch (final IllegalStateException e) {
            // Log the exception but continue with no further action
            Log.d(TAG, "Exception in removing the result display", e);
        }
    }

    /**
     * Return if the back key press event is handled
     * @return boolean
     */
    public boolean resultsViewBackKeyPressed() {
        // Reports the back press as unhandled when the view hasn't been looked up yet.
        return mSearchResultView != null && mSearchResultView.backPressed();
    }

    public boolean isInSplitView() {
        // Dereferences the view without a check, so it must be called after onStart.
        return mSearchResultView.isInSplitView();
    }

    /**
     * No-op; starting a search triggers no work here.
     */
    public void onSearchStarted() {
    }

    /**
     * @see com.amazon.retailsearch.metrics.SearchMetricsListener#onSearchATFReached()
     */
    @Override
    public void onSearchATFReached() {
        // The helper is initialized on the first call only; afterwards the QTips client is shown,
        // with a null second argument, when the optional feature is present and enabled.
        if (mSearchTransitionHelper != null && !mSearchTransitionHelper.hasInitialized()) {
            mSearchTransitionHelper.init();
        }
        final Optional<QTipsMShopAndroidClient> optionalQtm = QTipsTorriFenClientUtil.getOptionalFeatureInstance();
        if (optionalQtm.isPresent() && optionalQtm.get().isEnabled()) {
            optionalQtm.get().display(getActivity(), null);
        }
    }

    /**
     * No-op, as is the completion callback below.
     */
    public void onSearchSRDSStarted() {
    }

    public void onSearchSRDSCompleted() {
    }

    public void onTransitionStart(final TransitionManager transitionManager) {
        if (mSearchTransitionHelper != null) {
            // The hide runs for the transition duration minus 200, e.g. 500 gives 300; the
            // container passed may be null.
            mSearchTransitionHelper.hideSearchBar(getSearchResultsContainer(), transitionManager.getTransitionDuration() - 200L);
        }
    }

    /**
     * Reset views
     */
    public void resetViews() {
        if (mSearchResultView != null) {
            mSearchResultView.resetViews();
        }
    }

    /**
     * The set keeps only a weak reference, so the caller must hold the listener for it to stay
     * registered.
     */
    public void addSearchEventListener(final SearchActivityEventListener listener) {
        mSearchEventListeners.add(listener);
    }

    public void removeSearchEventListener(final SearchActivityEventListener listener) {
        mSearchEventListeners.remove(listener);
    }

    /**
     * Returns null when the activity's current view is not a SearchResultsContainer, so callers
     * null-check it.
     */
    protected SearchResultsContainer getSearchResultsContainer() {
        View currentView = ((AmazonActivity) getActivity()).getCurrentView();
        if (!(currentView instanceof SearchResultsContainer)) {
            currentView = null;
        }
        return (SearchResultsContainer) currentView;
    }

    @Override
    public void onErrorOccurred(Exception error) {
        // Every error is reported under the fixed name "search", whatever the exception.
        AutoAppRefreshProviderUtil.notifyError("search");
    }

    /**
     * initialize the views necessary to display search and perform animations
     * @param fragmentStack fragment stack that hosts the detail page
     */
    public void initViews(final FragmentStack fragmentStack) {
        // The transition helper is built only when none exists, arguments don't set
        // disable_instant_experience, the activity is a SearchFragmentStackContext and the weblab
        // treatment equals "T1".
        boolean disableInstantExperience = false;
        final Bundle bundle = getArguments();

        if (bundle != null) {
            disableInstantExperience = bundle.getBoolean("disable_instant_experience", false);
        }

        final SearchFragmentStackContext stackContext = getActivity() instanceof SearchFragmentStackContext
                ? (SearchFragmentStackContext) getActivity()
                : null;

        // instantiate the animation controls
        if (mSearchTransitionHelper == null && !disableInstantExperience) {
            if (stackContext != null && Weblab.SX_INSTANT_EXPERIENCE_DETAIL.getWeblab().getTreatmentAssignment().equals("T1")) {
                mSearchTransitionHelper = SearchTransitionHelper.getInstance((SearchContext) getActivity(),
                        stackContext,
                        (ViewGroup) mResultsDisplayLayout,
                        R.id.rs_search_results_root,
                        fragmentStack);
            }
        }
        // The listener receives the fragment stack even when no helper was created.
        getResultItemListener().setFragmentStack(fragmentStack);

        // Inflate the stub view used for the fragment
        final ViewStub detailPageViewStub = (ViewStub) mResultsDisplayLayout.findViewById(R.id.webview_placeholder);
        
        // An inflated ViewStub leaves its parent, so getParent() is null on later calls; the
        // detail container and fragment stack are therefore set up only once.
        if (detailPageViewStub != null && detailPageViewStub.getParent() != null) {
            detailPageViewStub.inflate();
            final ViewGroup detailView = (ViewGroup) mResultsDisplayLayout.findViewById(R.id.rs_detail_webview);
            // The fragment stack is placed in the detail container and wrapped as the search
            // view's detail display, and the listener is given that view.
            detailView.addView(fragmentStack);

            mSearchResultView.setDetailDisplayInterface(new DetailDisplayImpl(fragmentStack));
            getResultItemListener().setSearchResultView(mSearchResultView);
        }

        // Views are reset on every call, whether or not the stub was inflated this time.
        if (mSearchResultView != null) {
            mSearchResultView.resetViews();
        }
    }

    /**
     * Copies into an array first, so endPage and onResultItemBuilt iterate a snapshot that changes
     * to the set during the loop cannot disturb and whose entries stay strongly held.
     */
    public Iterable<SearchActivityEventListener> getSearchActivityEventListeners() {
        return Arrays.asList(mSearchEventListeners.toArray(new SearchActivityEventListener[0]));
    }

    /**
     * No-op, like endResult and startPage; only endPage is relayed.
     */
    public void startResult() {
    }

    public void endResult() {
    }

    public void startPage(final View resultPage, final int pageNumber) {
    }

    public void endPage(final View resultPage) {
        // Each registered listener receives the activity and the finished page view.
        for (final SearchActivityEventListener searchEventListener : getSearchActivityEventListeners()) {
            searchEventListener.searchPageRenderCompleted((AmazonActivity) getActivity(), resultPage);
        }
    }

    public void onResultItemBuilt(final ViewGroup productViewGroup, final View touchTarget, final ImageView destinationIv, final String asin) {
        // Relays the built item's views and asin to every registered listener.
        for (final SearchActivityEventListener searchEventListener : getSearchActivityEventListeners()) {
            searchEventListener.resultItemBuilt((AmazonActivity) getActivity(), productViewGroup, touchTarget, destinationIv, asin);
        }
    }

    /**
     * Helper method to show the search bar view.
     */
    public void showSearchBar() {
        // Does nothing when the current view is not a results container; hideSearchBar behaves the
        // same.
        final SearchResultsContainer searchResultsContainer = getSearchResultsContainer();
        if (searchResultsContainer != null) {
            searchResultsContainer.showSearchBar();
        }
    }

    /**
     * Helper method to hide the search bar view.
     */
    public void hideSearchBar() {
        final SearchResultsContainer searchResultsContainer = getSearchResultsContainer();
        if (searchResultsContainer != null) {
            searchResultsContainer.hideSearchBar();
        }
    }

    public void openDetailPage() {
        if (mSearchResultView != null) {
            mSearchResultView.openDetailPage();
        }
    }

    /**
     * Helper method to close the detail page view.
     */
    public void closeDetailsPage() {
        // Unlike openDetailPage, no null check, so the view must already be looked up.
        mSearchResultView.closeDetailPage();
    }

    public void resumeSearchViews() {
        // No-op when no helper was created in initViews.
        if (mSearchTransitionHelper != null) {
            mSearchTransitionHelper.resumeSearchViews();
        }
    }

    public void setSearchResultsVisible() {
        // Only makes the view visible; hiding is done elsewhere.
        if (mSearchResultView != null) {
            mSearchResultView.setVisibility(View.VISIBLE);
        }
    }
}
