package com.amazon.mShop.fling.wishlist;

import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.listsService.ListsService;
import com.amazon.mShop.listsService.operations.Callbacks;
import com.amazon.mShop.listsService.operations.HttpMethod;
import com.amazon.mShop.listsService.operations.additem.AddItemInput;
import com.amazon.mShop.listsService.operations.createlist.CreateListInput;
import com.amazon.mShop.listsService.operations.deleteitem.DeleteItemInput;
import com.amazon.mShop.listsService.operations.getitems.GetItemsInput;
import com.amazon.mShop.listsService.operations.getlists.GetListsInput;
import com.amazon.mShop.listsService.operations.moveitem.MoveItemInput;
import com.amazon.mShop.net.CookieBridge;

/**
 * Abstraction layer over Lists Service calls for wishlists.
 * This class wraps the calls to ListsService and supplies the
 * vendor ID for each request.
 */
public class WishlistServiceWrapperImpl {
    /**
     * Creation and item adds each carry their own vendor code. Every other request uses the
     * generic fling code.
     */
    private static final String VENDOR_CODE_FLING_ANDROID_CREATE = "fling.android.create";
    private static final String VENDOR_CODE_FLING_ANDROID_ADD = "fling.android.add";
    private static final String VENDOR_CODE_MSHOP_ANDROID_AMAZON_FLING = "mshop.android.amazon.fling";

    /**
     * Make a REST call to GET the wishlists using the injected listService
     * @param callbacks Callbacks to be given to ListsService as response handlers
     */
    public void getWishLists(Callbacks callbacks) {
        // Reading lists sends no session id, unlike the calls below that change data.
        GetListsInput input = GetListsInput.builder().vendorId(VENDOR_CODE_MSHOP_ANDROID_AMAZON_FLING).callbacks(callbacks).httpMethod(HttpMethod.GET).build();
        getListsService().getLists(input);
    }

    /**
     * Make a REST call to GET the items for WishList using the injected listService
     * @param callbacks Callbacks to be given to ListsService as response handlers
     * @param listId to be requested
     * @param lek last evaluated key is provided for pagination
     * @param listType type of the list
     */
    public void getListItems(Callbacks callbacks, String listId, final String lek, String listType){
        // Only unpurchased items are returned. The lek from the previous response selects the next
        // page.
        GetItemsInput input = GetItemsInput.builder().callbacks(callbacks).httpMethod(HttpMethod.GET).listId(listId).lek(lek).type(listType)
                .filter("unpurchased").build();
        getListsService().getItemsForList(input);
    }

    /**
     * Make a REST call to Create a WishList using the injected listService
     * @param callbacks Callbacks to be given to ListsService as response handlers
     * @param listName to be created
     * @param privacyStatus to apply while creating the list
     * @param listType to create
     * @param isDefault sets the created list as default List
     */
    public void createList(Callbacks callbacks, String listName, String privacyStatus, String listType, boolean isDefault) {
        // The session id is read from the cookie at call time, so each request uses whichever
        // session is current.
        CreateListInput createListInput = CreateListInput.builder().callbacks(callbacks).sid(CookieBridge.getCurrentSessionId()).vendorId(VENDOR_CODE_FLING_ANDROID_CREATE).
                httpMethod(HttpMethod.POST).listType(listType).listName(listName).privacyStatus(privacyStatus).isDefault(isDefault).build();
        getListsService().createList(createListInput);
    }

    /**
     * Make a REST call to add an Item to given WishList using the injected listService
     * @param callbacks  Callbacks to be given to ListsService as response handlers
     * @param listId to be added in
     * @param asin to be added
     * @param listType type of the list
     */
    public void addItemToList(Callbacks callbacks, String listId, String asin, String listType) {
        AddItemInput addItemInput = AddItemInput.builder().callbacks(callbacks).httpMethod(HttpMethod.POST).
                sid(CookieBridge.getCurrentSessionId()).listId(listId).asin(asin).vendorId(VENDOR_CODE_FLING_ANDROID_ADD).
                listType(listType).desiredQty(1).build();
        getListsService().addItemToList(addItemInput);
    }

    /**
     * Make a REST call to remove an Item from given listId using the injected listService
     * @param callbacks Callbacks to be given to ListsService as response handlers
     * @param listId to be removed from
     * @param itemId external id of the item to be removed
     * @param itemTitle title of the item
     */
    public void removeItem(Callbacks callbacks, String listId, String itemId, String itemTitle) {
        // The delete is sent as a POST, like the other calls that change data.
        DeleteItemInput deleteItemInput = DeleteItemInput.builder().callbacks(callbacks).sid(CookieBridge.getCurrentSessionId()).vendorId(VENDOR_CODE_MSHOP_ANDROID_AMAZON_FLING)
                .listExternalId(listId).itemExternalId(itemId).itemTitle(itemTitle).httpMethod(HttpMethod.POST).build();
        getListsService().deleteItemFromList(deleteItemInput);
    }

    /**
     * Make a REST call to move an Item to another list using the injected listService
     * @param callbacks Callbacks to be given to ListsService as response handlers
     * @param itemExternalId external id of the item to move
     * @param srcListExternalId list the item is moved from
     * @param srcListType type of the list the item is moved from
     * @param destListExternalId list the item is moved to
     * @param destListType type of the list the item is moved to
     */
    public void moveItem(Callbacks callbacks, String itemExternalId, String srcListExternalId, String srcListType, String destListExternalId, String destListType) {
        MoveItemInput moveItemInput = MoveItemInput.builder().httpMethod(HttpMethod.POST).callbacks(callbacks)
                .sid(CookieBridge.getCurrentSessionId()).vendorId(VENDOR_CODE_MSHOP_ANDROID_AMAZON_FLING)
                .srcItemExternalId(itemExternalId).srcListExternalId(srcListExternalId).destListExternalId(destListExternalId).srcListType(srcListType)
                .destListType(destListType).build();
        getListsService().moveItemToList(moveItemInput);
    }

    /**
     * @return ListService: The backend service for fetching and storing Wishlist details
     */
    protected ListsService getListsService() {
        // Looked up on every call rather than kept, so each request uses the service the module
        // currently provides.
        return FlingShopKitModule.getSubcomponent().getListsService();
    }

}
