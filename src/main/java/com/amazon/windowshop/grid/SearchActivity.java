/*
 * SearchActivity shows search results in the product grid and picks one of two backends, SRDS or
 * Ajax, from the SRDS weblab assignment. getSRDSWeblabState reads that choice from saved state
 * first and the live experiment second, and onSaveInstanceState stores it again, so a restored
 * activity keeps its backend. The choice decides the refinements model, the service adapter and
 * the request builder, and it is set before super.onCreate runs. onCreate also sets the action bar
 * query and logs a ref tag from the launching intent. completeMetric and cancelMetric close the
 * page metrics once each.
 */
package com.amazon.windowshop.grid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.android.net.PageLoadObserver;
import com.amazon.mShop.android.net.PageMetricsObserver;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.android.weblab.ExperimentObserver;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.android.weblab.FeatureController.Experiment;
import com.amazon.mShop.android.weblab.FeatureController.Path;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.model.AllDepartmentsRefinement;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.GridRequest;
import com.amazon.windowshop.grid.model.SearchAjaxRequest;
import com.amazon.windowshop.grid.model.SearchRefinements;
import com.amazon.windowshop.grid.model.SearchRequest;
import com.amazon.windowshop.grid.model.SearchSrdsRefinements;
import com.amazon.windowshop.grid.service.GridServiceAdapter;
import com.amazon.windowshop.grid.service.SearchAjaxServiceAdapter;
import com.amazon.windowshop.grid.service.SearchSrdsServiceAdapter;
import com.amazon.windowshop.grid.service.srds.SearchSrdsRequest;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends GridActivity
{
    /**
     * Started in onCreate under getMetricIdentifier; completeMetric or cancelMetric closes it,
     * each only while isFinished() is still false.
     */
    private PageMetricsObserver mPageMetricsObserver;
    /**
     * Set by authenticateUser(String), loaded once after a successful sign-in, then cleared.
     */
    private String mReturnUrl;
    private String mNoResults;
    /**
     * Ends the profiler span named by the "mprefix" extra; nulled after logging so a second
     * completeMetric call logs nothing.
     */
    private Profiler mProfiler;
    /**
     * True when this activity uses the SRDS (T1) backend; createRefinements, getServiceAdapter and
     * getInitialRequest all branch on it, so they must agree.
     */
    private boolean mSrdsWeblab;

    /**
     * The observer is tagged with the SRDS experiment, its current path and the same page type
     * that getSplitViewExperimentPageType returns, and it starts at once; completeMetric casts it
     * back to ExperimentObserver.
     */
    @Override
    protected PageLoadObserver startPageLoadObserver()
    {
        FeatureController.Experiment weblab = Experiment.Windowshop_SRDS_Search;
        ExperimentObserver pageLoadObserver = new ExperimentObserver(weblab, weblab.getPath(), "SearchMShop");
        pageLoadObserver.onStart();
        return pageLoadObserver;
    }

    /**
     * Only the presence of "mprefix" counts; its value is not checked here.
     */
    public static boolean isUniversalSearch(Intent intent)
    {
        return intent.hasExtra("mprefix");
    }

    /**
     * A saved value wins over the live assignment, so a recreated activity keeps the backend it
     * started with. A saved string equal to Path.T1's string gives true; any other saved string,
     * including null, gives false; with no saved key the current experiment path is compared to
     * T1.
     */
    public static boolean getSRDSWeblabState(Bundle savedInstanceState)
    {
        final String srdsStateIdentifier = "com.amazon.windowshop.search.srds.weblab";
        // true means t1 and false means c
        if (savedInstanceState != null && savedInstanceState.containsKey(srdsStateIdentifier))
        {
            String savedInstanceStateAssignment = savedInstanceState.getString(srdsStateIdentifier);
            return Path.T1.toString().equals(savedInstanceStateAssignment);
        }
        return Experiment.Windowshop_SRDS_Search.getPath() == Path.T1;
    }

    @Override
    public void onCreate( Bundle savedInstanceState)
    {
        // Under the parity weblab, hand the search over to RetailSearchActivity and finish this activity
        if (Experiment.Search_Windowshop_Parity.getPath() == Path.T1)
        {
            Intent srcIntent = getIntent();
            Intent newIntent = new Intent(this, RetailSearchActivity.class);
            newIntent.setAction(Intent.ACTION_SEARCH);
            // getExtras() is null for an intent without extras, so the copy is guarded.
            if (srcIntent.getExtras() != null)
            {
                newIntent.putExtras(srcIntent.getExtras());
            }
            startActivity(newIntent);
            finish();
        }
        // Started before super.onCreate so the metric window covers the whole setup.
        mPageMetricsObserver = PageMetricsObserver.start(getMetricIdentifier());
        // Must be known before super.onCreate, so any of the overridden factory methods called
        // from there see the same backend.
        mSrdsWeblab = getSRDSWeblabState( savedInstanceState );

        super.onCreate(savedInstanceState);
        mProfiler = ImplementationFactory.getFactory(this).getInstance(Profiler.class);
        mNoResults = getResources().getString(R.string.search_result_no_results_found);

        String queryName = getRequest().getQuery();
        if (!TextUtils.isEmpty(queryName))
        {
            mActionBar.setSearchQuery(queryName);
        }
        // Three ref tag cases: no intent gives null; a refinement alias key and name without a
        // plain "alias" extra gives "sdl_dp"; otherwise a marker prefix plus "_ss" or "_noss".
        String refTag = null;

        Intent intent = getIntent();
        if (intent == null)
        {
            refTag = null;
        }
        else if (!intent.hasExtra("alias") && intent.hasExtra("com.amazon.windowshop.refinement.aliasKey") && intent.hasExtra("com.amazon.windowshop.refinement.aliasName"))
        {
            refTag = "sdl_dp";
        }
        else
        {
            // Default prefix "dw"; "mprefix" forces "us", otherwise a custom prefix extra may
            // replace it.
            String markerPrefix = "dw";
            if (intent.hasExtra("mprefix"))
            {
                markerPrefix = "us";
            }
            else if (intent.hasExtra("com.amazon.windowshop.searchRefMarkerPrefix"))
            {
                markerPrefix = intent.getStringExtra("com.amazon.windowshop.searchRefMarkerPrefix");
            }

            // Suffix marks whether the query differs from the typed prefix

            boolean hasAutosuggestion = false;

            String query = getQueryFromIntent();
            String prefix = getPrefixFromIntent();

            hasAutosuggestion = !Util.isEqual(query, prefix);

            // "_ss" needs both universal search and a query that differs from the typed prefix.
            // Example: with "mprefix", query "shoes" and prefix "sho" give "us_ss"; the same query
            // and prefix without "mprefix" give "dw_noss".
            if (intent.hasExtra("mprefix") && hasAutosuggestion)
            {
                markerPrefix = markerPrefix + "_ss";
            }
            else
            {
                markerPrefix = markerPrefix + "_noss";
            }
            refTag = markerPrefix;
        }
        // refTag may still be null here when getIntent() returned null.
        UrlLogger.logRefTag(refTag, WindowshopLocale.getCurrent());
    }

    @Override
    protected final String getSplitViewExperimentPageType()
    {
        return "SearchMShop";
    }

    /**
     * The controller's request is cast, so it must be a SearchRequest or this throws
     * ClassCastException.
     */
    private SearchRequest getRequest()
    {
        return (SearchRequest) mController.mRequest;
    }

    private SearchRefinements getRefinements()
    {
        return (SearchRefinements) mController.mRefinements;
    }

    /**
     * Comes from the query metrics id on the current item list.
     */
    public final String getQid()
    {
        return mController.mItems.getUnmodifiableList().getQueryMetricsId();
    }

    @Override
    protected final String getNoResultsMessage()
    {
        return mNoResults;
    }

    /**
     * Uses the refinements' department once refinements exist, otherwise the request's. The
     * department is inflated before its description is read, and a null department or an empty
     * description falls back to an inflated AllDepartmentsRefinement.
     */
    @Override
    protected final String getRefinementMenuTitle()
    {
        DepartmentRefinement department = null;
        if (mController.mHasRefinements)
        {
            department = getRefinements().getCurrentDepartment();
        }
        else
        {
            department = getRequest().getCurrentDepartment();
        }

        if (department != null)
        {
            department.inflate( this );
        }

        if (department == null || TextUtils.isEmpty(department.getDescription()))
        {
            department = new AllDepartmentsRefinement();
            department.inflate( this );
        }

        return department.getDescription();
    }

    /**
     * Joins non-empty filter summaries with ", " and then appends the sort. Example: filters "A"
     * and "B" with selected sort "S" give "A, B <by> S", where <by> is the sort-title string
     * resource; empty filter summaries are skipped so no stray commas appear.
     */
    @Override
    protected final String getRefinementMenuSummary()
    {
        String summary = "";
        if (mController.mHasRefinements)
        {
            summary = "";
            // Filters
            for (FilterRefinement filter : getRefinements().getFilters())
            {
                filter.inflate( this );
                String itemSummary = filter.summary();
                if (!TextUtils.isEmpty(itemSummary))
                {
                    if (!TextUtils.isEmpty(summary))
                    {
                        summary += ", ";
                    }
                    summary += itemSummary;
                }
            }
            // Sort
            if (getRefinements().getSort() != null)
            {
                FilterRefinement sortby = getRefinements().getSort().getSelected();
                if (sortby != null)
                {
                    sortby.inflate( this );
                    if (!TextUtils.isEmpty(summary))
                    {
                        summary += " ";
                    }
                    summary += getString(R.string.search_result_sort_options_title_by) + " " + sortby.getDescription();
                }
            }
        }
        if (TextUtils.isEmpty(summary))
        {
            summary = "";
        }
        return summary;
    }

    @Override
    protected final GridRefinementsModel createRefinements()
    {
        // Paired with getServiceAdapter and getInitialRequest; all three read mSrdsWeblab, so the
        // model, adapter and request always match one backend.
        if (mSrdsWeblab)
        {
            return new SearchSrdsRefinements();
        }
        else
        {
            return new SearchRefinements();
        }
    }

    @Override
    protected final GridServiceAdapter getServiceAdapter()
    {
        if (mSrdsWeblab)
        {
            return new SearchSrdsServiceAdapter();
        }
        else
        {
            return new SearchAjaxServiceAdapter();
        }
    }

    /**
     * Builds the first request in one of three ways: an empty builder when there is no intent, an
     * SRDS request from an explicit uri extra, or the builder filled from query, prefix and alias
     * extras.
     */
    @SuppressLint("deprecation")
    @Override
    protected final GridRequest getInitialRequest( Intent intent)
    {
        GridRequest initialRequest = null;

        SearchRequest.Builder requestBuilder;
        if (mSrdsWeblab)
        {
            requestBuilder = new SearchSrdsRequest.Builder();
        }
        else
        {
            requestBuilder = new SearchAjaxRequest.Builder();
        }

        if (intent == null)
        {
            initialRequest = requestBuilder.build();
        }
        // If an SRDS path is specified in the intent, use it instead of anything else in the intent.
        else if (intent.hasExtra("com.amazon.windowshop.search.uri"))
        {
            // Outside the SRDS branch the activity is finished, but the method still goes on to
            // build the SRDS request below.
            if (!mSrdsWeblab)
            {
                finish();
            }

            // Perform some validation first
            if (intent.getStringExtra("com.amazon.windowshop.search.uri") == null)
            {
                String errorMessage = "SRDS search uri cannot be null.";
                Log.e("SearchActivity", errorMessage);
                throw new IllegalArgumentException(errorMessage);
            }

            // An absolute uri is reduced to its path and query. Example: scheme https, some host,
            // path /s and query k=x become "/s?k=x".
            Uri uri = Uri.parse(intent.getStringExtra("com.amazon.windowshop.search.uri"));
            if (!uri.isRelative())
            {
                // Strip the scheme and authority so only the relative part remains.
                Uri.Builder builder = uri.buildUpon();
                builder.scheme(null);
                builder.authority(null);
                uri = builder.build();
            }

            initialRequest = new SearchSrdsRequest(uri.toString());
        }
        else
        {
            requestBuilder.mQuery = getQueryFromIntent();
            requestBuilder.mPrefix = getPrefixFromIntent();

            // An empty alias or "aps" leaves the builder without an alias.
            if (intent.hasExtra("alias"))
            {
                String alias = intent.getStringExtra("alias");
                if (!TextUtils.isEmpty(alias) && !Util.isEqual(alias, "aps"))
                {
                    requestBuilder.searchAlias(alias);
                }
            }
            else if (intent.hasExtra("com.amazon.windowshop.refinement.aliasKey") && intent.hasExtra("com.amazon.windowshop.refinement.aliasName"))
            {
                String aliasKey = intent.getStringExtra("com.amazon.windowshop.refinement.aliasKey");
                String aliasName = intent.getStringExtra("com.amazon.windowshop.refinement.aliasName");
                requestBuilder.searchAlias(aliasKey, aliasName);
                return requestBuilder.build();
            }

            // After a plain alias, this may call searchAlias a second time.
            if (intent.hasExtra("com.amazon.windowshop.refinement.departmentKey") && intent.hasExtra("com.amazon.windowshop.refinement.departmentName"))
            {
                String departmentKey = intent.getStringExtra("com.amazon.windowshop.refinement.departmentKey");
                String departmentName = intent.getStringExtra("com.amazon.windowshop.refinement.departmentName");
                requestBuilder.searchAlias(departmentKey, departmentName);
            }
            else if (intent.hasExtra("intent_extra_data_key"))
            {
                // The JSON must hold "searchAliasValue" and "searchAliasKey"; malformed JSON or a
                // missing field is logged and the request is built without this alias.
                final String departmentJSON = intent.getStringExtra("intent_extra_data_key");
                try
                {
                    final JSONObject department = new JSONObject(departmentJSON);
                    final String searchAliasValue = department.getString("searchAliasValue");
                    final String searchAliasKey = department.getString("searchAliasKey");
                    requestBuilder.searchAlias(searchAliasValue, searchAliasKey);
                }
                catch (JSONException e)
                {
                    Log.e(SearchActivity.class.getSimpleName(), "Unable to extract search alias from intent", e);
                }
            }
            initialRequest = requestBuilder.build();
        }
        return initialRequest;
    }

    /**
     * A query is returned only for ACTION_SEARCH intents, with "query" preferred over "term";
     * otherwise null.
     */
    private String getQueryFromIntent()
    {
        Intent intent = getIntent();
        if (Util.isEqual(intent.getAction(), Intent.ACTION_SEARCH))
        {
            if (intent.hasExtra("query"))
            {
                return intent.getStringExtra("query");
            }
            else if(intent.hasExtra("term"))
            {
                return intent.getStringExtra("term");
            }
        }

        return null;
    }

    /**
     * "user_query" is preferred over "prefix"; null when neither is present.
     */
    private String getPrefixFromIntent()
    {
        Intent intent = getIntent();
        if (intent.hasExtra("user_query"))
        {
            return intent.getStringExtra("user_query");
        }
        else if (intent.hasExtra("prefix"))
        {
            return intent.getStringExtra("prefix");
        }
        else
        {
            return null;
        }
    }

    /**
     * Refinements can replace the request, so the action bar query is refreshed from it.
     */
    @Override
    public final void onRefinementsChanged()
    {
        super.onRefinementsChanged();
        mActionBar.setSearchQuery(getRequest().getQuery());
    }

    /**
     * mActionBar may be null at this point, hence the guard; the open search UI is dismissed on
     * return.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (mActionBar != null)
        {
            mActionBar.setSearchQuery(getRequest().getQuery());
            mActionBar.dismissSearch(this);
        }
    }

    @Override
    protected String getMetricIdentifier()
    {
        return "Search";
    }

    /**
     * Each observer is completed only while it is unfinished, so repeated calls do not close a
     * metric twice. The profiler end is logged once, and only for universal search with a
     * non-empty prefix.
     */
    @Override
    public void completeMetric(Boolean wasCached)
    {
        ExperimentObserver splitViewObserver = (ExperimentObserver) getPageLoadObserver();
        if (splitViewObserver.isFinished() == false)
        {
            splitViewObserver.onAboveTheFold();
            splitViewObserver.onComplete();
        }
        if (mPageMetricsObserver.isFinished() == false)
        {
            mPageMetricsObserver.onComplete(wasCached);
        }
        super.completeMetric(getLockScreenMetricsObserver(), wasCached);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("mprefix"))
        {
            String metricsPrefix = getIntent().getStringExtra("mprefix");
            if ((mProfiler != null) && (TextUtils.isEmpty(metricsPrefix) == false))
            {
                mProfiler.logEnd(metricsPrefix);
                mProfiler = null;
            }
        }
    }

    @Override
    protected void cancelMetric()
    {
        super.cancelMetric();
        if (mPageMetricsObserver.isFinished() == false)
        {
            mPageMetricsObserver.onCancelled();
        }
    }

    /**
     * Restored refinements call onRefinementsChanged to bring the action bar query back in sync.
     */
    @Override
    public void onRestoreInstanceState( Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        onRefinementsChanged();
    }

    /**
     * getSRDSWeblabState reads this path string back on recreation.
     */
    @Override
    protected void onSaveInstanceState( Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("com.amazon.windowshop.search.srds.weblab",
                mSrdsWeblab ? Path.T1.toString() : Path.C.toString());
    }

    /**
     * The return url is kept for userSuccessfullySignedIn.
     */
    public final void authenticateUser( String returnUrl)
    {
        mReturnUrl = returnUrl;
        authenticateUser( null, null);
    }

    @Override
    public void userSuccessfullySignedIn()
    {
        super.userSuccessfullySignedIn();
        if (mReturnUrl != null)
        {
            mViewManager.loadUrl(mReturnUrl);
            mReturnUrl = null;
        }
    }

    /**
     * Cancelling sign-in steps the view manager back.
     */
    @Override
    public void userCancelledSignIn()
    {
        super.userCancelledSignIn();
        mViewManager.handleBackPressed();
    }
}
