package com.amazon.windowshop.wishlist;

import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponse;

import java.util.List;

/**
 * The top level {@link UserSubscriber} for our <code>WishList</code> service.
 *
 * Defines the subscription callbacks, which must be implemented by its subscribers.
 */
public interface WishListSubscriber extends UserSubscriber {

    /**
     * This function is invoked when the information regarding a particular list
     * has been obtained from the service.
     *
     * @param listList A <code>ListList</code> comprising the desired list
     * information.
     */
    public void onListInfo(ListList listList);

    /**
     * This function is invoked when the list information has been obtained
     * from the service.
     *
     * @param listLists A Collection of <code>ListList</code> objects comprising the entire
     * set of desired list information.
     */
    public void onListLists(List<ListList> listLists);


    /**
     * This callback is invoked when the requested list was created.
     *
     * @param response The <code>CreateListResponse</code>.
     */
    public void onWishListCreated(final CreateListResponse response);

    /**
     * This callback is invoked when the requested items were added to the wish list.
     *
     * @param response The <code>AddListItemsResponse</code>.
     */
    public void onWishListItemsAdded(final AddListItemsResponse response);

    /**
     * This callback is invoked when the requested items were removed from the wish list.
     *
     * @param response The <code>RemoveListItemsResponse</code>.
     */
    public void onWishListItemsRemoved(final RemoveListItemsResponse response);
}
