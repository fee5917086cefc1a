/*
 * Pages through the items of one wish list: each page request asks the mShop service for list
 * items and names this object as the listener for the results. Each item arrives as a ListItem, is
 * wrapped as a WishListItem tagged with the current list id, and is handed to the paged base
 * class. The list's own info updates the stored id and reaches any WishListSubscriber through the
 * platform's invokeLater.
 */
package com.amazon.windowshop.wishlist;

import android.text.TextUtils;

import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.item.ClickStreamStep;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.GetListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.GetListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MShopService;

/**
 * The browser that handles pagination for the wish list.
 */
public final class WishListBrowser extends PagedListingBrowser
        implements ClickStreamStep, GetListItemsResponseListener {
    private final int imageSize;
    /**
     * Null means no list id is set on page requests until receivedListList stores the id that the
     * service reports.
     */
    private String wishListId = null;

    public WishListBrowser(int pageSize, int itemCountPerPage, int imageSize, String wishListId) {
        super(pageSize, itemCountPerPage);
        this.imageSize = imageSize;
        if (wishListId != null) {
            this.wishListId = wishListId;
        }
    }

    @Override
    public ServiceCall startPageRequest(int page) {
        GetListItemsRequest request = new GetListItemsRequest();
        request.setListType("wishlist");
        if (null != wishListId) {
            request.setListId(wishListId);
        }
        request.setMaxImageDimension(imageSize);
        // Page indexes here start at 0 but the request takes 1-based pages, so page 0 is sent as 1
        // and page 2 as 3.
        request.setPage(page + 1); // 1 based page index
        request.setSize(pageSize);

        MShopService service = ServiceController.getMShopService();
        return service.getListItems(request, this);
    }

    @Override
    public void receivedImage(byte[] value, int index, ServiceCall sc) {
        imageReceived(value, index, sc);
    }

    @Override
    public void receivedListItem(final ListItem value, int index, ServiceCall sc) {
        WishListItem wishListItem = new WishListItem();
        // The id is read when the item arrives, so the item keeps the list it was loaded under
        // even if a later list response changes the field.
        final String currentWishListId = wishListId;
        wishListItem.mItem = value;
        wishListItem.mListId = currentWishListId;

        // copy the list item's title and price into its product info and offer
        BasicProductInfo info = value.getBasicProduct() == null ? new BasicProductInfo() : value.getBasicProduct();
        // A null or empty title keeps the product's own title; a missing product is created above
        // and attached below, so every item passed on carries one.
        if (!TextUtils.isEmpty(value.getTitle())) {
            info.setTitle(value.getTitle());
        }
        if (value.getBasicProduct() == null) {
            value.setBasicProduct(info);
        }

        BasicOfferListing listing = value.getBasicOffer() == null ? new BasicOfferListing() : value.getBasicOffer();
        // The price is handled the same way, so every item passed on also carries an offer.
        if (!TextUtils.isEmpty(value.getPrice())) {
            listing.setPrice(value.getPrice());
        }
        if (value.getBasicOffer() == null) {
            value.setBasicOffer(listing);
        }

        objectReceived(wishListItem, index, sc);
    }

    @Override
    public void receivedListList(final ListList value, ServiceCall sc) {
        // Storing the id means later page requests and items use the list the service returned.
        wishListId = value.getListId();
        Runnable invoker = new Runnable() {
            @Override
            public void run() {
                // Subscribers that are not WishListSubscribers are skipped.
                if (primarySubscriber instanceof WishListSubscriber) {
                    ((WishListSubscriber) primarySubscriber).onListInfo(value);
                }

                if (secondarySubscriber instanceof WishListSubscriber) {
                    ((WishListSubscriber) secondarySubscriber).onListInfo(value);
                }
            }
        };

        Platform.Factory.getInstance().invokeLater(invoker);
    }

    @Override
    public void receivedTotalCount(Integer value, ServiceCall sc) {
        // Hands the total item count to the base class's available-count handling.
        availableCountReceived(value, sc);
    }

    @Override
    public ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_WISHLIST;
    }
}
