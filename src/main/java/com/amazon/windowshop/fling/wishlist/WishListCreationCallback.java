package com.amazon.windowshop.fling.wishlist;

import com.amazon.rio.j2me.client.services.mShop.ListList;

/**
 * Callback to let caller know if wish list creation has taken place and also if the creation has been
 * cancelled.
 */
public interface WishListCreationCallback {
	void onCreation(ListList newlyCreatedList);
	
	/**
	 * Also called when creation fails or the service call is cancelled, not only when the user
	 * cancels.
	 */
	void onCancel();
}
