package com.amazon.windowshop.fling.wishlist;

import com.amazon.rio.j2me.client.services.mShop.ListList;

/**
 * An interface that allows the consumer to handle various postprocessing
 * events when the user selects, creates, or cancels out of a list.
 * 
 */
public interface WishlistSelectionCallback {

	/**
	 * Called after a wishlist has been selected from the list UI.
	 *
	 * @param selection the newly selected wishlist.
	 */
	void onSelection(ListList selection);

	/**
	 * Called after the user cancels selection from the list UI.
	 */
	void onCancel();

	/**
	 * Called after the user attempts to dismiss selection from the list UI.
	 */
	void onDismiss();

}
