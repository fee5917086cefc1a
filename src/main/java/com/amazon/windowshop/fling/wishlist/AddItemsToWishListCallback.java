/*
 * Response listener for adding items to a wish list; completed receives the AddListItemsResponse,
 * its ServiceCall and a success flag.
 */
package com.amazon.windowshop.fling.wishlist;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;

public interface AddItemsToWishListCallback extends ResponseListener {
	abstract void completed(final AddListItemsResponse response, final ServiceCall serviceCall, final boolean success);
}
