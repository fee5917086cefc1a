/*
 * Moves the user's Fling tray onto a default wish list held by the service. migrateToWishLists
 * finds that list: it uses the cached one if set, otherwise fetches the user's lists, and creates
 * a new list if none is the default. switchToWishLists then points the tray at the list. For an
 * empty tray it switches the data source at once; otherwise it first adds each tray item by ASIN
 * and switches the data source as each add completes. Failed or cancelled requests are logged and
 * end in a tray refresh. init must supply the TrayManager first, or migration returns without
 * doing anything.
 */
package com.amazon.mShop.fling.fling;

import android.content.Context;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.tray.TrayManager;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.wishlist.RioListsServiceGlue;
import com.amazon.mShop.fling.wishlist.WishListServiceWrapper;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

// Fling Migration Related
public class FlingMigrationHandler {

    private static final String TAG = "FlingMigrationHandler";
    private static FlingMigrationHandler sFlingMigrationHandler = null;
    private DataSourceWrapper mDataSource;
    private TrayManager mTrayManager;
    /**
     * Set while a create-list request is pending. A second getWishLists completion that also finds
     * no default therefore returns instead of starting another create. Every create outcome resets
     * it.
     */
    private boolean isCreateWishListInProgress = false;
    private WishListServiceWrapper mWishListServiceWrapper;
    /**
     * Cached default list; once set, later migrations skip the fetch. setDefaultWishList can also
     * set it.
     */
    private ListList mDefaultWishList;

    /**
     * private contructor for singleton class
     */
    private FlingMigrationHandler() {
        mWishListServiceWrapper = WishListServiceWrapper.getInstance();
    }

    /**
     * Returns the single instance of this class
     * @return FlingMigrationHandler
     */
    public static FlingMigrationHandler getInstance() {
        if (null == sFlingMigrationHandler) {
            sFlingMigrationHandler = new FlingMigrationHandler();
        }
        return sFlingMigrationHandler;
    }

    /**
     * Replaces the shared instance, which getInstance then returns.
     */
    public static void setInstance(FlingMigrationHandler flingMigrationHandler){
        sFlingMigrationHandler = flingMigrationHandler;
    }

    /**
     * Initializes this instance with tray object
     * @param context the activity showing the tray
     * @param trayManager
     */
    public void init(Context context, TrayManager trayManager) {
        mTrayManager = trayManager;
        // Set together with mTrayManager, so the mTrayManager null checks also guard every use of
        // mDataSource.
        mDataSource = DataSourceWrapper.getInstance();
    }

    public void migrateToWishLists() {
        if (mTrayManager == null) {
            return;
        }

        // With a cached list the service is not asked again.
        if (mDefaultWishList == null) {
            mWishListServiceWrapper.getWishLists(new GetListListsResponseListener() {
                @Override
                public void error(Exception e, ServiceCall serviceCall) {
                    DebugUtil.Log.e(TAG + ":migrateToWishLists","getWishLists request errored.", e);
                    mTrayManager.refresh();
                }

                @Override
                public void cancelled(ServiceCall serviceCall) {
                    DebugUtil.Log.e(TAG + ":migrateToWishLists","getWishLists request was cancelled.");
                    mTrayManager.refresh();
                }

                @Override
                public void completed(List<ListList> response, ServiceCall serviceCall) {
                    // Picks the Fling default out of the returned lists; null means none exists
                    // yet.
                    mDefaultWishList = WishListUtils.findDefaultFlingWishList(response);


                    if (mDefaultWishList == null) {
                        if (isCreateWishListInProgress) {
                            return;
                        }

                        isCreateWishListInProgress = true;

                        // The new list's name depends on whether shopping lists are enabled: the
                        // shopping-list title if so, the wish-list title otherwise.
                        String defaultListName = ResourcesUtils.getString(WishListUtils.isShoppingListEnabled() ? R.string.fling_wishlist_default_shopping_list_title :
                                R.string.fling_wishlist_default_wishlist_title);

                        // Set before the create request is sent, so it stays set even if that
                        // request fails or is cancelled.
                        mTrayManager.setNewFlingUser(true);

                        WishListUtils.createDefaultFlingWishList(defaultListName, mWishListServiceWrapper, new CreateListResponseListener() {
                            @Override
                            public void error(Exception e, ServiceCall serviceCall) {
                                DebugUtil.Log.e(TAG + ":migrateToWishLists","createDefaultFlingWishList request errored.", e);
                                isCreateWishListInProgress = false;
                                mTrayManager.refresh();
                            }

                            @Override
                            public void cancelled(ServiceCall serviceCall) {
                                DebugUtil.Log.e(TAG + ":migrateToWishLists","createDefaultFlingWishList request was cancelled.");
                                isCreateWishListInProgress = false;
                                mTrayManager.refresh();
                            }

                            @Override
                            public void completed(CreateListResponse response, ServiceCall serviceCall) {
                                // Cleared first so a later migration can create again. The new
                                // list is cached, so further migrations skip both the fetch and
                                // the create.
                                isCreateWishListInProgress = false;

                                mDefaultWishList = response.getList();

                                switchToWishLists();
                            }
                        });

                        return;
                    }

                    switchToWishLists();
                }
            });
        } else {
            switchToWishLists();
        }
    }

    private void switchToWishLists() {
        if (mTrayManager == null) {
            return;
        }

        if (mDefaultWishList == null) {
            return;
        }

        // Items are read before onSwitchList is called, so the ones uploaded are those the tray
        // held at that moment.
        List<TrayItem> trayItems = mTrayManager.getItems();

        mTrayManager.onSwitchList(mDefaultWishList);

        // A null or empty item list has nothing to upload, so the data source switches right away.
        if (trayItems == null || trayItems.size() <= 0) { // Empty Fling
            mDataSource.switchToWishList(mDefaultWishList);
            return;
        }

        addItemsToWishList(mDefaultWishList, trayItems);

    }

    /**
     * Sends one add request per item and does not wait for them all. Items failing checkNull are
     * skipped; if every item is skipped, no request goes out and the data source is not switched
     * here.
     */
    private void addItemsToWishList(final ListList wishList, final List<TrayItem> localTrayItems) {
        if (mTrayManager == null) {
            return;
        }

        List<AddListItemsResponse> addItemResponse = new ArrayList<AddListItemsResponse>();
        for (TrayItem item : localTrayItems) {
            if(checkNull(item)) {
                continue;
            }

            // The list type string is derived from the list's subtype through RioListsServiceGlue.
            mWishListServiceWrapper.addItemToWishList(item.getProductInfo().getAsin(),
                                                        wishList.getListId(),
                                                        RioListsServiceGlue.getListTypeFromSubType(wishList.getSubtype()).toString(),
                                                        new AddListItemsResponseListener() {

                @Override
                public void error(Exception e, ServiceCall serviceCall) {
                    DebugUtil.Log.e(TAG + ":addItemsToWishList","addItemsToWishList request errored.", e);
                    mTrayManager.refresh();
                }

                @Override
                public void cancelled(ServiceCall serviceCall) {
                    DebugUtil.Log.e(TAG + ":addItemsToWishList","addItemsToWishList request was cancelled.");
                    mTrayManager.refresh();
                }

                @Override
                public void completed(AddListItemsResponse response, ServiceCall serviceCall) {
                    // Runs once per successful add, so with three items the data source may be
                    // switched three times to the same list.
                    mDataSource.switchToWishList(mDefaultWishList);
                }
            });
        }
    }

    public void setDefaultWishList(ListList listList) {
        mDefaultWishList = listList;
    }

    /**
     * True when the item, its product info or its ASIN is null; the add request needs the ASIN.
     */
    private boolean checkNull(TrayItem trayItem) {
        if(trayItem == null || trayItem.getProductInfo() ==null || trayItem.getProductInfo().getAsin() == null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Drops the shared instance. The next getInstance builds a fresh one with no cached list and
     * no TrayManager, so init must run again.
     */
    public void clear() {
        sFlingMigrationHandler = null;
    }
}
