/*
 * Supplies the marketplace resource id that Operation.perform resolves into the create-list
 * endpoint URL before sending.
 */
package com.amazon.mShop.listsService.operations;

import com.amazon.mShop.listsService.Operation;

/**
 * Operation to create a list.
 */
public class CreateListOperation extends Operation {

    @Override
    public String getEndpointMarketplaceResource() {
        return "com.amazon.mShop.listsService:string/lists_HZ_endpoint_create_list";
    }
}
