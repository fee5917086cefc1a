/*
 * Fetches the refined-search AJAX call as JSON. The params class turns the search parameters into
 * a URL through WindowshopAjax, and an anonymous JsonDecoder turns the body into a
 * RefinedSearchAjaxResponse that goes to the subscriber. The cache key drops the search-prefix
 * part of the URL, so requests that differ only in that prefix share a cache entry.
 */
package com.amazon.windowshop.grid.service.windowshopajax;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.windowshop.net.GetSearchFetcher;
import com.amazon.windowshop.net.JsonDecoder;
import com.amazon.windowshop.net.JsonFetcher;
import com.amazon.windowshop.net.WindowshopAjax;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public final class GetRefinedSearchFetcher extends JsonFetcher<RefinedSearchAjaxResponse> {

    /**
     * Constructor.
     *
     * @param params  The request parameters.
     * @param listener The listener whose callbacks will receive the responses.
     */
    public GetRefinedSearchFetcher(final RefinedSearchParams params,
            final HttpFetcher.Subscriber<RefinedSearchAjaxResponse> listener) {
        super(new GetRefinedSearchFetcherParams(params, listener));
    }

    @Override
    protected Class<RefinedSearchAjaxResponse> getParameterizedClass()
    {
        return RefinedSearchAjaxResponse.class;
    }

    /**
     * Adds nothing to SearchParams, but as its own type it limits this fetcher's constructor to
     * refined-search parameters.
     */
    public static final class RefinedSearchParams extends GetSearchFetcher.SearchParams {
    }

    public static final class GetRefinedSearchFetcherParams extends JsonFetcher.JsonFetcherParams<RefinedSearchAjaxResponse> {
        private int mPageIndex = 0;
        private int mPageSize = 0;

        private GetRefinedSearchFetcherParams(final RefinedSearchParams params,
                final HttpFetcher.Subscriber<RefinedSearchAjaxResponse> subscriber) {
            // The URL is fixed here, and getCacheKey later reads it back through getUrl.
            super(WindowshopAjax.getRefinedSearchUrl(params), subscriber,
                    new JsonDecoder( ) {
                        @Override
                        public Object createFromJsonReader(final JsonReader reader) throws IOException {
                            return new RefinedSearchAjaxResponse(reader);
                        }
                    });

            // params.page counts from one and the index from zero, so page 1 becomes index 0.
            mPageIndex = params.page - 1;
            mPageSize = params.size;
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return WindowshopAjax.GET_REFINED_SEARCH_CALL;
        }

        @Override
        public String getCacheKey() {
            final String requestUrl = getUrl();
            // Everything from "&searchPrefix=" to the end is cut, so "...k=tv&searchPrefix=t" and
            // "...k=tv&searchPrefix=tv" give the same key. Any parameters placed after it are cut
            // as well.
            final int index = requestUrl.indexOf("&searchPrefix=");
            if (index == -1) {
                return requestUrl;
            }

            return requestUrl.substring(0, index);
        }
    }
}
