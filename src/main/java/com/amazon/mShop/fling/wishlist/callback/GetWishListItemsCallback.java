package com.amazon.mShop.fling.wishlist.callback;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.List;

/**
 * Listener for get wishlist items response.
 */
public interface GetWishListItemsCallback extends ResponseListener {

    /**
     * Callback invoked when getWishListItems is completed successfully.
     * @param call - mShop service call
     * @param list - non null list to which items were added.
     * @param listItems - non null list of items that was fetched.
     * @param position - starting position of items added to {@code listItems}
     * @param numberOfResults - total number of items present in wishlist
     * @param nextToken - token used to load subsequent items.
     */
    void completed(ServiceCall call, ListList list, List< ListItem > listItems, int position,
            Integer numberOfResults, String nextToken);
}
