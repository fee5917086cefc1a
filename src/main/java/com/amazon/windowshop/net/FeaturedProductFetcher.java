/*
 * Fetches the scheduled content for one ASIN and decodes it as a SearchAjaxResponse. The private
 * params class builds the URL from WindowshopAjax.getScheduledContentUrl and decodes with
 * SearchAjaxResponseJsonDecoder. Calls are reported under GET_SCHEDULED_CONTENT_CALL.
 */
package com.amazon.windowshop.net;

import com.amazon.mShop.net.ServiceCallIdentifier;

public final class FeaturedProductFetcher extends JsonFetcher<SearchAjaxResponse> {

    public FeaturedProductFetcher(final Subscriber<SearchAjaxResponse> subscriber, final String asin) {
        super(new GetFeaturedProductFetcherParams(subscriber, asin));
    }
    
    @Override
    protected Class<SearchAjaxResponse> getParameterizedClass() {
        return SearchAjaxResponse.class;
    }
    
    private static final class GetFeaturedProductFetcherParams extends JsonFetcherParams<SearchAjaxResponse> {

        public GetFeaturedProductFetcherParams(final Subscriber<SearchAjaxResponse> subscriber, final String asin) {
            super(WindowshopAjax.getScheduledContentUrl(asin), subscriber, new SearchAjaxResponse.SearchAjaxResponseJsonDecoder());
        }
        
        /**
         * Reports this fetch under the scheduled-content identifier rather than a search
         * identifier.
         */
        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return WindowshopAjax.GET_SCHEDULED_CONTENT_CALL;
        }
        
    }

}
