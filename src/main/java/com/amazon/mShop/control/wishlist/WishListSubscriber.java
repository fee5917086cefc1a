package com.amazon.mShop.control.wishlist;

import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.Vector;

/**
 * The interface that is implemented by any class that wants to
 * subscribe to receive wish list callbacks.
 */

public interface WishListSubscriber extends UserSubscriber {
    void onListInfo(ListList listList);
    /**
     * The Vector is untyped here, so each implementer must cast its elements to the type the
     * caller actually stores.
     */
    void onListLists(Vector itemList);
    void onWishListItemAdded();
    void onWishListItemRemoved();
}
