package com.amazon.windowshop.net;

import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.windowshop.net.json.ItemList;

public class GetRefinedSearchFetcher extends JsonFetcher<ItemList> {
    public GetRefinedSearchFetcher(
            final RefinedSearchParams refinedSearchParams,
            final Subscriber<ItemList> subscriber) {
        super(new GetRefinedSearchFetcherParams(refinedSearchParams,
                subscriber));
    }

    @Override
    protected Class<ItemList> getParameterizedClass() {
        return ItemList.class;
    }

    public static class GetRefinedSearchFetcherParams extends
            JsonFetcherParams<ItemList> {
        private int mPageIndex;
        private int mPageSize;

        /**
         * Strip out the searchPrefix key and everything after it from the
         * URL used as the cache key.
         */
        @Override
        public String getCacheKey() {
            final String url = this.getUrl();
            // Requests that differ only in the typed search prefix share one cache entry.
            // Everything after the marker is dropped, so only parameters placed before
            // searchPrefix stay in the key. Example: "...&node=5&searchPrefix=sho" becomes
            // "...&node=5".
            final int suggestionsIndex = url.indexOf("&searchPrefix=");
            return suggestionsIndex != -1 ? url.substring(0, suggestionsIndex)
                    : url;
        }

        private GetRefinedSearchFetcherParams(
                final RefinedSearchParams refinedSearchParams,
                final Subscriber<ItemList> subscriber) {
            super(WindowshopAjax.getRefinedSearchUrl(refinedSearchParams), subscriber,
                    ItemList.JSON_DECODER);

            /*
             * The page index is 0 based, the requested page number 1 based.
             */
            this.mPageIndex = refinedSearchParams.page - 1;
            // Both page and size must be set, because unboxing a null Integer throws
            // NullPointerException. Example: page 3 gives index 2.
            this.mPageSize = refinedSearchParams.size;
        }

        public int getPageIndex() {
            return this.mPageIndex;
        }

        public int getPageSize() {
            return this.mPageSize;
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return WindowshopAjax.GET_REFINED_SEARCH_CALL;
        }
    }

    /** The search of a refinement: the search's own parameters (as the grid's fetcher has them). */
    public static class RefinedSearchParams extends GetSearchFetcher.SearchParams {
    }
}
