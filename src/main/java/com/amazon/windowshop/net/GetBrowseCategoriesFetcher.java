/*
 * Builds a JSON fetcher that yields a BrowseModel, addressed either by store and node ids or by an
 * ASIN. Both constructors pass a URL from WindowshopAjax into private params. Those params pair
 * the subscriber with BrowseModel's JSON decoder and tag the request as the browse-data service
 * call.
 */
package com.amazon.windowshop.net;

import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.windowshop.browse.BrowseModel;

/**
 * Fetches browsable categories from the server.
 */
public class GetBrowseCategoriesFetcher extends JsonFetcher<BrowseModel> {

    public GetBrowseCategoriesFetcher(
            String storeId,
            String nodeId,
            Subscriber<BrowseModel> subscriber) {
        super(new GetBrowseCategoriesParams(
                WindowshopAjax.getBrowseCategoriesUrl(storeId, nodeId),
                subscriber));
    }

    public GetBrowseCategoriesFetcher(
            String asin,
            Subscriber<BrowseModel> subscriber) {
        super(new GetBrowseCategoriesParams(
                WindowshopAjax.getBrowseCategoriesUrl(asin),
                subscriber));
    }

    /**
     * Hands JsonFetcher the concrete result type as a Class object, since generic type parameters
     * are erased at run time.
     */
    @Override
    protected Class<BrowseModel> getParameterizedClass() {
        return BrowseModel.class;
    }

    private static class GetBrowseCategoriesParams extends JsonFetcherParams<BrowseModel> {

        public GetBrowseCategoriesParams(
                    String url,
                    Subscriber<BrowseModel> subscriber) {
                super(url, subscriber, BrowseModel.JSON_DECODER);
            }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return WindowshopAjax.GET_BROWSE_DATA_CALL;
        }
    }
}
