package com.amazon.mShop.listsService.operations;

import com.amazon.mShop.listsService.Operation;

/**
 * Operation to add a particular item to a given list.
 */
public class AddItemToListOperation extends Operation {

    /**
     * Resource id that Operation resolves into the add-item endpoint URL.
     */
    @Override
    public String getEndpointMarketplaceResource() {
        return "com.amazon.mShop.listsService:string/lists_HZ_endpoint_add_item";
    }
}
