/*
 * Runs a refined search and decodes the result as a SearchAjaxResponse. Callers fill a
 * SearchParams holder; the params class builds the URL with WindowshopAjax.getRefinedSearchUrl and
 * decodes with an inline decoder that constructs SearchAjaxResponse directly. It also keeps a
 * zero-based page index and the page size. Its cache key leaves out the search prefix, so searches
 * that differ only in that prefix share one cached response.
 */
package com.amazon.windowshop.net;

import com.amazon.mShop.net.ServiceCallIdentifier;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * A call to the refined search web ajax calls.
 */
public final class GetSearchFetcher extends JsonFetcher<SearchAjaxResponse> {

    /**
     * Packages up the search parameters for the service call.
     */
    public static final class GetSearchFetcherParams extends JsonFetcherParams<SearchAjaxResponse> {
        private int mPageIndex;

        private int mPageSize;

        private GetSearchFetcherParams(final SearchParams searchParams,
                final Subscriber<SearchAjaxResponse> subscriber) {
            super(WindowshopAjax.getRefinedSearchUrl(searchParams), subscriber, new JsonDecoder<SearchAjaxResponse>() {
                @Override
                public SearchAjaxResponse createFromJsonReader(final JsonReader json) throws IOException {
                    return new SearchAjaxResponse(json);
                }
            });
            // page is one-based and stored zero-based, so page 1 becomes index 0. A null page or
            // size throws NullPointerException on unboxing.
            this.mPageIndex = searchParams.page - 1;
            this.mPageSize = searchParams.size;
        }

        /**
         * Cuts the URL at "&searchPrefix=", so "...&page=2&searchPrefix=ab" becomes "...&page=2".
         * Any parameters after the prefix are dropped from the key as well.
         */
        @Override
        public String getCacheKey() {
            String url = getUrl();
            // remove searchPrefix from cache key for dedupe
            int searchPrefixIndex = url.indexOf("&searchPrefix=");
            if (searchPrefixIndex != -1) {
                return url.substring(0, searchPrefixIndex);
            }
            return url;
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return WindowshopAjax.GET_REFINED_SEARCH_CALL;
        }
    }

    public static class SearchParams {
        public String keyword;

        public String refinements;

        public Integer size;

        public Integer page;

        public String node;

        public String sortOption;

        public String searchPrefix;

        /**
         * Null fields print as "null", and sortOption appears under the name sortOrder.
         */
        @Override
        public String toString() {
            return "keyword=" + keyword + "&refinements=" + refinements + "&size=" + size +
                    "&page=" + page + "&node=" + node + "&sortOrder=" + sortOption + 
                    "&searchPrefix=" + searchPrefix;
        }
    }

    public GetSearchFetcher(final SearchParams searchParams,
            final Subscriber<SearchAjaxResponse> subscriber) {
        super(new GetSearchFetcherParams(searchParams, subscriber));
    }

    @Override
    protected Class<SearchAjaxResponse> getParameterizedClass() {
        return SearchAjaxResponse.class;
    }
}
