package com.amazon.mShop.fling.wishlist;

import com.amazon.mShop.fling.WishListBottomSheet.WishList;

import java.util.ArrayList;

/**
 * Response interface to invoke on success or failure of fetching wish lists 
 * 
 */
public interface WishListFetcherResponse {
	public void onSuccess(ArrayList<WishList> results);
	/**
	 * Carries no detail about the cause of the failure.
	 */
	public void onFailure();
}
