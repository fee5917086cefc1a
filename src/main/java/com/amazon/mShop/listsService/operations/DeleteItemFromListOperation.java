package com.amazon.mShop.listsService.operations;

import com.amazon.mShop.listsService.Operation;

/**
 * Operation to delete a particular item from a list.
 */
public class DeleteItemFromListOperation extends Operation {

    /**
     * Resource id that Operation resolves into the delete-item endpoint URL.
     */
    @Override
    public String getEndpointMarketplaceResource() {
        return "com.amazon.mShop.listsService:string/lists_HZ_endpoint_delete_item";
    }
}
