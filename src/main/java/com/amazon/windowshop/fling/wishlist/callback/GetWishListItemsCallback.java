package com.amazon.windowshop.fling.wishlist.callback;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.List;

/**
 * Callback interface to be invoked on remote wish list item request completion
 */
public interface GetWishListItemsCallback  extends ResponseListener {
    /**
     * Called with the fetched items of wishList plus the skip offset used and the list size.
     * Because listSize is an Integer, callers should allow for null.
     */
    public void completed(ServiceCall serviceCall, ListList wishList, List<ListItem> wishListItems,
            int itemsToSkip, Integer listSize);
}
