/*
 * Fetches one page of search results as a SearchSrdsResponse through the JsonFetcher base. The
 * params class builds the request URL from a SearchSrdsRequest, a page index and a page size. It
 * also supplies a decoder that constructs the response straight from the JSON reader. The fetcher
 * only passes these params to its superclass.
 */
package com.amazon.windowshop.grid.service.srds;

import android.net.Uri;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.net.JsonDecoder;
import com.amazon.windowshop.net.JsonFetcher;
import com.amazon.windowshop.util.WSAppUtils;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public final class SearchSrdsFetcher extends JsonFetcher<SearchSrdsResponse> {

    public static final class SearchSrdsFetcherParams
            extends JsonFetcherParams<SearchSrdsResponse> {
        /**
         * One static identifier shared by all params, tagging these calls as the "srds" service's
         * "search" call.
         */
        private static final ServiceCallIdentifier sServiceCallIdentifier = new ServiceCallIdentifier(
                "srds", "search");
        private final int mPageSize;
        private final int mPageIndex;

        public SearchSrdsFetcherParams(final SearchSrdsRequest request,
                final int pageIndex,
                final int pageSize,
                final HttpFetcher.Subscriber<SearchSrdsResponse> subscriber) {
            // The URL comes from a static method because it must exist before the superclass
            // constructor runs, which is also before any field here is assigned.
            super(buildSearchUrl(request,pageIndex,pageSize),subscriber, new JsonDecoder() {
                @Override
                public Object createFromJsonReader(final JsonReader reader) throws IOException {
                    return new SearchSrdsResponse(reader);
                }
            });
            mPageIndex = pageIndex;
            mPageSize = pageSize;
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return sServiceCallIdentifier;
        }
    }

    public SearchSrdsFetcher(final SearchSrdsFetcherParams params) {
        super(params);
    }

    @Override
    protected Class<SearchSrdsResponse> getParameterizedClass() { return SearchSrdsResponse.class; }

    private static String buildSearchUrl(final SearchSrdsRequest request, final int pageIndex,
            final int pageSize) {
        final Uri baseUri = Uri.parse(WSAppUtils.getSrdsServiceUrl(
                AndroidPlatform.getInstance().getApplicationContext()));
        final Uri srdsUri = Uri.parse(request.getRequestUri());
        // Keeps the request's path and existing query but takes the scheme and the host-and-port
        // authority from the configured service URL.
        final Uri.Builder uriBuilder = srdsUri.buildUpon().encodedAuthority(
                baseUri.getEncodedAuthority());
        uriBuilder.scheme(baseUri.getScheme());

        // Pages are 1-based on the service side
        uriBuilder.appendQueryParameter("page", String.valueOf(pageIndex + 1));
        uriBuilder.appendQueryParameter("maxResults", String.valueOf(pageSize));
        // Example: pageIndex 0 with pageSize 20 sends page=1, maxResults=20 and dataset=default,
        // while pageIndex 2 sends page=3 and dataset=results.
        uriBuilder.appendQueryParameter("dataset", pageIndex == 0 ? "default" : "results");

        // These fixed parameters are appended after the paging ones, so they follow any query the
        // request URI already carried.
        uriBuilder.appendQueryParameter("format", "json")
                .appendQueryParameter("dataVersion", "v0.1")
                .appendQueryParameter("cid", "CLIENT_ID_PLACEHOLDER");

        return uriBuilder.toString();
    }
}
