/*
 * Shows retail search results for the query carried in the launching intent, and opens a selected
 * result either as a full detail page or in a split view pane beside the results. The results
 * display reports back through four listener roles: item selection, keyword change, row build and
 * page load. Detail pages go into a lazily created DetailDisplayFragment shared by both view
 * modes. Which mode is open, and for which product, is saved with the instance state and reopened
 * after the search is reissued in onCreate. Page loads drive a full-screen progress fragment, and
 * each built row and loaded web view is hooked up for fling.
 */
package com.amazon.windowshop.retailsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.retailsearch.android.api.display.RetailSearchDisplayComponentProvider;
import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;
import com.amazon.retailsearch.android.api.display.results.item.RetailSearchResultItem;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemBuildListener;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemSelectionListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchPageLoadListener;
import com.amazon.retailsearch.android.api.query.RetailSearchQuery;
import com.amazon.retailsearch.android.ui.search.SearchResultView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.FlingIntegration;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.ui.ActionBarInterface;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.web.DetailDisplayFragment;
import com.amazon.windowshop.web.WebFragment;
import com.amazon.windowshop.widget.progress.ProgressBarFragment;

/**
 * This activity is used for displaying results when the search activation happens via Retail SDK.
 */
public class RetailSearchActivity extends WindowshopBaseActivity implements ResultItemBuildListener,
        ResultItemSelectionListener, SearchChangedListener, SearchPageLoadListener, WebFragment.OnWebViewReadyListener {
    public static final String TAG = RetailSearchActivity.class.getSimpleName();

    private ResultsDisplay mResultsDisplay;
    private ActionBarInterface mActionBar;
    private Profiler mProfiler;
    private SearchResultView mSearchResultView;
    private DetailDisplayFragment mDetailDisplay;
    /**
     * At most one of these two flags is set at a time by this class; openSplitView sets the first,
     * openDetailPageView the second, and back navigation or a new intent clears both.
     */
    private boolean mIsInSplitView = false;
    private boolean mIsInDetailPageView = false;
    private boolean mSplitViewEnabled;
    /**
     * Last product loaded into the detail display; kept only so it can be saved and reopened after
     * recreation.
     */
    private String mAsin;
    private String mDetailPageUrl;
    /**
     * Rank handed to fling for each built row, starting at 1 and increasing by one per row for the
     * life of the activity.
     */
    private int mFlingRank = 1;
    private boolean mIsProgressBarShowing = false;


    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls in onResume and completeMetric
        // see the new query rather than the one the activity was created with.
        setIntent(intent);
        GNOFragment.remove(getFragmentManager());
        if (mSearchResultView != null) {
            mIsInSplitView = false;
            mIsInDetailPageView = false;
            // Flags and views are reset only when the result view exists, so the new search starts
            // from the plain results list.
            mSearchResultView.resetViews();
        }
        doSearch(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Split view is used only when the experiment is on path T1 and the device is not Ariel;
        // otherwise selections open a full detail page.
        mSplitViewEnabled = FeatureController.Path.T1 == FeatureController.Experiment.Search_Windowshop_Splitview.getPath() && !Device.isAriel();
        setContentView(UIUtils.constructContentView(this, R.layout.retail_search_layout));
        mActionBar = (ActionBarInterface) findViewById(R.id.action_bar_custom);
        mProfiler = ImplementationFactory.getFactory(this).getInstance(Profiler.class);
        ViewStub placeHolder = (ViewStub) findViewById(R.id.search_results_placeholder);
        mResultsDisplay = RetailSearchDisplayComponentProvider.inflateResultsDisplay(placeHolder);
        // Existing listeners are removed first, and each cast then picks the matching addListener
        // overload, which would be ambiguous because this activity implements all four interfaces.
        mResultsDisplay.removeAllListeners();
        mResultsDisplay.addListener((ResultItemSelectionListener) this);
        mResultsDisplay.addListener((SearchChangedListener) this);
        mResultsDisplay.addListener((ResultItemBuildListener) this);
        mResultsDisplay.addListener((SearchPageLoadListener) this);
        mSearchResultView = (SearchResultView) findViewById(R.id.rs_search_result_view);
        // The search is reissued from the intent before state is restored, so the results list
        // exists before a saved detail page or split view is reopened over it.
        doSearch(getIntent());
        if (null != savedInstanceState) {
            mIsInSplitView = savedInstanceState.getBoolean("isInSplitView");
            mIsInDetailPageView = savedInstanceState.getBoolean("isInDetailPageView");
            mAsin = savedInstanceState.getString("asin");
            mDetailPageUrl = savedInstanceState.getString("detailPageUrl");
            // Restoring needs both a product id and a URL. When both flags were saved true, split
            // view wins over the detail page view.
            if(!TextUtils.isEmpty(mAsin) && !TextUtils.isEmpty(mDetailPageUrl)){
                if(mIsInSplitView){
                    openSplitView(mAsin, mDetailPageUrl);
                }else if(mIsInDetailPageView){
                    openDetailPageView(mAsin, mDetailPageUrl);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if(null != outState){
            outState.putBoolean("isInSplitView", mIsInSplitView);
            outState.putBoolean("isInDetailPageView", mIsInDetailPageView);
            outState.putString("asin", mAsin);
            outState.putString("detailPageUrl", mDetailPageUrl);
        }
    }

    /**
     * The action bar text is left unchanged for empty keywords, but the query is passed to the
     * results display regardless.
     */
    private void doSearch(final Intent intent) {
        RetailSearchQuery queryParams = SearchIntentDataExtractor.getRetailSearchQuery(intent);
        String keywords = queryParams.getKeywords();

        if (!TextUtils.isEmpty(keywords)) {
            mActionBar.setSearchQuery(keywords);
        }

        mResultsDisplay.search(queryParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActionBar != null) {
            // Unlike doSearch, this writes the keywords even when they are empty, so returning to
            // the screen always syncs the bar with the current intent.
            mActionBar.setSearchQuery(SearchIntentDataExtractor.getRetailSearchQuery(getIntent()).getKeywords());
        }
    }

    @Override
    protected String getMetricIdentifier() {
        return "Search";
    }

    @Override
    public void completeMetric(final Boolean metricStateKill) {
        super.completeMetric(metricStateKill);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("mprefix")) {
            String metricPrefix = getIntent().getStringExtra("mprefix");
            if (mProfiler != null && !TextUtils.isEmpty(metricPrefix)) {
                mProfiler.logEnd(metricPrefix);
                mProfiler = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: an open GNO fragment first, then the search view's
        // own back handling, and only then the default activity behaviour.
        GNOFragment gnoFragment = (GNOFragment) getFragmentManager().findFragmentById(R.id.gno_fragment_container);
        if (gnoFragment != null) {
            gnoFragment.backPressed();
        } else if (null != mSearchResultView && mSearchResultView.backPressed()){
            mIsInSplitView = false;
            mIsInDetailPageView = false;
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onResultItemSelected(final RetailSearchResultItem resultItem) {
        // Selections without an item, product id or detail URL are ignored.
        if(null != resultItem) {
            String asin = resultItem.getAsin();
            String detailPageUrl = resultItem.getDetailPageUrlPath();
            if(!TextUtils.isEmpty(asin) && !TextUtils.isEmpty(detailPageUrl)){
                if(!mSplitViewEnabled){
                    openDetailPageView(asin, detailPageUrl);
                }else{
                    openSplitView(asin, detailPageUrl);
                }
            }
        }
    }

    /**
     * Opens the product in split view pane.
     */
    private void openSplitView(String asin, String detailPageUrl) {
        // The page is loaded before the split pane opens, and mAsin and mDetailPageUrl are set
        // along the way for saving.
        loadDetailPage(asin, detailPageUrl);
        mSearchResultView.openSplitView(asin);
        mIsInSplitView = true;
    }

    /**
     * Opens the detail page view.
     */
    private void openDetailPageView(String asin, String detailPageUrl) {
        loadDetailPage(asin, detailPageUrl);
        mSearchResultView.openDetailPage();
        mIsInDetailPageView = true;
    }

    /**
     * Loads the product detail page in detail display view
     *
     * @param asin The asin of the product to load detail page for.
     * @param detailPageUrl The url of the product to load detail page for.
     */
    private void loadDetailPage(String asin, String detailPageUrl) {
        // The placeholder stub is inflated and the fragment added only on first use. Later loads
        // reuse the same fragment, since inflating the stub again would not be possible once it is
        // replaced.
        if (mDetailDisplay == null) {
            ((ViewStub) findViewById(R.id.webview_placeholder)).inflate();
            mDetailDisplay = DetailDisplayFragment.add(getFragmentManager(), R.id.rs_detail_webview);
            mDetailDisplay.setOnWebViewReadyListener(this);
            mSearchResultView.setDetailDisplayInterface(mDetailDisplay);
        }
        // The fragment's back stack is cleared before each load so a new product starts its own
        // history.
        mDetailDisplay.clearBackstack();
        mDetailDisplay.load(this, asin, detailPageUrl);

        // it will set the asin and detail page url for the split view or detail page view
        mAsin = asin;
        mDetailPageUrl = detailPageUrl;
    }

    /** The search results display that this screen inflates in onCreate. */
    public ResultsDisplay getResultsDisplay() {
        return mResultsDisplay;
    }

    @Override
    public void onKeywordChanged(final String keyword) {
        if (mActionBar != null) {
            mActionBar.setSearchQuery(keyword);
        }
    }

    @Override
    public void onResultItemBuilt(final ViewGroup row, final View touchTarget, final ImageView image, final String asin) {
        // The post-increment gives the first built row rank 1, the next rank 2, and so on.
        FlingIntegration.hookUpProductView(this, image, row, asin, mFlingRank++);
    }

    @Override
    public void onWebViewReady(final WindowshopWebView webView) {
        // The fling fragment is looked up through the support fragment manager, unlike the other
        // fragments here, which use getFragmentManager.
        FlingFragment flingFragment = (FlingFragment) getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
        FlingIntegration.hookUpAppWebActivity(flingFragment, mDetailDisplay);
    }

    @Override
    public void startPage(final View progressBar, final int numberOfResults) {
        // Any full-screen progress fragment from a previous page is ended first, so at most one is
        // shown at a time.
        hideProgressBar();
        // When no results have arrived yet and an inline bar is given, the full-screen progress
        // fragment replaces the inline bar. For example, numberOfResults of 0 shows the fragment,
        // while 20 leaves only the inline bar's current state.
        if (numberOfResults <= 0 && progressBar != null) {
            ProgressBarFragment.start(getFragmentManager());
            progressBar.setVisibility(View.GONE);
            mIsProgressBarShowing = true;
        }
    }

    @Override
    public void endPage(final View progressBar) {
        hideProgressBar();
    }

    private void hideProgressBar() {
        // The flag ensures ProgressBarFragment.end runs once per start, however many times
        // startPage or endPage call this.
        if (mIsProgressBarShowing) {
            ProgressBarFragment.end(getFragmentManager());
            mIsProgressBarShowing = false;
        }
    }
}
