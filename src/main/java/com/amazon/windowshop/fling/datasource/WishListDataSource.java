/*
 * Keeps a tray list view in step with a server wish list, loading its items in pages of 15 through
 * a service wrapper and holding them as TrayItems with a running total. Loading starts at
 * loadWishListPage; when no list is given or the server rejects a list id, the code looks up the
 * default fling wish list, creates it if none is found, and loads its first page. Scrolling near
 * the end of the loaded items fetches the next page. Add and remove change the local list before
 * the server call and undo or reload on error, while move and remove-all change it only once the
 * server answers. Every change calls onTrayRefresh and more specific callbacks on the update
 * listeners, and each failure adds an entry to mErrorQueue before onError notifies the error
 * listeners.
 */
package com.amazon.windowshop.fling.datasource;

import android.widget.AbsListView;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.ClearListResponse;
import com.amazon.rio.j2me.client.services.mShop.ClearListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponseListener;
import com.amazon.windowshop.fling.tray.TrayListViewOperationErrorEntry;
import com.amazon.windowshop.fling.tray.TrayListViewOperationErrorEntry.ERROR_TYPE;
import com.amazon.windowshop.fling.tray.TrayListViewOperationErrorEntry.OPERATION_TYPE;
import com.amazon.windowshop.fling.tray.TrayListViewOperationErrorListener;
import com.amazon.windowshop.fling.tray.TrayListViewUpdateListener;
import com.amazon.windowshop.fling.tray.TrayManager;
import com.amazon.windowshop.fling.tray.item.ProductInfo;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.wishlist.InvalidListIdException;
import com.amazon.windowshop.fling.wishlist.WishListServiceWrapper;
import com.amazon.windowshop.fling.wishlist.WishListUtils;
import com.amazon.windowshop.fling.wishlist.callback.GetWishListItemsCallback;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the data source for the tray and as the scroll listener of its list view, so
 * scrolling can drive paging.
 */
public class WishListDataSource extends DataSource  implements AbsListView.OnScrollListener {
    private WishListServiceWrapper mWishListServiceWrapper;
    /**
     * Loaded items in display order: pages are appended at the end, while items added by the user
     * go in at index 0.
     */
    private List<TrayItem> mWishListItems;
    /**
     * List currently shown; set from each completed page response and null until the first page
     * loads.
     */
    private ListList mWishList;
    /**
     * Fallback list, found or created on demand; InvalidListIdException handlers reload it from
     * page 1.
     */
    private ListList mDefaultWishList;
    /**
     * Page number of the last page that finished loading; onScroll and clearLastPageItems use it
     * to compute item positions.
     */
    private int mNumberOfPagesLoaded;
    /**
     * True while a page request is in flight; set in loadWishListPage and cleared in every
     * callback of that request.
     */
    private boolean isPageLoading;
    /**
     * True once the local item count reaches mTotalItemCount; stops scroll paging and the
     * last-page reload after removes and moves.
     */
    private boolean isAllItemsLoaded;
    /**
     * Server total from the last page response, then kept up to date by local adds and removes.
     */
    private int mTotalItemCount;
    /**
     * Title passed to createDefaultWishList when no default list exists.
     */
    private String mDefaultWishListName;

    /**
     * Registers itself for scroll events only when the tray manager already has a list view. Both
     * listener lists are created here, so the notify methods below can run before any listener has
     * been added.
     */
    public WishListDataSource(TrayManager trayManagerContext, final WishListServiceWrapper wishListServiceWrapper) {
        this.mWishListServiceWrapper = wishListServiceWrapper;
        mWishListItems = new ArrayList<TrayItem>();
        mDefaultWishListName = trayManagerContext.getDefaultWishListTitle();
        if (trayManagerContext.getTrayListView() != null) {
            trayManagerContext.getTrayListView().addOnScrollListener(this);
        }

        mTrayListViewUpdateListeners = new ArrayList<TrayListViewUpdateListener>();
        mTrayListViewOperationErrorListeners = new ArrayList<TrayListViewOperationErrorListener>();
    }

    @Override
    public void addTrayUpdateListener(TrayListViewUpdateListener listener) {
        // Ignores a listener that is already registered, so it is not notified twice for one
        // event.
        if (!mTrayListViewUpdateListeners.contains(listener)) {
            mTrayListViewUpdateListeners.add(listener);
        }
    }

    @Override
    public void onItemAdded(TrayItem item) {
        // The on* methods each pass the event on to every registered update listener, in the order
        // the listeners were added.
        for (TrayListViewUpdateListener trayUpdateListener : mTrayListViewUpdateListeners) {
            trayUpdateListener.onItemAdded(item);
        }
    }

    @Override
    public void onItemRemoved(TrayItem item) {
        for (TrayListViewUpdateListener trayUpdateListener : mTrayListViewUpdateListeners) {
            trayUpdateListener.onItemRemoved(item);
        }
    }

    @Override
    public void onAllItemsRemoved() {
        for (TrayListViewUpdateListener trayUpdateListener : mTrayListViewUpdateListeners) {
            trayUpdateListener.onAllItemsRemoved();
        }
    }

    @Override
    public void onItemMoved(TrayItem item, String wishListTitle, boolean isDuplicate) {
        for(TrayListViewUpdateListener trayUpdateListener : mTrayListViewUpdateListeners) {
            trayUpdateListener.onItemMoved(item, wishListTitle, isDuplicate);
        }
    }

    @Override
    public void onWishListChanged(ListList newList) {
        for (TrayListViewUpdateListener trayUpdateListener : mTrayListViewUpdateListeners) {
            trayUpdateListener.onWishListChanged(newList);
        }
    }

    @Override
    public void onTrayRefresh() {
        for (TrayListViewUpdateListener trayUpdateListener : mTrayListViewUpdateListeners) {
            trayUpdateListener.onTrayRefresh();
        }
    }

    /**
     * Each caller in this class adds an entry to mErrorQueue just before calling this.
     */
    @Override
    public void onError() {
        for(TrayListViewOperationErrorListener listener : mTrayListViewOperationErrorListeners) {
            listener.onError();
        }
    }

    @Override
    public AbsListView.OnScrollListener getListViewOnScrollListener() {
        return this;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // no need to do anything
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isAllItemsLoaded && !isPageLoading) {
            // lastVisiblePosition is the zero-based index of the last visible row. With 2 pages
            // loaded the trigger index is 2*15-7 = 23. A page loads once the last visible row
            // reaches or passes that index, and only after a first page has loaded. isPageLoading
            // keeps a second request from starting while one is in flight.
            int lastVisiblePosition = firstVisibleItem - 1 + visibleItemCount;
            // pages hold 15 items; load the next page once the middle of the last loaded page is reached
            int middleItemOfPagePosition = (mNumberOfPagesLoaded * 15) - 7;
            // No page has loaded yet when mNumberOfPagesLoaded is 0, so scrolling cannot start the
            // first load.
            if (mNumberOfPagesLoaded > 0 && lastVisiblePosition >= middleItemOfPagePosition) {
                // Requests the next page of mWishList, the list from the last completed load.
                loadWishListPage(mWishList, mNumberOfPagesLoaded + 1);
            }
        }
    }

    /**
     * A null list or null list id skips the request and goes straight to the default-list lookup.
     * wasPageReload records whether a list was already shown, so onWishListChanged fires only when
     * the very first list loads. For example, after an InvalidListIdException makes the code
     * reload the default list, mWishList is already set and listeners are not told of a list
     * change.
     */
    public void loadWishListPage(final ListList wishList, final int pageNumber) {
        if (wishList != null && wishList.getListId() != null) {
            isPageLoading = true;
            final boolean wasPageReload = (mWishList != null);
            mWishListServiceWrapper.getWishListItems(wishList.getListId(), pageNumber, 15, new GetWishListItemsCallback() {
                @Override
                public void error(Exception exception, ServiceCall serviceCall) {
                    isPageLoading = false;
                    // A rejected list id switches to the default list. If the default is not known
                    // yet, it is looked up. If the failing list has the default's title
                    // (case-insensitive), the default itself is gone, so a new one is created.
                    // Otherwise the default's first page is loaded.
                    if (exception instanceof InvalidListIdException) {
                        if (mDefaultWishList == null) {
                            checkDefaultWishListExists();
                        } else {
                            if (wishList.getListTitle().equalsIgnoreCase(mDefaultWishList.getListTitle())) {
                                mDefaultWishList = null;
                                createDefaultWishList();
                            } else {
                                loadWishListPage(mDefaultWishList, 1);
                            }
                        }
                    }
                    // Only a failed first page is reported. A failed later page stays silent, and
                    // the next scroll past the trigger index retries it.
                    if (pageNumber == 1) {
                        if (exception instanceof UnknownHostException) {
                            mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.LOAD, ERROR_TYPE.NETWORK));
                        } else {
                            mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.LOAD, ERROR_TYPE.OTHER));
                        }
                        WishListDataSource.this.onError();
                    }
                }

                @Override
                public void cancelled(ServiceCall serviceCall) {
                    isPageLoading = false;
                }

                @Override
                public void completed(ServiceCall serviceCall, ListList listList, List<ListItem> wishListItems, int totalItemCount, Integer capabilities) {
                    // The flag is cleared before the items are appended, so any onScroll that runs
                    // during the refresh can already request the next page.
                    isPageLoading = false;
                    setWishListDetails(listList, wishListItems, totalItemCount, pageNumber);
                    if (pageNumber == 1 && !wasPageReload) {
                        onWishListChanged(mWishList);
                    }
                }

            });
        } else {
            checkDefaultWishListExists();
        }
    }

    /**
     * Appends the page to the existing items and never clears them, so callers that reload from
     * page 1 clear mWishListItems first.
     */
    private void setWishListDetails(ListList wishList, List<ListItem> wishListItems, int totalItemCount, int pageNumber) {
        mWishList = wishList;
        List<TrayItem> trayItems = new ArrayList<TrayItem>();
        for(ListItem wishListItem : wishListItems) {
            // Items without basic product data become TrayItems with a null ProductInfo.
            ProductInfo pinfo = null;
            BasicProductInfo basicInfo = wishListItem.getBasicProduct();
            if (basicInfo != null) {
                String asin = basicInfo.getAsin();
                pinfo = new ProductInfo(asin, wishListItem.getImageUrl(),"");
            }
            TrayItem trayItem = new TrayItem(null, pinfo, wishListItem);
            trayItems.add(trayItem);
        }
        mWishListItems.addAll(trayItems);
        // The refresh fires before mTotalItemCount and the page count are updated, so a listener
        // that reads getTotalItemCount during this callback still sees the old total.
        onTrayRefresh();
        mTotalItemCount = totalItemCount;
        mNumberOfPagesLoaded = pageNumber;
        // Example: a total of 40 with 2 pages loaded gives 30 items, so more remain. Page 3 brings
        // the count to 40 and marks everything loaded.
        if (mTotalItemCount > mWishListItems.size()) {
            isAllItemsLoaded = false;
        } else {
            isAllItemsLoaded = true;
        }
    }

    private void checkDefaultWishListExists() {
        // A new WishListServiceWrapper is used here rather than mWishListServiceWrapper. Errors
        // are reported to error listeners; cancellation is ignored.
        WishListServiceWrapper wishListServiceWrapper = new WishListServiceWrapper();
        wishListServiceWrapper.getWishLists(new GetListListsResponseListener() {

            @Override
            public void error(Exception arg0, ServiceCall arg1) {
                if (arg0 instanceof UnknownHostException) {
                    mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.LOAD, ERROR_TYPE.NETWORK));
                } else {
                    mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.LOAD, ERROR_TYPE.OTHER));
                }
                WishListDataSource.this.onError();
            }

            @Override
            public void cancelled(ServiceCall arg0) {
                // no need to do anything
            }

            @Override
            public void completed(List<ListList> wishLists, ServiceCall arg1) {
                // If the lookup finds no default fling list, one is created; otherwise the
                // default's first page is loaded.
                mDefaultWishList = WishListUtils.findDefaultFlingWishList(wishLists);
                if (mDefaultWishList == null) {
                    createDefaultWishList();
                } else {
                    loadWishListPage(mDefaultWishList, 1);
                }
            }
        });
    }

    private void createDefaultWishList() {
        // On success the created list becomes the default and its first page is loaded. Failures
        // are reported to error listeners.
        WishListUtils.createDefaultFlingWishList(mDefaultWishListName, new WishListServiceWrapper(), new CreateListResponseListener() {

            @Override
            public void error(Exception arg0, ServiceCall arg1) {
                if (arg0 instanceof UnknownHostException) {
                    mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.LOAD, ERROR_TYPE.NETWORK));
                } else {
                    mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.LOAD, ERROR_TYPE.OTHER));
                }
                WishListDataSource.this.onError();
            }

            @Override
            public void cancelled(ServiceCall arg0) {
                // no need to do anything
            }

            @Override
            public void completed(CreateListResponse createListResponse, ServiceCall arg0) {
                // The new list is saved as the default before loading. A later
                // InvalidListIdException for it therefore takes the title-match branch and creates
                // the default again.
                mDefaultWishList = createListResponse.getList();
                loadWishListPage(mDefaultWishList, 1);
            }
        });
    }

    @Override
    public void addItem(final TrayItem item) {
        final String itemAsin = item.getProductInfo().getAsin();
        mWishListItems.add(0, item);
        mTotalItemCount++;
        onTrayRefresh();
        mWishListServiceWrapper.addItemToWishList(itemAsin, mWishList.getListId(), new AddListItemsResponseListener() {
            @Override
            public void error(Exception exception, ServiceCall serviceCall) {
                // A rejected list id throws away all local items, including the new one, and
                // reloads the default list. Any other error removes just this item and restores
                // the count.
                if (exception instanceof InvalidListIdException) {
                    mWishListItems.clear();
                    mTotalItemCount = 0;
                    onTrayRefresh();
                    loadWishListPage(mDefaultWishList, 1);
                } else {
                    mWishListItems.remove(item);
                    mTotalItemCount--;
                    onTrayRefresh();
                }
                if (exception instanceof UnknownHostException) {
                    mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.ADD, ERROR_TYPE.NETWORK));
                } else {
                    mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.ADD, ERROR_TYPE.OTHER));
                }
                WishListDataSource.this.onError();
            }

            @Override
            public void cancelled(ServiceCall serviceCall) {
                // no need to do anything
            }

            @Override
            public void completed(AddListItemsResponse addListItemsResponse, ServiceCall serviceCall) {
                // Only the first entry of the response is checked, and its ASIN must match the one
                // sent. Attaching the remote item gives the TrayItem the list item id that
                // removeItem and moveItem need.
                if (addListItemsResponse != null && addListItemsResponse.getAddedItems() != null) {
                    ListItem remoteItem = addListItemsResponse.getAddedItems().get(0);
                    if (remoteItem != null &&
                        remoteItem.getBasicProduct() != null &&
                        remoteItem.getBasicProduct().getAsin() != null &&
                        remoteItem.getBasicProduct().getAsin().equals(itemAsin)) {
                        // The item may have been removed locally before the response came back. In
                        // that case nothing is attached and no one is notified.
                        int addedItemIndex = mWishListItems.indexOf(item);
                        if (addedItemIndex != -1) {
                            TrayItem addedItem = mWishListItems.get(addedItemIndex);
                            addedItem.setRemoteItem(addListItemsResponse.getAddedItems().get(0));
                            WishListDataSource.this.onItemAdded(addedItem);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void removeItem(final TrayItem item) {
        mWishListItems.remove(item);
        mTotalItemCount--;
        onTrayRefresh();
        if (item.getRemoteItem() != null) {
            final String itemListId = item.getRemoteItem().getListItemId();
            if (itemListId != null) {
                mWishListServiceWrapper.removeItemFromWishList(itemListId, mWishList.getListId(), new RemoveListItemsResponseListener() {
                    @Override
                    public void error(Exception exception, ServiceCall serviceCall) {
                        if (exception instanceof InvalidListIdException) {
                            mWishListItems.clear();
                            mTotalItemCount = 0;
                            onTrayRefresh();
                            loadWishListPage(mDefaultWishList, 1);
                        } else {
                            // The rolled-back item is appended at the end, not put back at its old
                            // position.
                            mWishListItems.add(item);
                            mTotalItemCount++;
                            onTrayRefresh();
                        }
                        if (exception instanceof UnknownHostException) {
                            mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.REMOVE, ERROR_TYPE.NETWORK));
                        } else {
                            mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.REMOVE, ERROR_TYPE.OTHER));
                        }
                        WishListDataSource.this.onError();
                    }

                    @Override
                    public void cancelled(ServiceCall serviceCall) {
                        // no need to do anything
                    }

                    @Override
                    public void completed(RemoveListItemsResponse removeListItemsResponse, ServiceCall serviceCall) {
                        // With more items still on the server, the last loaded page is dropped and
                        // fetched again so the items after the removed one shift up. Example: 3
                        // pages (45 items) of 60, one removed, gives 44 items. Indices 30 to 43
                        // are dropped, the page count becomes 2, and page 3 is requested again,
                        // filling back to 45.
                        if (!isAllItemsLoaded) {
                            clearLastPageItems();
                            mNumberOfPagesLoaded--;
                            loadWishListPage(mWishList, mNumberOfPagesLoaded + 1);
                        }
                        onItemRemoved(item);
                    }
                });
            }
        }
    }

    private void clearLastPageItems() {
        // Start index of the last loaded page. Example: 3 pages loaded gives index 30, and every
        // item from there to the end is removed, last item first.
        int firstItemToRemoveIndex = (mNumberOfPagesLoaded - 1) * 15;
        int numberOfItems = mWishListItems.size();
        if (numberOfItems > 0) {
            for (int position = numberOfItems - 1; position >= firstItemToRemoveIndex; position--) {
                // Each removal triggers its own refresh, so listeners see one update per dropped
                // item.
                if (position < mWishListItems.size()) {
                    mWishListItems.remove(position);
                    onTrayRefresh();
                }
            }
        }
    }

    @Override
    public void removeLocalItem(TrayItem item) {
        mWishListItems.remove(item);
        mTotalItemCount--;
        onTrayRefresh();
    }

    @Override
    public void removeAllItems() {
        mWishListServiceWrapper.removeAllFromWishList(mWishList.getListId(), new ClearListResponseListener() {
            @Override
            public void error(Exception exception, ServiceCall serviceCall) {
                if (exception instanceof InvalidListIdException) {
                    mWishListItems.clear();
                    mTotalItemCount = 0;
                    onTrayRefresh();
                    loadWishListPage(mDefaultWishList, 1);
                }
                if (exception instanceof UnknownHostException) {
                    mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.REMOVEALL, ERROR_TYPE.NETWORK));
                } else {
                    mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.REMOVEALL, ERROR_TYPE.OTHER));
                }
                WishListDataSource.this.onError();
            }

            @Override
            public void cancelled(ServiceCall serviceCall) {
                onTrayRefresh();
            }

            @Override
            public void completed(ClearListResponse clearListResponse, ServiceCall serviceCall) {
                mWishListItems.clear();
                mTotalItemCount = 0;
                onTrayRefresh();
                onAllItemsRemoved();
            }
        });
    }

    /**
     * The item stays in the local list until the server confirms the move. Items without a remote
     * list item id are ignored.
     */
    public void moveItem(final TrayItem item, final ListList toWishList) {
        if (item.getRemoteItem() != null) {
            final String itemListId = item.getRemoteItem().getListItemId();
            if (itemListId != null) {
                mWishListServiceWrapper.moveItemToWishList(itemListId, mWishList.getListId(), toWishList.getListId(), new MoveListItemsResponseListener() {
                    @Override
                    public void error(Exception exception, ServiceCall serviceCall) {
                        if (exception instanceof InvalidListIdException) {
                            mWishListItems.clear();
                            mTotalItemCount = 0;
                            onTrayRefresh();
                            loadWishListPage(mDefaultWishList, 1);
                        } else {
                            // The contains check keeps an item that is still in the list from
                            // being added and counted twice.
                            if (!mWishListItems.contains(item)) {
                                mWishListItems.add(item);
                                mTotalItemCount++;
                            }
                            onTrayRefresh();
                        }
                        if (exception instanceof UnknownHostException) {
                            mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.MOVE, ERROR_TYPE.NETWORK));
                        } else {
                            mErrorQueue.add(new TrayListViewOperationErrorEntry(OPERATION_TYPE.MOVE, ERROR_TYPE.OTHER));
                        }
                        WishListDataSource.this.onError();
                    }
    
                    @Override
                    public void cancelled(ServiceCall serviceCall) {
                        // no need to do anything
                    }
    
                    @Override
                    public void completed(MoveListItemsResponse moveListItemsResponse, ServiceCall serviceCall) {
                        // Refills the last page the same way removeItem does, before the moved
                        // item is dropped locally.
                        if (!isAllItemsLoaded) {
                            clearLastPageItems();
                            mNumberOfPagesLoaded--;
                            loadWishListPage(mWishList, mNumberOfPagesLoaded + 1);
                        }
                        // The move counts as a duplicate only when the response is present and its
                        // error code equals 1; a null response or null code means false.
                        final boolean isDuplicate = moveListItemsResponse == null || moveListItemsResponse.getErrorCode() == null || moveListItemsResponse.getErrorCode() != 1? false : true;
                        onItemMoved(item, toWishList.getListTitle(), isDuplicate);
                        // The server has already moved the item, so only the local copy is
                        // dropped.
                        removeLocalItem(item);
                    }
                });
            }
        }
    }

    @Override
    public List<TrayItem> getItems() {
        return mWishListItems;
    }

    @Override
    public void setItems(List<TrayItem> items) {
        this.mWishListItems = items;
    }

    @Override
    public int getTotalItemCount() {
        return mTotalItemCount;
    }

    public ListList getWishList() {
        // Null until a first page has loaded.
        return mWishList;
    }
}
