/*
 * Keeps the tray's copy of one wish list in step with the list service. It loads the list in pages
 * of ten and turns each returned ListItem into a TrayItem. Add, remove and move are applied
 * locally before the matching service call returns, and are rolled back or reloaded when a call
 * fails. Page loads start in loadWishListPage, called directly or by notifyScroll once the user
 * scrolls past the middle of the last loaded page, and setWishListDetails merges each completed
 * page. When no usable list is known, or the service reports an invalid list id, the default fling
 * list is looked up through getWishLists, created if absent, and its first page loaded. Item and
 * page counts, the pagination key and the reload flag are shared between these asynchronous
 * callbacks, listeners hear of each change, and failures are queued as error entries that
 * listeners read through getErrorQueue after onError.
 */
package com.amazon.mShop.fling.datasource;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FeatureGate;
import com.amazon.mShop.fling.cache.CacheManager;
import com.amazon.mShop.fling.fling.FlingMigrationHandler;
import com.amazon.mShop.fling.tray.TrayListViewOperationErrorEntry;
import com.amazon.mShop.fling.tray.TrayListViewOperationErrorListener;
import com.amazon.mShop.fling.tray.TrayListViewUpdateListener;
import com.amazon.mShop.fling.tray.item.ProductInfo;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.wishlist.InvalidListIdException;
import com.amazon.mShop.fling.wishlist.RioListsServiceGlue;
import com.amazon.mShop.fling.wishlist.WishListServiceWrapper;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.mShop.fling.wishlist.callback.GetWishListItemsCallback;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponseListener;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wishlist implementation of the data source, which provides the backing for the Fling tray.
 * Sends callbacks to Tray Listeners on changes to the tray.
 */
public class WishListDataSource extends DataSource {

    /**
     * Prefix for log tags; each log call appends the method name after a colon.
     */
    private static final String TAG = "Fling.WishListDataSource";

    /**
     * Page size sent with every item request; notifyScroll and clearLastPageItems also use it to
     * turn a page count into an item index, so all three must agree with how the service pages.
     */
    private static final int ITEMS_PER_PAGE = 10;
    /**
     * Page numbers start at 1; a request for this page sends no pagination key, and its result
     * replaces the local item list instead of extending it.
     */
    private static final int FIRST_PAGE = 1;

    /** The wishlist instance. */
    private ListList mWishList;

    /** The default fling wishlist. */
    private ListList mDefaultWishList;

    /**
     * Used for loading, adding, removing and moving items; list lookups and list creation go
     * through WishListServiceWrapper.getInstance() instead.
     */
    private WishListServiceWrapper mWishListServiceWrapper;

    /**
     * Raw items of the most recently loaded page only, replaced on every page load rather than
     * accumulated; mWishListItems holds the whole tray.
     */
    private List<ListItem> listItems;
    /** The list of items on the wishlist which is used by the tray. */
    private List<TrayItem> mWishListItems;

    /** The last evaluated key of the last gotten page of the tray. */
    private String lastEvaluatedKey;

    /** When true, loading the last page to reflect a deletion. */
    private boolean mReloadingLastPage;

    /** The total number of items on the wishlist. */
    private int mTotalItemCount;

    /**
     * Highest page merged so far, set by setWishListDetails; a successful remove or move lowers it
     * by one so that the last page is requested again.
     */
    private int mNumberOfPagesLoaded;

    /** True iff all of the tray items are loaded. */
    private boolean isAllItemsLoaded;

    /** True iff a new page is currently being loaded. */
    private boolean isPageLoading;

    /**
     * Title used whenever a default list has to be created; chosen once at construction.
     */
    private String mDefaultWishListName;

    /**
     * Consulted on each page request to decide whether a pagination key is required for pages
     * after the first.
     */
    private FeatureGate featureGate = new FeatureGate();

    /**
     * Exposes the raw items of the latest page, or null before any page has loaded.
     */
    public List<ListItem> getListItems() {
        return listItems;
    }
    /** @param wishListServiceWrapper A wrapper for the wish list service calls.
     */
    public WishListDataSource(WishListServiceWrapper wishListServiceWrapper) {
        mWishListServiceWrapper = wishListServiceWrapper;
        mWishListItems = new ArrayList<TrayItem>();
        // isShoppingListEnabled is protected and is called here during construction, so a subclass
        // override decides which title a created default list gets.
        mDefaultWishListName = ResourcesUtils.getString(isShoppingListEnabled() ?
                R.string.fling_wishlist_default_shopping_list_title
                : R.string.fling_wishlist_default_wishlist_title);
        mTrayListViewUpdateListeners = new ArrayList<TrayListViewUpdateListener>();
        mTrayListViewOperationErrorListeners = new ArrayList<TrayListViewOperationErrorListener>();
    }

    /**
     * Sets the key used to request the page after the last loaded one.
     * @param lastEvaluatedKey Last evaluated key of the previous page.
     */
    public void setLastEvaluatedKey(String lastEvaluatedKey) {
        // Under Rio deprecation a null key stops loadWishListPage from requesting any page after
        // the first; the value stored here is the one sent with the next non-first page request.
        this.lastEvaluatedKey = lastEvaluatedKey;
    }

    @Override
    public void addTrayUpdateListener(TrayListViewUpdateListener listener) {
        // Registering the same listener twice is ignored, so each listener gets one callback per
        // event.
        if (!mTrayListViewUpdateListeners.contains(listener)) {
            mTrayListViewUpdateListeners.add(listener);
        }
    }

    @Override
    public void addTrayErrorListener(TrayListViewOperationErrorListener listener) {
        // The same duplicate check as for update listeners applies here.
        if (!mTrayListViewOperationErrorListeners.contains(listener)) {
            mTrayListViewOperationErrorListeners.add(listener);
        }
    }

    @Override
    public void onItemAdded(TrayItem item, int totalItemCount) {
        // Listeners are called synchronously in registration order; addItem raises this only after
        // the service has confirmed the add and the remote item is attached.
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
            listener.onItemAdded(item, totalItemCount);
        }
    }

    @Override
    public void onItemRemoved(TrayItem item) {
        // removeItem raises this after the service confirms, whereas onTrayRefresh already fired
        // when the item left the local list.
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
            listener.onItemRemoved(item);
        }
    }

    @Override
    public void onItemMoved(TrayItem item, String wishListTitle, boolean isDuplicate) {
        // Raised from moveItem's completion, just before the item is dropped from the local list.
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
            listener.onItemMoved(item, wishListTitle, isDuplicate);
        }
    }

    @Override
    public void onWishListChanged(ListList wishList) {
        // Raised after a first page loads, with the list that page belonged to, which may be the
        // default list after a fallback.
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
            listener.onWishListChanged(wishList);
        }
    }

    @Override
    public void onNewWishListPageLoaded(List<ListItem> listItems) {
        // Receives only the items of the page just merged, not the whole tray.
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
            listener.onNewWishListPageLoaded(listItems);
        }
    }

    @Override
    public void onTrayRefresh() {
        // Fired on every optimistic local change and on each rollback, so listeners can redraw
        // from getItems.
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
            listener.onTrayRefresh();
        }
    }

    @Override
    public void onError() {
        // Carries no details; listeners learn what failed by reading getErrorQueue.
        for (TrayListViewOperationErrorListener listener : mTrayListViewOperationErrorListeners) {
            listener.onError();
        }
    }

    @Override
    public Iterator<TrayListViewOperationErrorEntry> getErrorQueue() {
        // Entries accumulate until clearErrorQueue is called, so a listener reading them after
        // onError also sees earlier unread failures.
        return mErrorQueue.iterator();
    }

    @Override
    public void clearErrorQueue() {
        mErrorQueue.clear();
    }

    @Override
    /**
     * @param firstVisibleItem The first visible item.
     * @param visibleItemCount The number of visible items in the viewing region.
     */
    public void notifyScroll(int firstVisibleItem, int visibleItemCount) {
        // Skips while a request is in flight so that a burst of scroll events requests a page
        // once, and stops once the tray holds every item.
        if (!isAllItemsLoaded && !isPageLoading) {
            // Example: with 2 pages loaded the threshold is 2 * 10 - 10 / 2 = 15; first visible
            // item 8 with 8 rows visible gives 8 - 1 + 8 = 15, so page 3 is requested.
            int lastVisiblePosition = firstVisibleItem - 1 + visibleItemCount;
            int middleItemOfPagePosition = (mNumberOfPagesLoaded * ITEMS_PER_PAGE) - (ITEMS_PER_PAGE / 2);
            if (lastVisiblePosition >= middleItemOfPagePosition) {
                // Loads from mWishList, the list that the last merged page came from.
                loadWishListPage(mWishList, mNumberOfPagesLoaded + 1);
            }
        }
    }

    /**
     * @param wishList   Wish list to load items from
     * @param pageNumber The page number of the wishlist
     */
    public void loadWishListPage(final ListList wishList, final int pageNumber) {
        // A missing list or list id goes to the else branch, which looks up the default list
        // instead of loading anything.
        if (wishList != null && (wishList.getListId() != null)) {
            // When Rio is deprecated, pages after the first can only be loaded once the
            // last evaluated key of the previous page is known.
            if (!featureGate.isRioDeprecated() || pageNumber <= FIRST_PAGE || lastEvaluatedKey != null) {
                // Set before the request and cleared in the error, cancel and completion paths,
                // which keeps notifyScroll from stacking requests.
                isPageLoading = true;
                mWishListServiceWrapper.getWishListItems(wishList, pageNumber, ITEMS_PER_PAGE, new GetWishListItemsCallback() {

                    @Override
                    public void error(Exception e, ServiceCall sc) {
                        // Failure handling has two parts: an invalid list id triggers a fallback
                        // to the default list whatever the page, and only a first-page failure is
                        // reported to error listeners.
                        DebugUtil.Log.e(TAG + ":loadWishListPage",
                                "getWishListItems failed to load.", e);
                        isPageLoading = false;
                        if (e instanceof InvalidListIdException) {
                            // With no default known yet, the lists are fetched so that the default
                            // can be found or created.
                            if (mDefaultWishList == null) {
                                checkDefaultWishListExists();
                            } else {
                                // If the failing list is the default itself (titles compared
                                // ignoring case), it is treated as gone and a new default is
                                // created; otherwise the known default's first page is loaded.
                                if (wishList.getListTitle().equalsIgnoreCase(
                                        mDefaultWishList.getListTitle())) {
                                    mDefaultWishList = null;
                                    createDefaultWishList();
                                } else {
                                    loadWishListPage(mDefaultWishList, FIRST_PAGE);
                                }
                            }
                        }
                        // Failures of later pages are only logged; since isPageLoading is cleared
                        // and isAllItemsLoaded unchanged, the next qualifying scroll requests the
                        // same page again.
                        if (pageNumber == FIRST_PAGE) {
                            // UnknownHostException is queued as a network failure; every other
                            // exception is queued as OTHER.
                            if (e instanceof UnknownHostException) {
                                mErrorQueue.add(new TrayListViewOperationErrorEntry(
                                        TrayListViewOperationErrorEntry.OPERATION_TYPE.LOAD,
                                        TrayListViewOperationErrorEntry.ERROR_TYPE.NETWORK));
                            } else {
                                mErrorQueue.add(new TrayListViewOperationErrorEntry(
                                        TrayListViewOperationErrorEntry.OPERATION_TYPE.LOAD,
                                        TrayListViewOperationErrorEntry.ERROR_TYPE.OTHER));
                            }
                            onError();
                        }
                    }

                    @Override
                    public void cancelled(ServiceCall sc) {
                        DebugUtil.Log.e(TAG + ":loadWishListPage", "getWishListItems was cancelled.");
                        // Only the loading flag is reset; nothing is queued for listeners.
                        isPageLoading = false;
                    }

                    @Override
                    public void completed(ServiceCall sc, ListList theWishList,
                                          List<ListItem> theWishListItems, int totalItemCount, Integer errorCode, String lastEvaluatedKey) {
                        isPageLoading = false;
                        // The callback parameter shadows the field, hence the qualified
                        // assignment; the stored key is sent with the next page request.
                        WishListDataSource.this.lastEvaluatedKey = lastEvaluatedKey;
                        // Must run before setWishListDetails: clearLastPageItems uses the lowered
                        // page count to find where the stale items begin, and setWishListDetails
                        // then overwrites that count.
                        if (mReloadingLastPage) {
                            clearLastPageItems();
                            mReloadingLastPage = false;
                        }
                        setWishListDetails(theWishList, theWishListItems, totalItemCount, pageNumber);
                        // Checked after setWishListDetails has stored pageNumber as the loaded
                        // page count.
                        if (pageNumber >= mNumberOfPagesLoaded) {
                            onNewWishListPageLoaded(theWishListItems);
                        }
                        if (pageNumber == FIRST_PAGE) {
                            onWishListChanged(mWishList);
                        }
                    }
                }, pageNumber == FIRST_PAGE ? null : lastEvaluatedKey);
            }
        } else {
            // The fresh ListList is filled in by getDefaultList's callbacks once the default list
            // is found or created, and then becomes mDefaultWishList.
            mDefaultWishList = new ListList();
            getDefaultList(mDefaultWishList);
        }
    }

    private void setWishListDetails(ListList theWishList, List<ListItem> theWishListItems,
                                    int totalItemCount, int pageNumber) {
        // A first page replaces the tray contents instead of appending, so reloading page 1 after
        // a fallback starts from an empty tray.
        if (pageNumber == FIRST_PAGE) {
            mWishListItems.clear();
            mTotalItemCount = 0;
        }

        mWishList = theWishList;
        // Only this page's raw items are kept, as described on the field.
        listItems = theWishListItems;
        List<TrayItem> trayItems = new ArrayList<TrayItem>();
        for (ListItem wishListItem : theWishListItems) {

            BasicProductInfo basicInfo = wishListItem.getBasicProduct();
            ProductInfo pinfo = null;
            if (null != basicInfo) {
                String asin = basicInfo.getAsin();
                pinfo = new ProductInfo(asin, wishListItem.getImageUrl(), "");
            }
            TrayItem trayItem = new TrayItem(null, pinfo, wishListItem);
            trayItems.add(trayItem);

            // Cache the images of the tray item.
            CacheManager cacheManager = new CacheManager();
            cacheManager.triggerTrayItemImageCache(trayItem);
        }
        // New items go after those already loaded, keeping page order.
        mWishListItems.addAll(trayItems);
        // The service's total replaces the local count, including any change made by optimistic
        // adds or removes.
        mTotalItemCount = totalItemCount;
        mNumberOfPagesLoaded = pageNumber;

        // Example: a total of 25 with 20 items held keeps paging open; with 25 of 25 held, or more
        // items held than the total, paging stops.
        if (mTotalItemCount > mWishListItems.size()) {
            isAllItemsLoaded = false;
        } else {
            isAllItemsLoaded = true;
        }
    }

    /**
     * Fills the caller's list object in place rather than replacing it, so the object created in
     * loadWishListPage carries the found id and title; failures and cancellation are only logged.
     */
    public void getDefaultList(final ListList list) {
        WishListServiceWrapper.getInstance().getWishLists(new GetListListsResponseListener() {
            @Override
            public void completed(final List<ListList> value, ServiceCall theCall) {
                // When no default is found, the createDefaultWishList overload taking a list fills
                // this same object from the created list.
                final ListList defaultFlingWishList = WishListUtils.findDefaultFlingWishList(value);
                if (defaultFlingWishList == null) {
                    createDefaultWishList(list);
                } else {
                    list.setListTitle(defaultFlingWishList.getListTitle());
                    list.setListId(defaultFlingWishList.getListId());
                    list.setIsDefault(defaultFlingWishList.getIsDefault());
                    list.setIsPrivate(defaultFlingWishList.getIsPrivate());
                    // Stored before the load starts so that an invalid-id failure on this load can
                    // compare titles against it.
                    mDefaultWishList = list;
                    loadWishListPage(list, 1);
                    // This lookup path, unlike checkDefaultWishListExists, also hands the default
                    // list to FlingMigrationHandler.
                    FlingMigrationHandler.getInstance().setDefaultWishList(mDefaultWishList);
                }
            }
            @Override
            public void error(Exception err, ServiceCall theCall) {
                // No error entry is queued here, so error listeners are not notified of a failed
                // lookup.
                DebugUtil.Log.e(TAG + ":getDefaultList",
                        "getWishLists failed to load.", err);
            }

            @Override
            public void cancelled(ServiceCall cancelledCall) {
                DebugUtil.Log.e(TAG + ":getDefaultList",
                        "getWishLists was cancelled.");
            }
        });
    }

    private void checkDefaultWishListExists() {
        WishListServiceWrapper.getInstance().getWishLists(new GetListListsResponseListener() {
            @Override
            public void completed(final List<ListList> value, ServiceCall theCall) {
                // Unlike getDefaultList, the found list object itself becomes the default, and a
                // null result leads to creating one.
                mDefaultWishList = WishListUtils.findDefaultFlingWishList(value);
                if (mDefaultWishList == null) {
                    createDefaultWishList();
                } else {
                    loadWishListPage(mDefaultWishList, 1);
                }
            }
            @Override
            public void error(Exception err, ServiceCall theCall) {
                DebugUtil.Log.e(TAG + ":checkDefaultWishListExists",
                        "getWishLists failed to load.", err);
            }

            @Override
            public void cancelled(ServiceCall cancelledCall) {
                DebugUtil.Log.e(TAG + ":checkDefaultWishListExists",
                        "getWishLists was cancelled.");
            }
        });
    }

    /**
     * Replaces mDefaultWishList with the list the service returns and loads its first page; errors
     * and cancellation are only logged.
     */
    private void createDefaultWishList() {
        WishListUtils.createDefaultFlingWishList(mDefaultWishListName,
                WishListServiceWrapper.getInstance(), new CreateListResponseListener() {
                    @Override
                    public void error(Exception e, ServiceCall theCall) {
                        DebugUtil.Log.e(TAG + ":createDefaultWishList",
                                "createDefaultFlingWishList request errored.", e);
                    }

                    @Override
                    public void cancelled(ServiceCall theServiceCall) {
                        DebugUtil.Log.e(TAG + ":createDefaultWishList",
                                "createDefaultFlingWishList request was cancelled.");
                    }

                    @Override
                    public void completed(CreateListResponse responseValue, ServiceCall theServiceCall) {
                        mDefaultWishList = responseValue.getList();
                        loadWishListPage(mDefaultWishList, FIRST_PAGE);
                    }
                });
    }

    /**
     * Copies id, title and default flag from the created list into the caller's object, so the
     * object made in loadWishListPage becomes the default before its first page loads.
     */
    private void createDefaultWishList(final ListList list) {
        WishListUtils.createDefaultFlingWishList(mDefaultWishListName,
                WishListServiceWrapper.getInstance(), new CreateListResponseListener() {
                    @Override
                    public void error(Exception e, ServiceCall theCall) {
                        DebugUtil.Log.e(TAG + ":createDefaultWishList(list)",
                                "createDefaultFlingWishList request errored.", e);
                    }

                    @Override
                    public void cancelled(ServiceCall theServiceCall) {
                        DebugUtil.Log.e(TAG + ":createDefaultWishList(list)",
                                "createDefaultFlingWishList request was cancelled.");
                    }

                    @Override
                    public void completed(CreateListResponse responseValue, ServiceCall theServiceCall) {
                        list.setListId(responseValue.getList().getListId());
                        list.setListTitle(responseValue.getList().getListTitle());
                        list.setIsDefault(responseValue.getList().getIsDefault());
                        mDefaultWishList = list;
                        loadWishListPage(list, FIRST_PAGE);
                    }
                }
        );
    }

    /**
     * Called when the tray adds an item.
     * @param item The tray item to be added to the wishlist.
     */
    @Override
    public void addItem(final TrayItem item) {
        // The item must carry ProductInfo, since its ASIN is read here and later matched against
        // the service's reply.
        final String itemAsin = item.getProductInfo().getAsin();

        // Optimistic insert at the top of the tray with the count raised, so the item shows before
        // the service answers.
        mWishListItems.add(0, item);
        mTotalItemCount++;
        onTrayRefresh();

        // Targets mWishList, so a page must have been loaded or setWishList called first; the list
        // type string is derived from the list's subtype.
        mWishListServiceWrapper.addItemToWishList(itemAsin, mWishList.getListId(),
                RioListsServiceGlue.getListTypeFromSubType(mWishList.getSubtype()).toString(),
                new AddListItemsResponseListener() {
                    @Override
                    public void error(Exception e, ServiceCall theCall) {
                        DebugUtil.Log.e(TAG + ":addItem",
                                "addItemToWishList request errored.", e);
                        // An invalid list id discards the whole local list and rebuilds it from
                        // the default list's first page, which also drops the optimistic item.
                        if (e instanceof InvalidListIdException) {
                            mWishListItems.clear();
                            mTotalItemCount = 0;
                            onTrayRefresh();
                            loadWishListPage(mDefaultWishList, FIRST_PAGE);
                        } else {
                            // For any other failure only the optimistic insert is undone.
                            mWishListItems.remove(item);
                            mTotalItemCount--;
                            onTrayRefresh();
                        }
                        if (e instanceof UnknownHostException) {
                            mErrorQueue.add(new TrayListViewOperationErrorEntry(
                                    TrayListViewOperationErrorEntry.OPERATION_TYPE.ADD,
                                    TrayListViewOperationErrorEntry.ERROR_TYPE.NETWORK));
                        } else {
                            mErrorQueue.add(new TrayListViewOperationErrorEntry(
                                    TrayListViewOperationErrorEntry.OPERATION_TYPE.ADD,
                                    TrayListViewOperationErrorEntry.ERROR_TYPE.OTHER));
                        }
                        onError();
                    }

                    @Override
                    public void cancelled(ServiceCall theServiceCall) {
                        // Cancellation only logs; the inserted item stays in the tray without a
                        // remote item.
                        DebugUtil.Log.e(TAG + ":addItem",
                                "addItemToWishList request was cancelled.");
                    }

                    @Override
                    public void completed(AddListItemsResponse responseValue, ServiceCall theServiceCall) {
                        // Only the first added item is checked, and only when its ASIN matches the
                        // one sent; otherwise the tray item keeps no remote item.
                        if ((responseValue != null) && (responseValue.getAddedItems() != null)) {
                            ListItem remoteItem = responseValue.getAddedItems().get(0);
                            if ((remoteItem != null) && (remoteItem.getBasicProduct() != null) &&
                                    (remoteItem.getBasicProduct().getAsin() != null) &&
                                    (remoteItem.getBasicProduct().getAsin().equals(itemAsin))) {
                                // The item may have left the tray in the meantime, for example
                                // after a first-page reload cleared it; indexOf then returns -1
                                // and the update is skipped.
                                int addedItemIndex = mWishListItems.indexOf(item);
                                if (addedItemIndex != -1) {
                                    TrayItem addedItem = mWishListItems.get(addedItemIndex);
                                    // Attaching the remote item gives the tray item the list item
                                    // id that removeItem and moveItem need before they contact the
                                    // service.
                                    addedItem.setRemoteItem(responseValue.getAddedItems().get(0));
                                    // Listeners are told of the add only once the service has
                                    // confirmed it.
                                    onItemAdded(addedItem, getTotalItemCount());
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Called when the tray removes an item.
     * @param item The tray item to be removed from the wishlist.
     */
    @Override
    public void removeItem(final TrayItem item) {
        // Removed locally first, whether or not a service call follows.
        mWishListItems.remove(item);
        mTotalItemCount--;
        onTrayRefresh();

        // Without a remote item or a list item id the removal stays local, and listeners get no
        // onItemRemoved.
        if (item.getRemoteItem() != null) {
            String itemListId = item.getRemoteItem().getListItemId();
            if (itemListId != null) {
                mWishListServiceWrapper.removeItemFromWishList(itemListId,
                        mWishList.getListId(), RioListsServiceGlue.getListTypeFromSubType(mWishList.getSubtype()).toString(),
                        new RemoveListItemsResponseListener() {
                            @Override
                            public void error(Exception e, ServiceCall theCall) {
                                DebugUtil.Log.e(TAG + ":removeItem",
                                        "removeItemFromWishList request failed.", e);
                                // With an invalid list id the tray is rebuilt from the default
                                // list instead of the item being restored.
                                if (e instanceof InvalidListIdException) {
                                    loadWishListPage(mDefaultWishList, FIRST_PAGE);
                                } else {
                                    // Restores the item at the end of the tray rather than its old
                                    // position, until a reload puts it back in order.
                                    mWishListItems.add(item);
                                    mTotalItemCount++;
                                    onTrayRefresh();
                                }
                                if (e instanceof UnknownHostException) {
                                    mErrorQueue.add(new TrayListViewOperationErrorEntry(
                                            TrayListViewOperationErrorEntry.OPERATION_TYPE.REMOVE,
                                            TrayListViewOperationErrorEntry.ERROR_TYPE.NETWORK));
                                } else {
                                    mErrorQueue.add(new TrayListViewOperationErrorEntry(
                                            TrayListViewOperationErrorEntry.OPERATION_TYPE.REMOVE,
                                            TrayListViewOperationErrorEntry.ERROR_TYPE.OTHER));
                                }
                                onError();
                            }

                            @Override
                            public void cancelled(ServiceCall theCall) {
                                DebugUtil.Log.e(TAG + ":removeItem",
                                        "removeItemFromWishList request was cancelled.");
                            }

                            @Override
                            public void completed(RemoveListItemsResponse responseValue, ServiceCall theCall) {
                                if (!isAllItemsLoaded) {
                                    // Not every page is loaded yet, so the items after the removed one
                                    // have shifted. Reload the last loaded page so the list stays
                                    // consistent; loading then continues with the next page.
                                    mReloadingLastPage = true;
                                    // Example: with 3 pages loaded this lowers the count to 2 and
                                    // requests page 3 again; its completion clears items from
                                    // index 20 onward before appending the fresh page.
                                    mNumberOfPagesLoaded--;
                                    loadWishListPage(mWishList, mNumberOfPagesLoaded + 1);
                                }
                                // Listeners hear of the removal whether or not a reload was
                                // started.
                                onItemRemoved(item);
                            }
                        });
            }
        }
    }

    /**
     * Removes all items after the loaded pages, which are about to be reloaded because items
     * have shifted after a removal.
     * */
    private void clearLastPageItems() {
        // Example: after a removal lowered the count to 2, with 29 items held, positions 28 down
        // to 20 are removed, leaving the first two pages.
        int firstItemToRemoveIndex = mNumberOfPagesLoaded * ITEMS_PER_PAGE;
        int numberOfItems = mWishListItems.size();
        if (numberOfItems > 0) {
            // Walking backwards keeps the positions still to be visited valid as items are
            // removed.
            for (int position = numberOfItems - 1; position >= firstItemToRemoveIndex &&
                    position >= 0; position--) {
                // Guards against the list having shrunk in the meantime.
                if (position < mWishListItems.size()) {
                    mWishListItems.remove(position);
                }
            }
        }
    }

    /**
     * remove the local item
     * @param item the item
     */
    @Override
    public void removeLocalItem(TrayItem item) {
        // Local only: no service call and no listener event besides the refresh; moveItem uses it
        // once the service has already moved the item.
        mWishListItems.remove(item);
        mTotalItemCount--;
        onTrayRefresh();
    }

    /**
     * Move the item on the wishlist
     * @param item The item to be moved
     * @param toWishList The wishlist to move the item to
     */
    public void moveItem(TrayItem item, final ListList toWishList) {
        // Items lacking a remote item or list item id are not moved, and nothing is reported.
        if (item.getRemoteItem() != null) {
            String itemListId = item.getRemoteItem().getListItemId();
            if (itemListId != null) {
                // Unlike removeItem, nothing changes locally until the service answers; the source
                // and target list types are both derived from their subtypes.
                mWishListServiceWrapper.moveItemToWishList(itemListId, mWishList.getListId(),
                        RioListsServiceGlue.getListTypeFromSubType(mWishList.getSubtype()).toString(), toWishList.getListId(),
                        RioListsServiceGlue.getListTypeFromSubType(toWishList.getSubtype()).toString(), new MoveListItemsResponseListener() {
                            @Override
                            public void error(Exception e, ServiceCall theCall) {
                                DebugUtil.Log.e(TAG + ":moveItems",
                                        "moveItemToWishList request errored.", e);
                                if (e instanceof InvalidListIdException) {
                                    loadWishListPage(mDefaultWishList, FIRST_PAGE);
                                } else {
                                    // Re-adds the item only if it is missing from the tray, so the
                                    // count is not raised for an item still present.
                                    if (!mWishListItems.contains(item)) {
                                        mWishListItems.add(item);
                                        mTotalItemCount++;
                                    }
                                    onTrayRefresh();
                                }
                                if (e instanceof UnknownHostException) {
                                    mErrorQueue.add(new TrayListViewOperationErrorEntry(
                                            TrayListViewOperationErrorEntry.OPERATION_TYPE.MOVE,
                                            TrayListViewOperationErrorEntry.ERROR_TYPE.NETWORK));
                                } else {
                                    mErrorQueue.add(new TrayListViewOperationErrorEntry(
                                            TrayListViewOperationErrorEntry.OPERATION_TYPE.MOVE,
                                            TrayListViewOperationErrorEntry.ERROR_TYPE.OTHER));
                                }
                                onError();
                            }

                            @Override
                            public void cancelled(ServiceCall theServiceCall) {
                                DebugUtil.Log.e(TAG + ":moveItems",
                                        "moveItemToWishList request was cancelled.");
                            }

                            @Override
                            public void completed(MoveListItemsResponse responseValue, ServiceCall theServiceCall) {
                                boolean isDuplicate = false;
                                if (!isAllItemsLoaded) {
                                    // Not every page is loaded yet, so the items after the moved one
                                    // have shifted. Reload the last loaded page so the list stays
                                    // consistent; loading then continues with the next page.
                                    mReloadingLastPage = true;
                                    // The same reload as after a removal: one page is taken off
                                    // the count and that page is requested again.
                                    mNumberOfPagesLoaded--;
                                    loadWishListPage(mWishList, mNumberOfPagesLoaded + 1);
                                }

                                if (responseValue != null) {
                                    // An error code of 1 is passed to listeners as isDuplicate;
                                    // any other code, or none, is reported as a plain move.
                                    if ((responseValue.getErrorCode() != null)
                                            && (responseValue.getErrorCode().intValue() == 1)) {
                                        isDuplicate = true;
                                    }
                                }
                                // Listeners hear of the move before removeLocalItem takes the item
                                // out of the tray. The server has already moved it, so only the
                                // local copy is dropped.
                                onItemMoved(item, toWishList.getListTitle(), isDuplicate);
                                removeLocalItem(item);
                            }
                        });
            }
        }
    }

    @Override
    public List<TrayItem> getItems() {
        // Returns the list itself, so changes made by the caller act directly on the tray's state.
        return mWishListItems;
    }

    @Override
    public void setItems(List<TrayItem> items) {
        // Replaces the list that page loads, adds, removes and moves all act on from then on.
        mWishListItems = items;
    }

    /** @return Returns the total item count of items currently found on the wishlist. */
    @Override
    public int getTotalItemCount() {
        // Includes optimistic adds and removes until the next page load overwrites it with the
        // service's total.
        return mTotalItemCount;
    }

    /** @return The instance of {@link com.amazon.rio.j2me.client.services.mShop.ListList}
     * being used for the wish list items.
     */
    public ListList getWishList() {
        return mWishList;
    }

    /**
     * Pages merged so far; one lower while a reload after a removal or move is pending.
     */
    public int getNumberOfPagesLoaded() {
        return mNumberOfPagesLoaded;
    }

    /**
     * A setter method.
     * @param totalItemCount The total number of items on the wishlist.
     */
    public void setTotalItemCount(int totalItemCount) {
        // The next page merge overwrites this value with the service's total.
        mTotalItemCount = totalItemCount;
    }

    /**
     * A setter method.
     * @param wishList The default wish list.
     */
    public void setDefaultWishList(ListList wishList) {
        // Target of the invalid-id fallbacks in loadWishListPage, addItem, removeItem and
        // moveItem.
        mDefaultWishList = wishList;
    }

    /**
     * A setter method.
     * @param wishList The wish list from which tray items are fetched.
     */
    public void setWishList(ListList wishList) {
        // Used by notifyScroll and by every add, remove and move request; replaced again on each
        // page merge.
        mWishList = wishList;
    }

    /**
     * A setter method.
     * @param pagesLoaded Currently loaded pages
     */
    public void setNumberOfPagesLoaded(int pagesLoaded) {
        // notifyScroll and clearLastPageItems compute item positions from this count.
        this.mNumberOfPagesLoaded = pagesLoaded;
    }

    /**
     * Decides the default list title in the constructor by delegating to WishListUtils.
     */
    protected boolean isShoppingListEnabled() {
        return WishListUtils.isShoppingListEnabled();
    }
}
