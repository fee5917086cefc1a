package com.amazon.mShop.control.wishlist;

import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.item.ClickStreamStep;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.GetListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.GetListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

/**
 * Encapsulates the logic of browsing (paging through) wish list items
 */
public class WishListBrowser
    extends PagedListingBrowser
    implements ClickStreamStep, GetListItemsResponseListener {

  /** The desired image size for retrieved photos. */
  private final int imageSize;

  /** The id of the user's wishlist. */
  private String wishListId = null;

  /**
   * Constructs a new WishListBrowser.
   *
   * @param pageSize             Not used; fixed paging values are passed to the superclass
   * @param nextPageTriggerCount Not used; fixed paging values are passed to the superclass
   * @param imageSize            The desired image size
   * @param listId               The id of the wish list (optional)
   */
  public WishListBrowser(final int pageSize, final int nextPageTriggerCount,
                         final int imageSize, final String listId) {
    // Fixed values 4 and 3 go to the superclass; the pageSize and nextPageTriggerCount arguments
    // are ignored.
    super(4, 3);
    this.imageSize = imageSize;

    // A null listId leaves wishListId null until receivedListList supplies one.
    if (!(listId == null)) {
      this.wishListId = listId;
    }
  }

  /**
   * {@inheritDoc} A search result response listener must be an
   * {@link GetListItemsResponseListener}.
   */
  @Override
  public ServiceCall startPageRequest(final int pageNumber) {

    final GetListItemsRequest listItemsRequest = new GetListItemsRequest();
    listItemsRequest.setListType("wishlist");
    // Without a list id, the request carries only the list type.
    if (!(wishListId == null)) {
      listItemsRequest.setListId(wishListId);
    }
    listItemsRequest.setMaxImageDimension(imageSize);
    // The server counts pages from 1, so pageNumber 0 requests page 1 and pageNumber 2 requests
    // page 3.
    listItemsRequest.setPage(pageNumber + 1);
    // pageSize is the superclass field, 4 here.
    listItemsRequest.setSize(pageSize);
    return ServiceController.getMShopService().getListItems(listItemsRequest, this);

  }

  @Override
  public void receivedImage(final byte[] value, final int index, final ServiceCall sc) {
    imageReceived(value, index, sc);
  }

  @Override
  public void receivedListItem(final ListItem value, final int index, final ServiceCall sc) {
    final WishListItem wishListItem = new WishListItem();
    // Takes whatever wishListId holds when this item arrives, which may still be null.
    wishListItem.mListId = wishListId;
    wishListItem.mItem = value;
    // Create basic product info and basic offer listing if needed.
    final BasicProductInfo basicProductInfo;
    // Missing product and offer objects are created, so WishListItem's getters return non-null for
    // items passed on here.
    if (value.getBasicProduct() == null) {
      basicProductInfo = new BasicProductInfo();
    } else {
      basicProductInfo = value.getBasicProduct();
    }
    // A non-empty title on the list item overwrites any title already in the product info.
    if (!Util.isEmpty(value.getTitle())) {
      final String title = value.getTitle();
      basicProductInfo.setTitle(title);
    }
    // Attach only a newly built object; an existing one was updated in place.
    if (value.getBasicProduct() == null) {
      value.setBasicProduct(basicProductInfo);
    }

    final BasicOfferListing offerListing;
    if (value.getBasicOffer() == null) {
      offerListing = new BasicOfferListing();
    } else {
      offerListing = value.getBasicOffer();
    }
    // A non-empty price on the list item overwrites any price already in the offer.
    if (!Util.isEmpty(value.getPrice())) {
      final String price = value.getPrice();
      offerListing.setPrice(price);
    }
    if (value.getBasicOffer() == null) {
      value.setBasicOffer(offerListing);
    }
    objectReceived(wishListItem, index, sc);
  }

  @Override
  public void receivedListList(final ListList value, final ServiceCall sc) {
    // Stored at once, so later page requests and items use this list id; subscribers are notified
    // later on the platform thread.
    wishListId = value.getListId();
    Platform.Factory.getInstance().invokeLater(new Runnable() {
      @Override
      public void run() {
          // Each subscriber receives onListInfo only if it implements WishListSubscriber; others
          // are skipped.
          if (primarySubscriber instanceof WishListSubscriber) {
            ((WishListSubscriber)primarySubscriber).onListInfo(value);
          }
          if (secondarySubscriber instanceof WishListSubscriber) {
            ((WishListSubscriber)secondarySubscriber).onListInfo(value);
          }
      }
    });
  }

  @Override
  public void receivedTotalCount(final Integer value, final ServiceCall sc) {
    availableCountReceived(value, sc);
  }

  @Override
  public ClickStreamTag getClickStreamTag() {
    return ClickStreamTag.ORIGIN_WISHLIST;
  }

}
