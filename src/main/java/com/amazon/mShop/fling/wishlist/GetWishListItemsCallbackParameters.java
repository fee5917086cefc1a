/*
 * Mutable carrier for a wish-list item fetch: the list, its items, a total count and an optional
 * error code, filled through setters and read through getters.
 */
package com.amazon.mShop.fling.wishlist;

import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to wrap the callback response data.
 * 
 */
class GetWishListItemsCallbackParameters {

	private int totalItemCount;
	private ListList wishList = null;
	private List<ListItem> wishListItems = new ArrayList<ListItem>();
	/**
	 * Stays null until setErrorCode runs, so a caller can tell no error apart from a code of 0.
	 */
	private Integer errorCode = null;

	/**
	 * Default constructor
	 */
	public GetWishListItemsCallbackParameters() {

	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public ListList getWishList() {
		return wishList;
	}

	/**
	 * Returns the internal list itself, so changes made through it change this object.
	 */
	public List<ListItem> getListItems() {
		return wishListItems;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	 
	public void setItemCount(int count) {
		this.totalItemCount = count;
	}

	public void setWishList(ListList wishList) {
		this.wishList = wishList;
	}

	public void setWishListItems(List<ListItem> listItems) {
		// Replaces the contents in place instead of the reference, so a list obtained earlier from
		// getListItems shows the new items.
		this.wishListItems.clear();
		this.wishListItems.addAll(listItems);
	}

	public void addToList(ListItem listItem) {
		this.wishListItems.add(listItem);
	}
}
