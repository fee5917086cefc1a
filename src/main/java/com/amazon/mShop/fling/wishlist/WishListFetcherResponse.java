package com.amazon.mShop.fling.wishlist;

import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.List;

/**
 * Response interface to invoke on success or failure of fetching wish lists 
 * 
 */
public interface WishListFetcherResponse {
	public void onSuccess(List<ListList> results);
	/**
	 * Carries no detail about the cause of the failure.
	 */
	public void onFailure();
}
