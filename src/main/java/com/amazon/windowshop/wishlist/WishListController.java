package com.amazon.windowshop.wishlist;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ClearListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.DeleteListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RequestListItem;

import java.util.List;

/**
 * Fetches necessary information when fulfilling user's request such as add item into a list, create
 * a list, move list items etc.
 */
public final class WishListController extends BaseController {

    final MShopService mMShopService;
    final WishListSubscriber mWishListSubscriber;

    public WishListController(WishListSubscriber wishListSubscriber) {
        // Uses the shared service from ServiceController; both constructors end in the private
        // one.
        this(wishListSubscriber, ServiceController.getMShopService());
    }

    private WishListController(WishListSubscriber wishListSubscriber, MShopService mShopService) {
        this.mWishListSubscriber = wishListSubscriber;
        this.mMShopService = mShopService;
    }

    @Override
    protected GenericSubscriber getSubscriber() {
        return mWishListSubscriber;
    }

    @Override
    public boolean isRunningServiceCall(final ServiceCall anotherServiceCall) {
        return super.isRunningServiceCall(anotherServiceCall);
    }

    /**
     * Gets all the lists in the wish list.
     */
    GetListListsResponseListener getListListsResponseListener = new GetListListsResponseListener() {

        @Override
        public void error(Exception error, ServiceCall sc) {
            WishListController.this.error(error, sc);
        }

        @Override
        public void cancelled(ServiceCall sc) {
            WishListController.this.cancelled(sc);
        }

        @Override
        public void completed(final List<ListList> value, final ServiceCall sc) {
            // Completion moves to invokeLater and is dropped unless sc is still the running call,
            // so a stale response never reaches the subscriber. The call is marked complete before
            // the subscriber is notified.
            invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (isRunningServiceCall(sc)) {
                        serviceCallCompleted();
                        mWishListSubscriber.onListLists(value);
                    }
                }
            });
        }
    };

    /**
     * @param asin
     *            if null, assigns an empty string.
     * @param listId
     *            the id of the list.
     * @param listItemId
     *            if null, assigns an empty string.
     * @param listType
     *            ignored, the list type is always "wishlist".
     * @return a new populated instance of <code>RequestListItem</code>
     */
    public static RequestListItem convertToItem(String asin, String listId, String listItemId,
            String listType) {
        RequestListItem item = new RequestListItem();
        // A null asin or listItemId becomes "". listId is passed through as given, including null.
        item.setAsin(asin != null ? asin : "");
        // hardcoded "wishlist"
        listType = "wishlist";
        // The listType argument is always replaced by "wishlist" before this.
        item.setListType(listType);
        item.setListId(listId);
        item.setListItemId(listItemId != null ? listItemId : "");
        return item;
    }

    /**
     * Get called when the call requesting mShopService to clear a list. It's a noop at the moment.
     */
    ClearListResponseListener clearListResponseListener = new ClearListResponseListener() {

        @Override
        public void error(Exception error, ServiceCall sc) {
            WishListController.this.error(error, sc);
        }

        @Override
        public void cancelled(ServiceCall sc) {
            WishListController.this.cancelled(sc);
        }
    };

    /**
     * Gets called when the call requesting mShopService to create a new list is completed.
     */
    CreateListResponseListener createListResponseListener = new CreateListResponseListener() {
        @Override
        public void error(Exception error, ServiceCall sc) {
            WishListController.this.error(error, sc);
        }

        @Override
        public void cancelled(ServiceCall sc) {
            WishListController.this.cancelled(sc);
        }

        @Override
        public void completed(final CreateListResponse value, final ServiceCall sc) {
            invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (isRunningServiceCall(sc)) {
                        serviceCallCompleted();
                        mWishListSubscriber.onWishListCreated(value);
                    }
                }
            });
        }
    };


    /**
     * Gets called when the service call to add an item into a wish list is completed.
     */
    AddListItemsResponseListener addListItemsResponseListener = new AddListItemsResponseListener() {
        @Override
        public void error(Exception error, ServiceCall sc) {
            WishListController.this.error(error, sc);
        }

        @Override
        public void cancelled(ServiceCall sc) {
            WishListController.this.cancelled(sc);
        }

        @Override
        public void completed(final AddListItemsResponse value, final ServiceCall sc) {
            invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (isRunningServiceCall(sc)) {
                        serviceCallCompleted();
                        mWishListSubscriber.onWishListItemsAdded(value);
                    }
                }
            });
        }
    };

    /**
     * Gets called when the call requesting mShopService to delete a list.
     */
    DeleteListResponseListener deleteListResponseListener = new DeleteListResponseListener() {
        @Override
        public void error(Exception error, ServiceCall sc) {
            WishListController.this.error(error, sc);
        }

        @Override
        public void cancelled(ServiceCall sc) {
            WishListController.this.cancelled(sc);
        }
    };

    /**
     * Gets called when the call requesting mShopService to move a list item is completed.
     */
    MoveListItemsResponseListener moveListItemsResponseListener = new MoveListItemsResponseListener() {
        @Override
        public void error(Exception error, ServiceCall sc) {
            WishListController.this.error(error, sc);
        }

        @Override
        public void cancelled(ServiceCall sc) {
            WishListController.this.cancelled(sc);
        }

        @Override
        public void completed(final MoveListItemsResponse value, final ServiceCall sc) {
            // No subscriber hears of a move: the call is only marked done.
            invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (isRunningServiceCall(sc)) {
                        serviceCallCompleted();
                    }
                }
            });
        }
    };


    /**
     * Gets called when the call requesting mShopService to remove items from a list is completed.
     */
    RemoveListItemsResponseListener removeListItemsResponseListener = new RemoveListItemsResponseListener() {
        @Override
        public void error(Exception error, ServiceCall sc) {
            WishListController.this.error(error, sc);
        }

        @Override
        public void cancelled(ServiceCall sc) {
            WishListController.this.cancelled(sc);
        }

        @Override
        public synchronized void completed(final RemoveListItemsResponse value, final ServiceCall sc) {
            // Unlike the other listeners, the subscriber is notified before
            // serviceCallCompleted(), so the call still counts as running during
            // onWishListItemsRemoved. Keep this order in mind when changing either step.
            invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (isRunningServiceCall(sc)) {
                        mWishListSubscriber.onWishListItemsRemoved(value);
                        serviceCallCompleted();
                    }
                }
            });
        }
    };
}
