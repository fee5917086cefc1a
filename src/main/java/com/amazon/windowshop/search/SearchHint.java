package com.amazon.windowshop.search;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.windowshop.net.GetRefinedSearchFetcher;
import com.amazon.windowshop.net.json.ItemList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One search suggestion for what the user types: the suggested query, the departments (search aliases) it is
 * suggested in, how confident the service is in it, and whether it is a spelling correction.
 */
public class SearchHint {

    /** The results prefetched for a hint: the first page. */
    static final int PREFETCH_PAGE_SIZE = 20;

    private final String mSuggestion;
    private List<SearchRefinement> mRefinements = Collections.emptyList();
    private int mConfidence;
    private boolean mSpellCorrected;

    public SearchHint(String suggestion) {
        mSuggestion = suggestion;
    }

    public String getSuggestion() {
        return mSuggestion;
    }

    public List<SearchRefinement> getRefinements() {
        return mRefinements;
    }

    public void setRefinements(List<SearchRefinement> refinements) {
        mRefinements = refinements == null ? Collections.<SearchRefinement>emptyList() : refinements;
    }

    public int getConfidence() {
        return mConfidence;
    }

    public void setConfidence(int confidence) {
        mConfidence = confidence;
    }

    public boolean isSpellCorrected() {
        return mSpellCorrected;
    }

    public void setSpellCorrected(boolean spellCorrected) {
        mSpellCorrected = spellCorrected;
    }

    /**
     * The fetchers that prefetch the first page of results for this hint: one for the query in each of its
     * departments, or one for the query alone when it has none. The results go to the fetchers' cache; nothing
     * else is done with them.
     */
    public List<GetRefinedSearchFetcher> buildPreFetchSearchList() {
        final List<GetRefinedSearchFetcher> fetchers = new ArrayList<GetRefinedSearchFetcher>();
        if (mRefinements.isEmpty()) {
            fetchers.add(new GetRefinedSearchFetcher(buildParams(null), new PrefetchSubscriber()));
        }
        for (SearchRefinement refinement : mRefinements) {
            fetchers.add(new GetRefinedSearchFetcher(buildParams(refinement.getSearchAlias()), new PrefetchSubscriber()));
        }
        return fetchers;
    }

    private GetRefinedSearchFetcher.RefinedSearchParams buildParams(String searchAlias) {
        final GetRefinedSearchFetcher.RefinedSearchParams params = new GetRefinedSearchFetcher.RefinedSearchParams();
        params.keyword = mSuggestion;
        params.refinements = searchAlias == null ? "" : "search-alias," + searchAlias + ";";
        params.page = 1;
        params.size = PREFETCH_PAGE_SIZE;
        return params;
    }

    private static final class PrefetchSubscriber implements HttpFetcher.Subscriber<ItemList> {
        @Override
        public void onHttpResponseReceived(ItemList response, HttpFetcher.Params<ItemList> params) {
        }

        @Override
        public void onHttpRequestFailed(HttpFetcher.Params<ItemList> params) {
        }
    }
}
