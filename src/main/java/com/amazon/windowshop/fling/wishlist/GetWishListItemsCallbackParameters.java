package com.amazon.windowshop.fling.wishlist;

import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>GetWishListItemsCallbackParameters</code> holds the wish list, its items, the item count and the error code
 * collected from a wish list service callback.
 */
class GetWishListItemsCallbackParameters {

    // Wish List ListList Object returned from Callback
    private ListList wishList = null;

    // Wish List Items from ListList Object returned from Callback
    List<ListItem> wishListItems = new ArrayList<ListItem>();

    // Error Code from ServiceCall Return
    private Integer errorCode = null;

    /**
     * Set separately through setItemCount, so it need not match wishListItems.size(); it stays 0
     * until set.
     */
    private int totalItemCount;

    /**************************************************
     * Constructors
     * ************************************************
     */

    public GetWishListItemsCallbackParameters() {
    }

    /**************************************************
     * Getters
     * ************************************************
     */

    public Integer getErrorCode() {
        // Null until setErrorCode has been called, so null means no error code was recorded.
        return errorCode;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public ListList getWishList() {
        return wishList;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this object.
     */
    public List<ListItem> getListItems() {
        return wishListItems;
    }

    /**************************************************
     * Setters
     * ************************************************
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setItemCount(int count) {
        totalItemCount = count;
    }

    public void setWishList(ListList wishList) {
        this.wishList = wishList;
    }

    /**
     * Items keep their arrival order; duplicates and nulls are kept as given.
     */
    public void addToList(ListItem itemToAdd) {
        wishListItems.add(itemToAdd);
    }
}
