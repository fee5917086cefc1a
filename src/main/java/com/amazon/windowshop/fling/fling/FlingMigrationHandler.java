package com.amazon.windowshop.fling.fling;

import android.content.Context;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.tray.TrayManager;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.wishlist.WishListServiceWrapper;
import com.amazon.windowshop.fling.wishlist.WishListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FlingMigrationHandler class manages interactions with wish list with respect to migration
 */
public class FlingMigrationHandler {

    /**
     * Current class instance (singleton)
     */
    private static FlingMigrationHandler sFlingMigrationHandler = null;

    /**
     * Application context
     */
    private Context mContext;

    /**
     * {@link WishListServiceWrapper} instance
     */
    private WishListServiceWrapper mWishListServiceWrapper;
    
    /**
     * {@link TrayManager} instance
     */
    private TrayManager mTrayManager;
    
    /**
     * {@link DataSourceWrapper} instance
     */
    private DataSourceWrapper mDataSource;

    /**
     * {@link ListList} instance describing the default Fling wish list
     */
    private ListList mDefaultWishList;

    /**
     * Fling wishlist support flag
     */
    private boolean mWishListSupportEnabled;
    
    /**
     * Default wishlist name
     */
    private String mWishListName;
    
    /**
     * List of FlingMigrationListener objects
     */
    private List<FlingMigrationListener> mFlingMigrationListeners;

    /**
     * Flag indicating a request to get wishlists from the server is in progress.
     */
    private boolean isGetWishListsInProgress = false;

    /**
     * Flag indicating a request to create a new wishlist from the server is in progress.
     */
    private boolean isCreateWishListInProgress = false;

    /**
     * Gets the current FlingMigrationHandler instance (singleton).
     */
    public static FlingMigrationHandler getInstance() {
        if (sFlingMigrationHandler == null) {
            sFlingMigrationHandler = new FlingMigrationHandler();
        }

        return sFlingMigrationHandler;
    }

    private FlingMigrationHandler() {
    }

    /**
     * Initialize required dependencies
     *
     * @param context {@link Context} of the application
     * @param trayManager {@link TrayManager} instance
     */
    public void init(Context context, TrayManager trayManager) {
        // Must run before any other method. The listener list and service wrapper are null until
        // then. Calling it again drops the listeners registered so far.
        mContext = context;
        mTrayManager = trayManager;

        mWishListServiceWrapper = new WishListServiceWrapper();
        mDataSource = DataSourceWrapper.getInstance();
        mFlingMigrationListeners = new ArrayList<FlingMigrationListener>();

        mWishListSupportEnabled = mContext.getResources().getBoolean(R.bool.config_hasFlingWishListsEnabled);
        mWishListName = mContext.getString(R.string.fling_wishlist_default_wishlist_title);
    }

    /**
     * Add FlingMigrationListener to the list of listeners
     */
    public void addFlingMigrationListener(FlingMigrationListener flingMigrationListener) {
        mFlingMigrationListeners.add(flingMigrationListener);
    }

    /**
     * Check to see if the user is a returning user with at least one
     *  existing Fling wishlist for which data will be loaded into the
     *  tray.
     */
    public void checkIsReturningUser() {
        if (mTrayManager == null) {
            return;
        }

        //Display migration popup first before getting the wish list
        if (!mWishListSupportEnabled) {
            for (FlingMigrationListener flingMigrationListener : mFlingMigrationListeners) {
                flingMigrationListener.triggerMigrationPopup();
            }
        }

        // If not already getting wish lists from the server, make a request to get the wish lists.
        if (!isGetWishListsInProgress) {
            // A second call while a request is pending skips the request, but the popup above
            // still fires. Every outcome clears the flag so later calls can retry.
            isGetWishListsInProgress = true;

            mWishListServiceWrapper.getWishLists(new GetListListsResponseListener() {
                @Override
                public void error(Exception e, ServiceCall sc) {
                    isGetWishListsInProgress = false;
                    // On failure mDefaultWishList is left as it was and the tray redraws from its
                    // current data.
                    mTrayManager.refresh();
                }

                @Override
                public void cancelled(ServiceCall sc) {
                    isGetWishListsInProgress = false;
                    mTrayManager.refresh();
                }

                @Override
                public void completed(List<ListList> value, ServiceCall sc) {
                    isGetWishListsInProgress = false;

                    for (FlingMigrationListener flingMigrationListener : mFlingMigrationListeners) {
                        // Fires before the lookup, so listeners hear it whether or not a Fling
                        // wishlist exists.
                        flingMigrationListener.userStatusVerified();
                    }

                    // Overwrites any default set earlier, possibly with null.
                    mDefaultWishList = WishListUtils.findDefaultFlingWishList(value);
                    if (mDefaultWishList == null) {
                        for (FlingMigrationListener flingMigrationListener : mFlingMigrationListeners) {
                            flingMigrationListener.triggerMigrationPopup();
                        }
                    } else {
                        switchToWishLists();
                    }
                }
            });
        }
    }

    /**
     * Migrate the settings from non wishlist support to
     * wish lists support.
     */
    public void migrateToWishLists(){
        if (mTrayManager == null) {
            return;
        }

        // A known default skips the fetch and switches at once.
        if (mDefaultWishList == null) {
            // This fetch has no in-progress guard. Error and cancellation leave state unchanged
            // and refresh the tray.
            mWishListServiceWrapper.getWishLists(new GetListListsResponseListener() {
                @Override
                public void error(Exception e, ServiceCall sc) {
                    mTrayManager.refresh();
                }

                @Override
                public void cancelled(ServiceCall sc) {
                    mTrayManager.refresh();
                }

                @Override
                public void completed(List<ListList> value, ServiceCall sc) {
                    mDefaultWishList = WishListUtils.findDefaultFlingWishList(value);
                    if (mDefaultWishList == null) {
                        // Only one create request is in flight at a time. An overlapping call that
                        // also finds no default does nothing.
                        if (!isCreateWishListInProgress) {
                            isCreateWishListInProgress = true;
                            WishListUtils.createDefaultFlingWishList(mWishListName, mWishListServiceWrapper, new CreateListResponseListener() {
                                @Override
                                public void error(Exception e, ServiceCall sc) {
                                    isCreateWishListInProgress = false;
                                    mTrayManager.refresh();
                                }

                                @Override
                                public void cancelled(ServiceCall sc) {
                                    isCreateWishListInProgress = false;
                                    mTrayManager.refresh();
                                }

                                @Override
                                public void completed(CreateListResponse value, ServiceCall sc) {
                                    isCreateWishListInProgress = false;
                                    // The created list becomes the default that switchToWishLists
                                    // uploads to.
                                    mDefaultWishList = value.getList();
                                    switchToWishLists();
                                }
                            });
                        }
                    } else {
                        switchToWishLists();
                    }
                }
            });
        }  else {
            switchToWishLists();
        }
    }

    /**
     * Change the state of fling component to work in
     * wish lists mode.
     */
    private void switchToWishLists() {
        if (mTrayManager == null) {
            return;
        }

        // A non-empty local tray is uploaded first, and the data source switches only after the
        // server accepts it. An empty or null tray switches directly.
        List<TrayItem> localTrayItems = mTrayManager.getItems();
        if (localTrayItems != null && localTrayItems.size() > 0) {
            addItemsToWishList(mDefaultWishList, localTrayItems);
        } else {
            mDataSource.switchToWishList(mDefaultWishList, mTrayManager);
        }
    }


    /**
     * Add local tray items to the wish list
     *
     * @param wishList Instance of {@link ListList}
     * @param localTrayItems current in memory tray items
     */
    private void addItemsToWishList(ListList wishList, List<TrayItem> localTrayItems) {
        if (mTrayManager == null) {
            return;
        }

        // Items with no product info or ASIN are skipped. If all are skipped, the request still
        // goes out with an empty list.
        final List<String> itemsAsin = new ArrayList<String>();
        for (TrayItem trayItem: localTrayItems) {
            if (!checkNull(trayItem)) {
                itemsAsin.add(trayItem.getProductInfo().getAsin());
            }
        }

        mWishListServiceWrapper.addItemsToWishList(itemsAsin, wishList.getListId(), new AddListItemsResponseListener() {
            @Override
            public void error(Exception e, ServiceCall sc) {
                // On failure the data source is not switched and the tray keeps its local items.
                mTrayManager.refresh();
            }

            @Override
            public void cancelled(ServiceCall sc) {
                mTrayManager.refresh();
            }

            @Override
            public void completed(AddListItemsResponse value, ServiceCall sc) {
                // Reads mDefaultWishList when the response arrives, not the wishList argument.
                // These differ only if setDefaultWishList ran in between.
                mDataSource.switchToWishList(mDefaultWishList, mTrayManager);
            }
        });
    }

    /**
     * Sets the default wish list instance
     *
     * @param defaultWishList {@link ListList} instance
     */
    public void setDefaultWishList(ListList defaultWishList) {
        // A non-null value here lets migrateToWishLists skip the server fetch.
        mDefaultWishList = defaultWishList;
    }

    /**
     * Helper method to check for null values
     * @param trayItem {@link TrayItem} instance
     * @return true or false
     */
    private boolean checkNull(TrayItem trayItem) {
        // True means the item cannot be uploaded and is skipped.
        return ((trayItem == null || trayItem.getProductInfo() == null || trayItem.getProductInfo()
            .getAsin() == null));

    }

}
