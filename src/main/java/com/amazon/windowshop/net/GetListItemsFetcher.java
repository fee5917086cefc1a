/*
 * Fetches the items of a list and decodes them as a SearchAjaxResponse. Callers fill a
 * ListItemsParams holder; the params class turns it into a URL through
 * WindowshopAjax.getListItemsUrl and keeps the start index and item count. The constructor wraps
 * the params in an anonymous subclass, so every fetch created here reports GET_LIST_ITEMS_CALL
 * instead of the refined-search identifier declared on the params class.
 */
package com.amazon.windowshop.net;

import com.amazon.mShop.net.ServiceCallIdentifier;

/**
 * A call to the list items web ajax calls.
 */
public final class GetListItemsFetcher extends JsonFetcher<SearchAjaxResponse> {

    /**
     * Packages up the list items parameters for the service call.
     */
    public static class GetListItemsFetcherParams extends JsonFetcherParams<SearchAjaxResponse> {

        private int mNumItems;

        public int mStartIndex;

        private GetListItemsFetcherParams(ListItemsParams listItemsParams, Subscriber<SearchAjaxResponse> subscriber) {
            super(WindowshopAjax.getListItemsUrl(listItemsParams), subscriber,
                    new SearchAjaxResponse.SearchAjaxResponseJsonDecoder());
            // startIndex and numItems are Integer, so leaving either null makes this unboxing
            // throw NullPointerException.
            mStartIndex = listItemsParams.startIndex;
            mNumItems = listItemsParams.numItems;
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return WindowshopAjax.GET_REFINED_SEARCH_CALL;
        }
    }

    /**
     * Plain holder whose fields are all read by getListItemsUrl to build the request URL.
     */
    public static final class ListItemsParams {
        public String listId;

        public String rankType;

        public String asin;

        public Integer startIndex;

        public Integer numItems;
    }

    public GetListItemsFetcher(ListItemsParams listItemsParams,
            final Subscriber<SearchAjaxResponse> subscriber) {
        // The anonymous override replaces GET_REFINED_SEARCH_CALL, so the call is identified as a
        // list-items request.
        super(new GetListItemsFetcherParams(listItemsParams, subscriber) {
            @Override
            public ServiceCallIdentifier getServiceCallIdentifier() {
                return WindowshopAjax.GET_LIST_ITEMS_CALL;
            }
        });
    }

    @Override
    protected Class<SearchAjaxResponse> getParameterizedClass() {
        return SearchAjaxResponse.class;
    }
}
