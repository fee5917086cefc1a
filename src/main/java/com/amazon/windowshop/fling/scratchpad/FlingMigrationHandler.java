package com.amazon.windowshop.fling.scratchpad;

import android.content.Context;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.tray.TrayManager;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.wishlist.WishListServiceWrapper;
import com.amazon.windowshop.fling.wishlist.WishListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for handling Wishlist -- user status
 */
public class FlingMigrationHandler {
    //shared instance
    private static FlingMigrationHandler sFlingMigrationHandler = null;

    //data source
    private DataSourceWrapper mDataSource;

    //Wishlist service handler
    private WishListServiceWrapper mWishListServiceWrapper;

    //flag whether get wishlist call is in progress
    private boolean isGetWishListsInProgress = false;

    //flag whether create wishlist call is in progress
    private boolean isCreateWishListInProgress = false;

    private Context mContext;
    private TrayManager mTrayManager;
    private ListList mDefaultWishList;

    //Observers
    private List<FlingMigrationListener> mFlingMigrationListeners;

    //Instance
    public static FlingMigrationHandler getInstance() {
        // Created lazily on first call. init must run before any other method, because the fields
        // stay null until then.
        if (sFlingMigrationHandler == null) {
            sFlingMigrationHandler = new FlingMigrationHandler();
        }
        return sFlingMigrationHandler;
    }

    private FlingMigrationHandler() {

    }

    /**
     * Initializing data
     * @param trayManager TrayManager
     */
    public void init(Context context, TrayManager trayManager) {
        // Calling init again replaces the listener list, so listeners added earlier are dropped.
        this.mContext = context;
        this.mTrayManager = trayManager;
        this.mWishListServiceWrapper = new WishListServiceWrapper();
        this.mDataSource = DataSourceWrapper.getInstance();
        this.mFlingMigrationListeners = new ArrayList<FlingMigrationListener>();
    }

    //Add listener for Fling migration
    public void addFlingMigrationListener(FlingMigrationListener flingMigrationListener) {
        // Needs init first; before that the list is null and this throws NullPointerException.
        this.mFlingMigrationListeners.add(flingMigrationListener);
    }

    // ** Query Handler ** //
    /**
     * Find whether is a returning user
     */
    public void checkIsReturningUser() {
        // if call is in progress, don't issue another async call
        if (!isGetWishListsInProgress) {
            // Set before the async call so repeat calls made while it is pending return without a
            // second request. Every callback (error, cancelled, completed) clears it.
            isGetWishListsInProgress = true;

            mWishListServiceWrapper.getWishLists(new GetListListsResponseListener() {
                @Override
                public void error(Exception ex, ServiceCall serviceCall) {
                    // If the call failed, don't conclude anything. Query again later.
                    isGetWishListsInProgress = false;
                    // The cached default list is left as it was, so a later check can still
                    // decide.
                    mTrayManager.refresh();
                }

                @Override
                public void cancelled(ServiceCall servicection) {
                    // If the call got cancelled, don't conclude anything. Query again later.
                    isGetWishListsInProgress = false;
                    mTrayManager.refresh();
                }

                @Override
                public void completed(List<ListList> result, ServiceCall servicecall) {
                    // Cleared before notifying, so a listener may start a new check from inside
                    // its callback.
                    isGetWishListsInProgress = false;

                    //Notify all status of this user verified
                    for (FlingMigrationListener flingMigrationListener : mFlingMigrationListeners) {
                        // Fires for new and returning users alike, always before the popup or the
                        // switch.
                        flingMigrationListener.userStatusVerified();
                    }

                    //Find for the default Fling Wishlist
                    mDefaultWishList = WishListUtils.findDefaultFlingWishList(result);
                    // Null means the result held no default Fling list.
                    if (mDefaultWishList == null) {
                        //This is a new user

                        //Notify for Fling migration -- Popup trigger
                        for (FlingMigrationListener flingMigrationListener : mFlingMigrationListeners) {
                            flingMigrationListener.triggerMigrationPopup();
                        }
                    } else {
                        //This is a returning user to Wishlist -- switch to Wishlist
                        switchToWishLists();
                    }
                }
            });
        }
    }

    // ** Migration Handler ** //
    public void migrateToWishLists() {

        // First, lazy query for default Fling Wish List.
        if (mDefaultWishList == null) {
            // Runs only when no default list is cached, for example when checkIsReturningUser
            // never completed or found none.
            mWishListServiceWrapper.getWishLists(new GetListListsResponseListener() {
                @Override
                public void error(Exception ex, ServiceCall serviceCall) {
                    // Lazy error handling. Just call refresh here.
                    mTrayManager.refresh();
                }

                @Override
                public void cancelled(ServiceCall servicection) {
                    // Lazy error handling. Just call refresh here.
                    mTrayManager.refresh();
                }

                @Override
                public void completed(List<ListList> result, ServiceCall servicecall) {
                    mDefaultWishList = WishListUtils.findDefaultFlingWishList(result);

                    // At this point, either we have the default list or we are going to have to
                    // create a new one.
                    if (mDefaultWishList == null) {
                        // If we're already creating a list, don't do anything.
                        if (!isCreateWishListInProgress) {
                            // Guards against creating two default lists when migration is started
                            // again before creation finishes.
                            isCreateWishListInProgress = true;
                            WishListUtils.createDefaultFlingWishList(mContext, mWishListServiceWrapper, new CreateListResponseListener() {
                                public void error(Exception ex, ServiceCall serviceCall) {
                                    isCreateWishListInProgress = false;

                                    // Lazy error handling. Just call refresh here.
                                    mTrayManager.refresh();
                                }

                                public void cancelled(ServiceCall servicection) {
                                    isCreateWishListInProgress = false;

                                    // Lazy error handling. Just call refresh here.
                                    mTrayManager.refresh();
                                }

                                public void completed(CreateListResponse result, ServiceCall servicecall) {
                                    isCreateWishListInProgress = false;

                                    // Store default Fling list for future transactions
                                    mDefaultWishList = result.getList();

                                    switchToWishLists();
                                }
                            });
                        }
                    } else {
                        switchToWishLists();
                    }
                }
            });
        } else {
            switchToWishLists();
        }
    }

    /**
     * General function for switch to Wish list
     */
    private void switchToWishLists() {
        // If current fling queue isn't empty -> add all items to new list
        List<TrayItem> trayItems = mTrayManager.getItems();
        // An empty tray needs no add call, so the data source is switched at once.
        if (trayItems.size() > 0) {
            // The data source is switched only after the add call completes, not here.
            addItemsToWishList(mDefaultWishList, trayItems);

        } else { // Otherwise, only need to set list
            mDataSource.switchToWishList(mDefaultWishList, mTrayManager);
        }
    }

    /**
     * Add items to wish list
     * @param wishListToAddTo wishlist
     * @param localTrayItems trayitemlist
     */
    private void addItemsToWishList(final ListList wishListToAddTo, List<TrayItem> localTrayItems) {
        // Items with a null product info or ASIN are skipped. If every item is skipped, the add
        // call is still made with an empty list.
        List<String> itemsAsin = new ArrayList<String>();
        for (TrayItem trayItem : localTrayItems) {
            if (!checkNull(trayItem)) {
                itemsAsin.add(trayItem.getProductInfo().getAsin());
            }
        }

        //Add Asin to Wishlist
        mWishListServiceWrapper.addItemsToWishList(itemsAsin, wishListToAddTo.getListId(), new AddListItemsResponseListener() {
            @Override
            public void error(Exception ex, ServiceCall serviceCall) {
                // On failure the data source is not switched, and the tray keeps showing its local
                // items.
                mTrayManager.refresh();
            }

            @Override
            public void cancelled(ServiceCall servicection) {
                mTrayManager.refresh();
            }

            @Override
            public void completed(AddListItemsResponse result, ServiceCall servicecall) {
                mDataSource.switchToWishList(mDefaultWishList, mTrayManager);
            }
        });
    }

    /**
     * Setter for Default WishList
     * @param li Listlist
     */
    public void setDefaultWishList(ListList li) {
        // A non-null list lets migrateToWishLists skip the query. Null forces a fresh query.
        this.mDefaultWishList = li;
    }

    /**
     * Check null for tray item: used for local call in loop
     *
     * @param trayItem trayitem
     * @return true if Null
     */
    private boolean checkNull(TrayItem trayItem) {
        // Short-circuit order matters: each level is null-checked before the next is dereferenced.
        return trayItem == null || trayItem.getProductInfo() == null || trayItem.getProductInfo().getAsin() == null;
    }
}
