package com.amazon.windowshop.search;

import com.amazon.mShop.util.Util;
import com.amazon.windowshop.net.GetRefinedSearchFetcher;
import com.amazon.windowshop.util.WSConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that holds the hints from the latest response and starts refined-search fetches for
 * the confident ones.
 */
public class SearchPrefetchController {
    private static volatile SearchPrefetchController sInstance = null;

    /**
     * Returns the singleton instance of the search prefetch controller, creating it on first use.
     *
     * @return The Search Prefetch Controller Instance
     */
    public synchronized static SearchPrefetchController getInstance() {
        if (sInstance == null) {
            sInstance = new SearchPrefetchController();
        }
        return sInstance;
    }

    //This is the number of times we will prefetch search results.
    private static final int sMaxPrefetch = 0;
    /**
     * The default of 0 starts no fetch unless this config key gives a positive count.
     */
    private static final String CONFIG_MAX_PREFETCH_KEY = "ssMaxPrefetches";

    //This is the minimum confidence a hint has to have to be prefetched.
    private static final int sConfidenceThreshold = 255;
    /**
     * With the default of 255, a hint qualifies only at confidence 255 or above, unless this key
     * overrides it.
     */
    private static final String CONFIG_CONFIDENCE_THRESHOLD_KEY = "ssConfidenceThreshold";

    private List<SearchHint> mHints;
    private List<GetRefinedSearchFetcher> mFetchers;

    private SearchPrefetchController() {
        mHints = new ArrayList<SearchHint>();
        mFetchers = new ArrayList<GetRefinedSearchFetcher>();
    }

    /**
     * Only cancels. reset() clears the list afterwards.
     */
    private synchronized void cancelAll() {
        if(mFetchers != null) {
            for (GetRefinedSearchFetcher r : mFetchers) {
                r.cancel();
            }
        }
    }

    /**
     * Clears all previous search hints and cancels any outstanding prefetch
     * queries that are still running.
     */
    public synchronized void reset() {
        cancelAll();
        this.mHints.clear();
        this.mFetchers.clear();
    }

    /**
     * Add a hint to the existing set of search hints
     *
     * @param searchHint to add to the set
     */
    public synchronized void addSearchHint(SearchHint searchHint) {
        if (searchHint != null) {
            this.mHints.add(searchHint);
        }
    }

    /**
     * Pre-fetch the results of the added hints
     * <p>
     * If there are no search hints that meet the confidence threshold, nothing
     * is pre-fetched.
     *
     */
    public synchronized void preFetch() {
        // Prefetching happens only while the "searchURL" config string is empty.
        if (mHints != null && Util.isEmpty(WSConfig.getConfigString("searchURL"))) {

            Integer confidenceThreshold = WSConfig.getConfigInt(CONFIG_CONFIDENCE_THRESHOLD_KEY);
            Integer maxPrefetch = WSConfig.getConfigInt(CONFIG_MAX_PREFETCH_KEY);

            if (confidenceThreshold == null) {
                confidenceThreshold = sConfidenceThreshold;
            }

            if (maxPrefetch == null) {
                maxPrefetch = sMaxPrefetch;
            }

            //Collect all of the hints together that are greater than the confidence threshold
            for (SearchHint h : mHints) {
                if (h.getConfidence() >= confidenceThreshold) {
                    // Fetchers from all qualifying hints are queued in hint order.
                    mFetchers.addAll(h.buildPreFetchSearchList());
                }
            }

            Iterator<GetRefinedSearchFetcher> itr = mFetchers.iterator();
            // Starts only the first maxPrefetch fetchers. With 2 and five queued, two run, and the
            // other three stay listed until the next reset cancels them.
            for (int i = 0; maxPrefetch > i && itr.hasNext(); i++) {
                itr.next().fetch();
            }
        }
    }

}
