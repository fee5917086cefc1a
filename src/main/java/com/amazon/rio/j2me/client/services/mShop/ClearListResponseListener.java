package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the clearList call of the mShop service.
 */
public interface ClearListResponseListener extends ResponseListener {
    /** The list is cleared; WishListController's listener ignores it, as its comment says. */
    default void completed(ClearListResponse value, ServiceCall serviceCall) {
    }
}
