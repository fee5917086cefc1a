package com.amazon.mShop.listsService.operations;

import com.amazon.mShop.listsService.Operation;

/**
 * Operation to get a list of items for a given list.
 */
public class GetItemsForListOperation extends Operation {

    /**
     * Resource id that Operation resolves into the get-items endpoint URL.
     */
    @Override
    public String getEndpointMarketplaceResource() {
        return "com.amazon.mShop.listsService:string/lists_HZ_endpoint_get_items";
    }

}
