/*
 * Builds search intents with SearchIntentBuilder and starts the search activity for a text query,
 * an ASIN list, or a blank search entry. Most of these tag the intent with
 * BaseFseResultsPresenter's current VSID. ASIN lists are cut to their first 15 entries.
 * getRetailSearchQuery builds an intent only to read back its data Uri parameters and turn them
 * into a RetailSearchQuery, recording the search term in SearchActivityUtils on the way.
 */
package com.amazon.vsearch.util;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.control.search.AdvSearchResultsBrowser;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Util;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.SearchMethod;
import com.amazon.vsearch.config.VSearchApp;
import com.amazon.vsearch.modes.fse.BaseFseResultsPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchUtil {

    private static final String UTF8_ENCODING = "UTF-8";
    /**
     * Prefix of the ranking string, for example "asin:A,B" before URL encoding.
     */
    private static final String RS_QUERY_RANKING_PREFIX = "asin:";
    private static final String RS_QUERY_RANK_VISUAL_SEARCH = "visual-search-rank";
    /**
     * For example, a list of 20 ASINs is reduced to its first 15.
     */
    private static final int MAX_ASIN_COUNT = 15;

    /**
     * Uses the context from VSearchApp and the text-node flow, opening results as the root view.
     */
    public void launchSearch(String query, String refTag) {
        Context context = VSearchApp.getInstance().getContext();
        SearchIntentBuilder intentBuilder =
                new SearchIntentBuilder(context);

        intentBuilder.query(query)
                .refTag(refTag)
                .searchMethod(SearchMethod.FLOW_TEXT_NODE)
                .showSearchResultsAsRootView(true)
                .setVsId(BaseFseResultsPresenter.getVSID());

        Intent searchIntent = intentBuilder.build();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSearchActivity(context, searchIntent);
    }

    /**
     * Uses the ASIN flow, so results come from the trimmed list rather than a text query.
     */
    public static void launchSearch(List<String> asinList, String refTag) {
        asinList = trimAsinCount(asinList, MAX_ASIN_COUNT);
        Context context = VSearchApp.getInstance().getContext();
        SearchIntentBuilder intentBuilder = new SearchIntentBuilder(context);

        intentBuilder.refTag(refTag)
                .asins(asinList)
                .searchMethod(SearchMethod.FLOW_ASIN)
                .showSearchResultsAsRootView(true)
                .setVsId(BaseFseResultsPresenter.getVSID());

        Intent searchIntent = intentBuilder.build();
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSearchActivity(context, searchIntent);
    }

    /**
     * The parameter shadows the class constant. A null or short list is returned as is, while a
     * longer one becomes a subList view that still reads through to the caller's list.
     */
    private static List<String> trimAsinCount(List<String> asinList, int MAX_ASIN_COUNT) {
        // reduce the number of asins
        List<String> finalList = asinList;
        if (asinList != null && asinList.size() > MAX_ASIN_COUNT) {
            finalList = asinList.subList(0, MAX_ASIN_COUNT);
        }
        return finalList;
    }

    /**
     * Opens the search entry view with no query and without the initial query selected.
     */
    public static void launchBlankSearch(String refmarker){
        Context context = VSearchApp.getInstance().getContext();
        Intent searchIntent = new SearchIntentBuilder(context)
                .showSearchEntryView(true)
                .selectInitialQuery(false)
                .refmarker(refmarker)
                .build();
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSearchActivity(context, searchIntent);
    }

    /**
     * Uses the caller's context and pre-fills the query in the entry view instead of showing
     * results.
     */
    public void launchSearch(Context context, String query, String refmarker) {
        Intent searchIntent = new SearchIntentBuilder(context)
                .showSearchEntryView(true)
                .selectInitialQuery(false)
                .query(query)
                .refmarker(refmarker)
                .setVsId(BaseFseResultsPresenter.getVSID())
                .build();

        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSearchActivity(context, searchIntent);
    }

    public static RetailSearchQuery getRetailSearchQuery(List<String> asinList, String query,
                                                         String refTag) {
        asinList = trimAsinCount(asinList, MAX_ASIN_COUNT);
        Context context = VSearchApp.getInstance().getContext();
        SearchIntentBuilder intentBuilder = new SearchIntentBuilder(context);
        // An empty list or query is simply not set on the builder.
        if (!Util.isEmpty(asinList))
            intentBuilder.asins(asinList);
        if (!Util.isEmpty(query))
            intentBuilder.query(query);

        // The flow is chosen on null, not emptiness: an empty non-null query selects
        // FLOW_TEXT_NODE even though no query was set.
        intentBuilder.searchMethod(query != null ? SearchMethod.FLOW_TEXT_NODE : SearchMethod.FLOW_ASIN)
                .showSearchResultsAsRootView(true);

        Intent searchIntent = intentBuilder.build();
        // The term is read back from the built intent's data Uri, so it reflects what the builder
        // encoded rather than the raw argument.
        String mSearchTerm = searchIntent.getData().getQueryParameter("paramQueryText");
        mSearchTerm = AdvSearchResultsBrowser.validateQuery(mSearchTerm);

        // Side effect: the validated term becomes the stored previous search term.
        SearchActivityUtils.setPreviousSearchTerm(mSearchTerm);
        RetailSearchQuery retailSearchQuery = createRetailSearchQueryFromIntentData(searchIntent, mSearchTerm);
        // The ref tag is applied after creation, whichever branch produced the query.
        retailSearchQuery.setRefTag(refTag);
        return retailSearchQuery;
    }

    /**
     * Sources are tried in order: paramDataUrl, then the parcelable extra, then paramAsins, then
     * the text query with its department filter.
     */
    private static RetailSearchQuery createRetailSearchQueryFromIntentData(Intent intent, String query) {
        String dataUrl = intent.getData().getQueryParameter("paramDataUrl");
        if (!Util.isEmpty(dataUrl)) {
            return RetailSearchQuery.fromUrl(dataUrl);
        }

        RetailSearchQuery retailSearchQuery = intent.getParcelableExtra(RetailSearchQuery.INTENT_EXTRA_KEY);
        if (retailSearchQuery != null) {
            return retailSearchQuery;
        }

        String asins = intent.getData().getQueryParameter("paramAsins");
        if (!Util.isEmpty(asins)) {
            return RetailSearchQuery.fromAsins(asins, RS_QUERY_RANK_VISUAL_SEARCH, getVisualSearchRankingOrder(asins), BaseFseResultsPresenter.getVSID());
        }

        return createRetailSearchQueryFromIntentDataQuery(intent, query);
    }

    /**
     * For example, "A|B" becomes "asin:A,B", which URL-encodes to "asin%3AA%2CB"; null is returned
     * only if encoding throws.
     */
    private static String getVisualSearchRankingOrder(String asins) {
        StringBuilder rankingOrder = new StringBuilder(RS_QUERY_RANKING_PREFIX);
        String encodedRankingOrder = null;
        asins = asins.replace("|", ",");
        rankingOrder.append(asins);
        try {
            encodedRankingOrder = URLEncoder.encode(rankingOrder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedRankingOrder;
    }

    private static RetailSearchQuery createRetailSearchQueryFromIntentDataQuery(Intent intent, String query) {
        // paramDepartmentFilter takes precedence; paramSuggestionDepartmentFilter is used only
        // when it is empty.
        String suggestionDepartmentFilter = intent.getData().getQueryParameter("paramDepartmentFilter");
        if (Util.isEmpty(suggestionDepartmentFilter)) {
            suggestionDepartmentFilter = intent.getData().getQueryParameter("paramSuggestionDepartmentFilter");
        }
        if (!Util.isEmpty(suggestionDepartmentFilter)) {
            // Only the last colon-separated part is kept, so "x:y:z" yields "z".
            String[] parts = suggestionDepartmentFilter.split(":");
            if (parts != null && parts.length > 0) {
                suggestionDepartmentFilter = parts[parts.length - 1];
            }
        }

        // With no filter, a plain text search is made; otherwise the filter restricts it.
        return Util.isEmpty(suggestionDepartmentFilter) ? RetailSearchQuery.fromTextSearch(query, BaseFseResultsPresenter.getVSID()) : RetailSearchQuery.fromTextSearch(suggestionDepartmentFilter, query, BaseFseResultsPresenter.getVSID());
    }

    /**
     * The migration flag decides whether ActivityUtils or the context itself starts the activity.
     */
    private static void startSearchActivity(Context context, Intent searchIntent){
        if(SearchActivityUtils.isWebSearchActivityMigrationEnabled()){
            ActivityUtils.startSearchActivity(context, searchIntent);
        } else {
            context.startActivity(searchIntent);
        }
    }
}
