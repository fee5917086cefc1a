/*
 * Fetches items similar to an ASIN, asking for numSimilarities of them, and passes the decoded
 * SimilarList to the subscriber. An anonymous JsonFetcherParams builds the URL, reuses
 * SimilarList's shared decoder and tags the call with the similar-data service identifier.
 */
package com.amazon.windowshop.net;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.windowshop.details.SimilarList;

public class GetSimilarItemsFetcher extends JsonFetcher<SimilarList> {

    public GetSimilarItemsFetcher(String asin, Integer numSimilarities,
            HttpFetcher.Subscriber<SimilarList> jsonFetcherSubscriber) {
        super(new JsonFetcherParams<SimilarList>(WindowshopAjax.getSimilarDataUrl(asin, numSimilarities),
                jsonFetcherSubscriber, SimilarList.JSON_DECODER) {
            @Override
            public ServiceCallIdentifier getServiceCallIdentifier() {
                return WindowshopAjax.GET_SIMILAR_DATA_CALL;
            }
        });
    }

    @Override
    protected Class<SimilarList> getParameterizedClass() {
        return SimilarList.class;
    }

}
