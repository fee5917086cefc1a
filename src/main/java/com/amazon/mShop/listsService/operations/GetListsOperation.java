package com.amazon.mShop.listsService.operations;

import com.amazon.mShop.listsService.Operation;

/**
 * Operation to get a logged in user's lists.
 */
public class GetListsOperation extends Operation {

    /**
     * Resource id that Operation resolves into the endpoint returning the lists.
     */
    @Override
    public String getEndpointMarketplaceResource() {
        return "com.amazon.mShop.listsService:string/lists_HZ_endpoint_lol";
    }

}
