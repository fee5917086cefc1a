package com.amazon.mShop.listsService.operations;

import com.amazon.mShop.listsService.Operation;

/**
 * Operation to move a particular item from one list to another.
 */
public class MoveItemToListOperation extends Operation {
    /**
     * Resource id that Operation resolves into the endpoint for moving an item.
     */
    @Override
    public String getEndpointMarketplaceResource() {
        return "com.amazon.mShop.listsService:string/lists_HZ_endpoint_move_item";
    }
}
